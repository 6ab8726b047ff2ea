/*
 * Lets scan settings hold an optional listener for debug images, where null means none.
 */
package com.microblink.uisettings.options;

import androidx.annotation.Nullable;
import com.microblink.image.DebugImageListener;

public interface DebugImageListenerUIOptions {
    @Nullable
    DebugImageListener getDebugImageListener();

    void setDebugImageListener(@Nullable DebugImageListener listener);
}
