/*
 * Callback for width and height changes, with a shared no-op instance.
 */
package com.microblink.secured;

import androidx.annotation.NonNull;

public interface DimensionListener {
    void onSizeChanged(int width, int height);

    @NonNull
    DimensionListener EMPTY = new NoOpSizeListener();
}
