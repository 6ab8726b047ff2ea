/*
 * Wraps formatting of debug, info and warning messages behind a per-tag loggability check, with
 * every tag built by prefixing the caller's name.
 */
package util.log;

import android.util.Log;

import java.util.Arrays;

import strings.StringTable;

// The messages are only formatted when the tag is loggable; nothing is written to the log.
public abstract class LogHelper {

    public static void debug(String str, String str2, Object obj) {
        // 3, 4 and 5 are Log.DEBUG, INFO and WARN; older platforms throw for tags over 23
        // characters.
        if (Log.isLoggable(tagFor(str), 3)) {
            // The single argument is wrapped as one vararg, so an array value is formatted as one
            // object.
            String.format(str2, Arrays.copyOf(new Object[]{obj}, 1));
        }
    }

    public static void debugArgs(String str, String str2, Object... objArr) {
        if (Log.isLoggable(tagFor(str), 3)) {
            String.format(str2, objArr);
        }
    }

    public static void info(String str, String str2, Object obj) {
        if (Log.isLoggable(tagFor(str), 4)) {
            String.format(str2, Arrays.copyOf(new Object[]{obj}, 1));
        }
    }

    public static void warn(String str, String str2, Object obj) {
        if (Log.isLoggable(tagFor(str), 5)) {
            String.format(str2, Arrays.copyOf(new Object[]{obj}, 1));
        }
    }

    public static void logException(String str, String str2, Throwable th) {
        tagFor(str);
    }

    public static String tagFor(String str) {
        return StringTable.a(10767) + str;
    }
}
