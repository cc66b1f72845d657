package com.ss.union.sdk.videoshare.callback;

import com.ss.union.sdk.videoshare.result.LGDouYinShareResult;

/**
 * The game's callback for the share in progress.
 */
public interface LGDouYinShareCallback {

    void onSuc(LGDouYinShareResult result);

    void onFail(LGDouYinShareResult result);
}
