/*
 * Supplies a preview frame on request, declared as never null.
 */
package com.microblink.secured;

import androidx.annotation.NonNull;

public interface FrameProvider {
    @NonNull
    PreviewFrame getFrame();
}
