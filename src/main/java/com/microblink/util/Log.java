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
    public static void v(Object tag, String message, Object... args) {
        android.util.Log.v(tagOf(tag), text(message, args));
    }

    public static void v(Object tag, Throwable throwable, String message, Object... args) {
        android.util.Log.v(tagOf(tag), text(message, args), throwable);
    }

    public static void d(Object tag, Throwable throwable, String message, Object... args) {
        android.util.Log.d(tagOf(tag), text(message, args), throwable);
    }

    public static void i(Object tag, String message, Object... args) {
        android.util.Log.i(tagOf(tag), text(message, args));
    }

    public static void i(Object tag, Throwable throwable, String message, Object... args) {
        android.util.Log.i(tagOf(tag), text(message, args), throwable);
    }

    public static void w(Object tag, String message, Object... args) {
        android.util.Log.w(tagOf(tag), text(message, args));
    }

    public static void w(Object tag, Throwable throwable, String message, Object... args) {
        android.util.Log.w(tagOf(tag), text(message, args), throwable);
    }

    public static void e(Object tag, String message, Object... args) {
        android.util.Log.e(tagOf(tag), text(message, args));
    }

    public static void e(Object tag, Throwable throwable, String message, Object... args) {
        android.util.Log.e(tagOf(tag), text(message, args), throwable);
    }

    public static void wtf(Object tag, String message, Object... args) {
        android.util.Log.wtf(tagOf(tag), text(message, args));
    }

    public static void wtf(Object tag, Throwable throwable, String message, Object... args) {
        android.util.Log.wtf(tagOf(tag), text(message, args), throwable);
    }

    /** Every level is written; callers test it before building costly messages. */
    public static LogLevel getCurrentLogLevel() {
        return LogLevel.LOG_VERBOSE;
    }

    public enum LogLevel {
        LOG_QUIET,
        LOG_VERBOSE
    }

    private static String tagOf(Object tag) {
        if (tag == null) {
            return Log.class.getSimpleName();
        }
        return tag instanceof Class ? ((Class<?>) tag).getSimpleName() : tag.getClass().getSimpleName();
    }

    private static String text(String message, Object... args) {
        StringBuilder text = new StringBuilder(String.valueOf(message));
        for (Object arg : args) {
            text.append(' ').append(arg);
        }
        return text.toString();
    }
}
