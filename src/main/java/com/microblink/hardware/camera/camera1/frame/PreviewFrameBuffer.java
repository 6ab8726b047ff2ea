package com.microblink.hardware.camera.camera1.frame;

/**
 * A preview buffer handed back to the camera controller when its frame is recycled.
 */
public interface PreviewFrameBuffer extends Camera1Frame {
}
