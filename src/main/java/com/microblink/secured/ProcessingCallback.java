/*
 * Receives focus-state and touch-point notifications; EMPTY is a shared default for callers that
 * need neither.
 */
package com.microblink.secured;

import androidx.annotation.NonNull;

public interface  ProcessingCallback {

    /**
     * Callback no op.
     */
    @NonNull
    ProcessingCallback EMPTY = new EmptyCallback();

    void onFocusChanged(final boolean focusingDone);

    void onTouchPointChanged(@NonNull final float[] point);

}
