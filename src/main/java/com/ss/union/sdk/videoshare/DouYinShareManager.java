package com.ss.union.sdk.videoshare;

import com.ss.union.sdk.videoshare.callback.LGDouYinShareCallback;
import com.ss.union.sdk.videoshare.dto.LGDouYinShareDTO;

/**
 * Holds the share in progress: what the game shares and the callback that gets its result.
 */
public final class DouYinShareManager {

    private static final DouYinShareManager INSTANCE = new DouYinShareManager();

    private LGDouYinShareDTO shareDTO;
    private LGDouYinShareCallback shareCallback;

    public static DouYinShareManager getInstance() {
        return INSTANCE;
    }

    /** The game hands in the share and its callback when it starts a share. */
    public synchronized void setShare(LGDouYinShareDTO shareDTO, LGDouYinShareCallback shareCallback) {
        this.shareDTO = shareDTO;
        this.shareCallback = shareCallback;
    }

    public synchronized LGDouYinShareDTO getShareDTO() {
        return shareDTO;
    }

    public synchronized LGDouYinShareCallback getShareCallback() {
        return shareCallback;
    }

    public synchronized void reset() {
        shareDTO = null;
        shareCallback = null;
    }
}
