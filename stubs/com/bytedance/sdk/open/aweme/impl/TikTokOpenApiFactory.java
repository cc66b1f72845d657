// Stand-in for the share app's open SDK: reads the response that the share app put in an intent and
// hands it to the handler; an intent that holds no response goes to onErrorIntent.
package com.bytedance.sdk.open.aweme.impl;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.account.common.api.BDApiEventHandler;
import com.bytedance.sdk.account.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.share.Share;

public final class TikTokOpenApiFactory {

    public static TiktokOpenApi create(Context context) {
        return new TiktokOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, BDApiEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_RESP_TYPE)) {
                    handler.onErrorIntent(intent);
                    return false;
                }
                final int type = intent.getIntExtra(EXTRA_RESP_TYPE, 0);
                BaseResp resp = type == 4 ? new Share.Response() : new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errorCode = intent.getIntExtra(EXTRA_RESP_ERROR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
