/*
 * Treats null and the zero-length string alike as empty.
 */
package com.ss.union.gamecommon.util;

public final class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
