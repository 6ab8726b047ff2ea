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

    public static void v(Object tag, Throwable throwable, String message, Object... args) {
        android.util.Log.v(tag(tag), text(message, args), throwable);
    }

    public static void d(Object tag, Throwable throwable, String message, Object... args) {
        android.util.Log.d(tag(tag), text(message, args), throwable);
    }

    public static void i(Object tag, Throwable throwable, String message, Object... args) {
        android.util.Log.i(tag(tag), text(message, args), throwable);
    }

    public static void wtf(Object tag, Throwable throwable, String message, Object... args) {
        android.util.Log.wtf(tag(tag), text(message, args), throwable);
    }

    /** Every level is written; callers test it before building costly messages. */
    public static LogLevel getCurrentLogLevel() {
        return LogLevel.LOG_VERBOSE;
    }

    public enum LogLevel {
        LOG_QUIET,
        LOG_VERBOSE
    }
}
