/*
 * Sends the profiling classes' messages to android.util.Log at debug, info, warning and error
 * levels, passing each message through String.valueOf so a null message prints as "null". The
 * Internal and Sink classes only forward to TmxLog's own debug and warning methods, so their
 * output reaches the same Log calls.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.util.Log;

/**
 * Logging for the profiling classes: tags from class names, levels to android.util.Log.
 */
public final class TmxLog {
    private TmxLog() { }

    /**
     * An anonymous class has an empty simple name, so its tag is the empty string.
     */
    public static String tagOf(final Class<?> cls) {
        return cls.getSimpleName();
    }

    public static void debug(final String tag, final String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(final String tag, final String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warning(final String tag, final String message) {
        Log.w(tag, String.valueOf(message));
    }

    /**
     * The format's specifiers must match args, or String.format throws instead of logging.
     */
    public static void warning(final String tag, final String format, final Object... args) {
        Log.w(tag, String.format(String.valueOf(format), args));
    }

    /**
     * Checks the fixed "TmxLog" tag, not the caller's, so one log-level setting covers every tag.
     */
    public static boolean isDebugEnabled() {
        return Log.isLoggable(TmxLog.class.getSimpleName(), Log.DEBUG);
    }

    public static void error(final String tag, final String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(final String tag, final String message, final Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }

    /** Messages about the library's own workings. */
    public static final class Internal {
        private Internal() { }

        public static void debug(final String tag, final String message) {
            TmxLog.debug(tag, message);
        }

        public static void warning(final String tag, final String message) {
            TmxLog.warning(tag, message);
        }
    }

    /** Warnings that also go out as they are. */
    public static final class Sink {
        private Sink() { }

        public static void warn(final String tag, final String message) {
            TmxLog.warning(tag, message);
        }

        /**
         * The prefix is joined to the message with no separator, and a null prefix becomes "null".
         */
        public static void warnWithPrefix(final String tag, final String prefix, final String message) {
            TmxLog.warning(tag, prefix + message);
        }
    }
}
