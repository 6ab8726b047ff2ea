/*
 * Holds one location on a document, the dewarp policy for it and the processors that run on it; it
 * only stores these values and returns them unchanged.
 */
package com.microblink.entities.recognizers.templating;

import androidx.annotation.NonNull;

import com.microblink.entities.processors.Processor;
import com.microblink.entities.recognizers.templating.dewarpPolicies.DewarpPolicy;
import com.microblink.geometry.Rectangle;

/**
 * Processors that run over one location of a document (relative to the detected document),
 * dewarped by the given policy.
 */
public final class ProcessorGroup {

    @NonNull
    private final Rectangle mLocation;
    @NonNull
    private final DewarpPolicy mDewarpPolicy;
    @NonNull
    private final Processor[] mProcessors;

    public ProcessorGroup(@NonNull Rectangle location, @NonNull DewarpPolicy dewarpPolicy, @NonNull Processor... processors) {
        mLocation = location;
        mDewarpPolicy = dewarpPolicy;
        // The varargs array is stored as given and getProcessors returns that same array, so a
        // caller who passed or later changes an array sees the change in the group.
        mProcessors = processors;
    }

    @NonNull
    public Rectangle getLocation() {
        return mLocation;
    }

    @NonNull
    public DewarpPolicy getDewarpPolicy() {
        return mDewarpPolicy;
    }

    @NonNull
    public Processor[] getProcessors() {
        return mProcessors;
    }
}
