package com.drateria.sdk.licensing;

import android.content.Context;

import ns.StringTable;

/**
 * JNI component that communicates with the native licensing library
 */

public class LicensingWrapper {

    static {
        // These run once, when the class is first initialized. If any library is missing,
        // UnsatisfiedLinkError is thrown and none of the native methods below can be used.
        System.loadLibrary(StringTable.get(40318));
        System.loadLibrary(StringTable.get(40319));
        System.loadLibrary(StringTable.get(40320));
    }

    /**
     * @param message licence
     * @return extracted license features
     */
    public native static String extractLicenceFeatures(String message);

    /**
     * @param message string message to be verified
     * @param listener that should be notified about the result of this operation
     *
     * @return 0 - for success
     */
    public native static int decryptMessage(Context context, String message, ILicensingListener listener);

    /**
     * @param message licence
     * @param listener that should be notified about the result of this operation
     *
     * @return licence status code
     */
    public native static int validateLicence(Context context, String message, ILicensingListener listener);
}
