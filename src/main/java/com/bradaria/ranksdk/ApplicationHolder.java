package com.bradaria.ranksdk;

import android.app.Application;

/**
 * Keeps the application that IceRankSdk.sdkInit hands in.
 */
public final class ApplicationHolder {

    private static Application application;

    public static void set(Application app) {
        application = app;
    }

    public static Application get() {
        return application;
    }
}
