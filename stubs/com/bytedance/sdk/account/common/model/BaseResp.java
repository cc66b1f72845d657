// Stand-in for the share app's open SDK: a response from the share app; errorCode 0 is success.
package com.bytedance.sdk.account.common.model;

public abstract class BaseResp {

    public int errorCode;

    public abstract int getType();
}
