/*
 * Lets scan settings hold an optional listener for current images, where null means none is set.
 */
package com.microblink.uisettings.options;

import androidx.annotation.Nullable;
import com.microblink.image.CurrentImageListener;

public interface CurrentImageListenerUIOptions {
    @Nullable
    CurrentImageListener getCurrentImageListener();

    void setCurrentImageListener(@Nullable CurrentImageListener listener);
}
