package com.ss.union.gamecommon.net;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient that the SDK's requests share.
 */
public final class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
