// Stand-in for the share app's open SDK: a request from the share app.
package com.bytedance.sdk.account.common.model;

public abstract class BaseReq {

    public abstract int getType();
}
