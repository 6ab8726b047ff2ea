package com.tortazo.threatmetrix.tmxprofiling;

import android.util.Log;

/** The profiling code's log, under one tag per class. */
final class TmxLog {
    private TmxLog() {}

    static String tagFor(Class<?> type) {
        return type.getSimpleName();
    }

    static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    static void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
