package com.bradaria.ranksdk;

import android.app.Application;

/**
 * Keeps the application that IceRankSdk.sdkInit hands in.
 */
public final class a_2 {

    private static Application application;

    public static void a(Application app) {
        application = app;
    }

    public static Application a() {
        return application;
    }
}
