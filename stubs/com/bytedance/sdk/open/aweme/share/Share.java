// Stand-in for the share app's open SDK: the share response, of type 4.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.account.common.model.BaseResp;

public class Share {

    public static class Response extends BaseResp {

        @Override
        public int getType() {
            return 4;
        }
    }
}
