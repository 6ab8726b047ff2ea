package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Locale;

/**
 * The app's install state as the clone check classifies it. The native package check names a
 * state by its constant name (any case); label is the name written into the result, and cloned
 * marks the states that point to a second copy of the app.
 */
public enum CloneState {
    COULD_NOT_CHECK(false),
    NOT_CLONED(false),
    MULTIPLE_PID(true),
    INCONSISTENT_PATH(true);

    /** The result for a missing state: an empty JSON object. */
    public static final String NO_STATE = "{}";
    /** The result when the state could not be written as JSON: an empty JSON object. */
    public static final String ENCODING_FAILED = "{}";

    public final String label;
    public final boolean cloned;

    CloneState(final boolean cloned) {
        this.label = name().toLowerCase(Locale.US);
        this.cloned = cloned;
    }
}
