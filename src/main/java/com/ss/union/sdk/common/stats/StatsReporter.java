package com.ss.union.sdk.common.stats;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Where the SDK's events go: written to the log while the analytics library stays out of the build.
 */
public final class StatsReporter {

    public static void report(Context context, String category, String event, JSONObject params) {
        Log.i("StatsReporter", category + " " + event + " " + params);
    }
}
