package com.bradaria.ranksdk.a.a;

/**
 * Outcome of one rank server request.
 */
public interface RequestCallback<T> {

    void onFailed(String code, String msg);

    void onSucc(T result);

    void onNetworkDisconnect();
}
