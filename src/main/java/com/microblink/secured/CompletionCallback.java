package com.microblink.secured;

import androidx.annotation.NonNull;

/**
 *  A generic callback class.
 */
public interface CompletionCallback {
    /**
     * Shared empty callback instance.
     */
    @NonNull
    CompletionCallback EMPTY = new EmptyListener();

    /**
     * Called when an action has succeeded.
     */
    void onReady();

    /**
     * Called when an action has failed.
     */
    void onFailed();
}
