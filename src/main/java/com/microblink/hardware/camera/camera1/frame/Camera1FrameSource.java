package com.microblink.hardware.camera.camera1.frame;

import androidx.annotation.NonNull;

/**
 * Where a Camera1 preview frame goes back to when it is recycled.
 */
public interface Camera1FrameSource {
    void recycleFrame(@NonNull Camera1PreviewFrame frame);
}
