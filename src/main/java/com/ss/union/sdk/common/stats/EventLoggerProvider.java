/*
 * Lazily makes one EventLogger on the application context, so every later caller gets that same
 * instance whatever context it passes.
 */
package com.ss.union.sdk.common.stats;

import android.content.Context;

import com.ss.union.gamecommon.event.EventLogger;

public final class EventLoggerProvider {

    private static EventLogger eventLogger;

    /** The app's one EventLogger. */
    public static synchronized EventLogger get(Context context) {
        if (eventLogger == null) {
            eventLogger = new EventLogger(context.getApplicationContext());
        }
        return eventLogger;
    }
}
