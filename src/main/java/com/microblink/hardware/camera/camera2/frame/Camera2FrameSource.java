package com.microblink.hardware.camera.camera2.frame;

import androidx.annotation.NonNull;

/**
 * Where a Camera2 frame goes back to when it is recycled.
 */
public interface Camera2FrameSource {

    void recycleFrame(@NonNull Camera2Frame frame);
}
