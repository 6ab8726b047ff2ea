package com.microblink.hardware.camera;

import com.microblink.secured.PreviewFrame;

/**
 * The camera's user: frames are handed to it only while it is active.
 */
public interface CameraFrameListener {

    boolean isActive();

    void onCameraFrame(PreviewFrame frame);
}
