/*
 * Shows a short toast; the class shares the platform's name, so the platform class is written out
 * in full.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;

public final class Toast {

    /** A short Android toast. */
    public static void show(Context context, String text) {
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }
}
