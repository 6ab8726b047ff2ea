/*
 * Loads a native library when the class initialises and exposes two native methods from it.
 */
package com.drateria.sdk.util;

import strings.StringTable;

public class VeridiumCSRUtil {

    static {
        System.loadLibrary(StringTable.get(16782));
    }

    public static native String[] generateCSR(String dir, String sharedPreferences, String apDid);

    public static native String generateP12(String files, String password, String keyAlias);

}
