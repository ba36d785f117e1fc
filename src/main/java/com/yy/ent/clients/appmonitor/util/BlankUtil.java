/*
 * Null, empty and whitespace-only strings are all blank.
 */
package com.yy.ent.clients.appmonitor.util;

public class BlankUtil {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
