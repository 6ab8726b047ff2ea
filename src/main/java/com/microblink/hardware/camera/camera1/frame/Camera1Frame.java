package com.microblink.hardware.camera.camera1.frame;

import androidx.annotation.Nullable;

/**
 * A Camera1 frame whose byte buffer goes back to the camera once the frame is done with.
 */
public interface Camera1Frame {
    @Nullable
    byte[] getCallbackBuffer();
}
