/*
 * Static wrappers that pass each message straight to android.util.Log at debug, warning or error
 * level, one error form adding a throwable.
 */
package com.drabelio.webcontainer;

import android.util.Log;

/** Logging of the web container. */
public class H5Log {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
