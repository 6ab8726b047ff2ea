/*
 * Null-safe emptiness check; a string of only spaces counts as non-empty.
 */
package com.alipay.mobile.security.bio.utils;

public class StringUtil {
    public static boolean isNullorEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
