package com.microblink.hardware.camera;

import com.microblink.secured.PreviewFrame;

/**
 * Receives the camera's preview frames.
 */
public interface CameraSpec {

    void notifyFrame(PreviewFrame frame);
}
