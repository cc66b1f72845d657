/*
 * Hands the Application to IceRankSdk.sdkInit at startup, so the SDK holds an Application before
 * any ranking call.
 */
package com.alroza.knife.io.app;

import android.app.Application;
import android.util.Log;

import com.bradaria.ranksdk.open.IceRankSdk;

public class SleepflyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("ContentValues","SleepflyApplication: onCreate)");
        IceRankSdk.sdkInit(this);
    }
}
