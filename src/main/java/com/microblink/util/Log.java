package com.microblink.util;

/**
 * Debug logging used by the SDK utilities; the tag is a String or the calling class.
 */
public final class Log {

    private Log() {
    }

    public static void d(Object tag, String message, Object... args) {
        String name = tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag);
        StringBuilder text = new StringBuilder(String.valueOf(message));
        for (Object arg : args) {
            text.append(' ').append(arg);
        }
        android.util.Log.d(name, text.toString());
    }
}
