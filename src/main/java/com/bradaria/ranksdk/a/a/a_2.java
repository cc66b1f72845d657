package com.bradaria.ranksdk.a.a;

/**
 * Outcome of one rank server request.
 */
public interface a_2<T> {

    void onFailed(String code, String msg);

    void onSucc(T result);

    void onNetworkDisconnect();
}
