/*
 * Wraps android.util.Log. tag makes a Tree bound to one tag, and each Tree method formats its
 * message and passes it to the Log call of the same level. The static w logs a warning with its
 * throwable through one shared Tree, built once with a fixed default tag.
 */
package com.drateria.sdk.log;

import android.util.Log;

/**
 * The SDK's logger: messages go to the Android log, under a tag chosen with {@link #tag}.
 */
public final class Timber {
    private static final Tree DEFAULT = new Tree("Veridium");

    private Timber() {}

    public static Tree tag(String tag) {
        return new Tree(tag);
    }

    public static void w(Throwable t, String message, Object... args) {
        DEFAULT.w(t, message, args);
    }

    /** Logs under one tag. */
    public static final class Tree {
        private final String tag;

        Tree(String tag) {
            this.tag = tag;
        }

        private static String format(String message, Object... args) {
            // With no arguments the message is logged as given, so a literal percent sign
            // survives; with arguments String.format applies, and a malformed pattern throws.
            return args == null || args.length == 0 ? message : String.format(message, args);
        }

        public void v(String message, Object... args) {
            Log.v(tag, format(message, args));
        }

        public void d(String message, Object... args) {
            Log.d(tag, format(message, args));
        }

        public void i(String message, Object... args) {
            Log.i(tag, format(message, args));
        }

        public void e(String message, Object... args) {
            Log.e(tag, format(message, args));
        }

        public void w(Throwable t, String message, Object... args) {
            Log.w(tag, format(message, args), t);
        }
    }
}
