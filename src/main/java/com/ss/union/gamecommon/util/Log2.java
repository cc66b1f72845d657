/*
 * Thin wrappers that write debug and error lines to the Android log.
 */
package com.ss.union.gamecommon.util;

import android.util.Log;

public final class Log2 {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
