/*
 * Logging entry points that have no effect at run time. Each method calls isDebug, which always
 * returns false, so no message is built, decoded or written.
 */
package com.alipay.drabelio.config.util;

import ns.StringTable;

public class ConfigLog {

    private static final boolean IS_DEBUG = false;

    static {
        StringTable.register(ConfigLog.class, 1184);
    }

    // Logging is disabled: only the message prefix would be built in debug mode.
    public static void d(String tag, String msg) {
        if (isDebug()) {
            new StringBuilder().append(StringTable.decode(33910)).append(tag);
        }
    }

    /**
     * Returns a constant false, so every logging method below returns without calling
     * StringTable.decode.
     */
    private static boolean isDebug() {
        return false;
    }

    public static void w(String tag, String msg) {
        if (isDebug()) {
            new StringBuilder().append(StringTable.decode(33914)).append(tag);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug()) {
            new StringBuilder().append(StringTable.decode(33912)).append(tag);
        }
    }

    /**
     * This overload takes an exception instead of a message, and it also does nothing while
     * isDebug is false.
     */
    public static void e(String tag, Exception e) {
        if (isDebug()) {
            new StringBuilder().append(StringTable.decode(33911)).append(tag);
        }
    }

    public static void e(String tag, String msg, Exception e) {
        if (isDebug()) {
            new StringBuilder().append(StringTable.decode(33913)).append(tag);
        }
    }
}
