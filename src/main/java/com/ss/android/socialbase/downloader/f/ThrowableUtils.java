package com.ss.android.socialbase.downloader.f;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ThrowableUtils {

    /** The throwable's text: its description and stack trace. */
    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
