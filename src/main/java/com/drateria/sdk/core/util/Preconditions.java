/*
 * Static guard helpers that throw IllegalArgumentException, NullPointerException or
 * IllegalStateException when a condition fails. Where there is a checked value, they return it, so
 * checks can be inlined.
 */
package com.drateria.sdk.core.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class Preconditions {
    public static void checkArgument(boolean predicate) {
        if(!predicate) throw new IllegalArgumentException();
    }

    public static void checkArgument(boolean predicate, Object message) {
        // String.valueOf turns a null message into the text "null" rather than failing.
        if(!predicate) throw new IllegalArgumentException(String.valueOf(message));
    }

    @NonNull
    public static <T> T checkNotNull(T reference) {
        if(reference == null) throw new NullPointerException();
        return reference;
    }

    @NonNull
    public static <T> T checkNotNull(T reference, Object message) {
        if(reference == null) throw new NullPointerException(String.valueOf(message));
        return reference;
    }

    public static void checkState(boolean predicate) {
        // Delegates with a null message, so the exception has no detail text.
        checkState(predicate, null);
    }

    public static void checkState(boolean predicate, String message) {
        if(!predicate) throw new IllegalStateException(message);
    }

    @NonNull
    public static <T extends CharSequence> T checkStringNotEmpty(T string) {
        // TextUtils.isEmpty treats both null and zero-length text as empty.
        if(TextUtils.isEmpty(string)) throw new IllegalArgumentException();
        return string;
    }

    @NonNull
    public static <T extends CharSequence> T checkStringNotEmpty(T string, Object message) {
        if(TextUtils.isEmpty(string)) throw new IllegalArgumentException(String.valueOf(message));
        return string;
    }

    /**
     * Private constructor, since the class holds only static methods.
     */
    private Preconditions() {}
}
