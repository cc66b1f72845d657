// Stand-in for the share app's open SDK. The share app answers by opening the app's entry activity
// with the response's type and error code in these extras.
package com.bytedance.sdk.open.aweme.api;

import android.content.Intent;

import com.bytedance.sdk.account.common.api.BDApiEventHandler;

public interface TiktokOpenApi {

    String EXTRA_RESP_TYPE = "open_resp_type";
    String EXTRA_RESP_ERROR_CODE = "open_resp_error_code";

    boolean handleIntent(Intent intent, BDApiEventHandler handler);
}
