/*
 * Wraps android.util.Log so SDK code can pass a String, an object or a class as the tag and a
 * message plus any number of extra values. Each public method turns the tag into a string with
 * tag(), joins the message and values with text(), and forwards the result to the android.util.Log
 * call of the same level, adding the throwable where one is given.
 */
package com.microblink.util;

/**
 * Debug logging used by the SDK; the tag is a String, the calling object or the calling class.
 */
public final class Log {

    private Log() {
    }

    /**
     * A Class yields its simple name, so Log.d(Foo.class, ...) and Log.d(this, ...) from inside
     * Foo give the same tag.
     */
    private static String tag(Object tag) {
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        // A null tag is written as the text "null" rather than causing a failure.
        if (tag instanceof String || tag == null) {
            return String.valueOf(tag);
        }
        // Any other object is tagged by its runtime class, which for a subclass is the subclass's
        // name.
        return tag.getClass().getSimpleName();
    }

    /**
     * Appends each argument after a single space, so text("size", 640, 480) gives "size 640 480",
     * and a null message becomes "null".
     */
    private static String text(String message, Object... args) {
        StringBuilder text = new StringBuilder(String.valueOf(message));
        // The varargs array is null only when a caller passes (Object[]) null explicitly; the
        // message is then logged alone.
        if (args != null) {
            for (Object arg : args) {
                text.append(' ').append(arg);
            }
        }
        return text.toString();
    }

    public static void v(Object tag, String message, Object... args) {
        android.util.Log.v(tag(tag), text(message, args));
    }

    public static void d(Object tag, String message, Object... args) {
        android.util.Log.d(tag(tag), text(message, args));
    }

    public static void i(Object tag, String message, Object... args) {
        android.util.Log.i(tag(tag), text(message, args));
    }

    public static void w(Object tag, String message, Object... args) {
        android.util.Log.w(tag(tag), text(message, args));
    }

    public static void w(Object tag, Throwable throwable, String message, Object... args) {
        android.util.Log.w(tag(tag), text(message, args), throwable);
    }

    public static void e(Object tag, String message, Object... args) {
        android.util.Log.e(tag(tag), text(message, args));
    }

    public static void e(Object tag, Throwable throwable, String message, Object... args) {
        android.util.Log.e(tag(tag), text(message, args), throwable);
    }

    public static void wtf(Object tag, String message, Object... args) {
        android.util.Log.wtf(tag(tag), text(message, args));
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

    /**
     * Only two levels exist, and getCurrentLogLevel returns LOG_VERBOSE in every case, so a caller
     * testing for LOG_QUIET never skips its message.
     */
    public enum LogLevel {
        LOG_QUIET,
        LOG_VERBOSE
    }
}
