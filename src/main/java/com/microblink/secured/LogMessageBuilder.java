/*
 * Builds a log or exception message by starting a StringBuilder with one piece and appending more
 * parts in order. The static factories start, create and begin all make the same fresh builder,
 * and toString returns the text joined so far.
 */
package com.microblink.secured;

import androidx.annotation.NonNull;

/**
 * Builds a log or exception message from parts.
 */
public final class LogMessageBuilder {

    private final StringBuilder builder;

    private LogMessageBuilder(String start) {
        // String.valueOf turns a null start into the text "null", so creating a builder never
        // fails on null.
        builder = new StringBuilder(String.valueOf(start));
    }

    @NonNull
    public static LogMessageBuilder start(String start) {
        return new LogMessageBuilder(start);
    }

    @NonNull
    public static LogMessageBuilder create(String start) {
        return new LogMessageBuilder(start);
    }

    @NonNull
    public static LogMessageBuilder begin(String start) {
        return new LogMessageBuilder(start);
    }

    @NonNull
    public LogMessageBuilder append(Object part) {
        builder.append(part);
        return this;
    }

    @Override
    @NonNull
    public String toString() {
        return builder.toString();
    }
}
