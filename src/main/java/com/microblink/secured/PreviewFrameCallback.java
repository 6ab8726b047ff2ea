/*
 * Camera1 preview callback that wraps each raw byte array in a pooled Camera1PreviewFrame. It
 * numbers the frame and stamps it with the accelerometer timestamp and the focus state. The frame
 * then goes to the camera spec, or is recycled when no spec is accepting frames.
 */
package com.microblink.secured;

import android.hardware.Camera;

import com.microblink.hardware.camera.camera1.frame.Camera1PreviewFrame;
import com.microblink.util.Log;

import ns.StringTable;

class PreviewFrameCallback implements Camera.PreviewCallback {

    final CameraController controller;
    /**
     * Counts frames since this callback was created, starting at 0, so the first frame gets number
     * 0 and the next gets 1.
     */
    private long frameCounter;

    public PreviewFrameCallback(CameraController controller) {
        this.controller = controller;
        this.frameCounter = 0L;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Without a buffer pool the data is dropped with a warning, and the frame counter does not
        // advance.
        if (CameraController.getFrameBufferPool(controller) == null) {
            Log.w(controller, StringTable.get(17596));
            return;
        }
        // try to wrap data in preview frame
        Camera1PreviewFrame frame = CameraController.getFrameBufferPool(controller).wrap(data);
        if (frame == null) {
            // wrapping failed, obtain a new frame from pool
            Log.d(controller, StringTable.get(17597));
            // Fallback when wrap returns null: a frame is taken from the pool and given the data
            // directly.
            frame = CameraController.getFrameBufferPool(controller).obtain();
            frame.setData(data);
        }
        frame.setFrameNumber(frameCounter);

        ++frameCounter;

        frame.setTimestamp(CameraController.getAccelerometer(controller).getTimestamp());
        frame.setFocused(controller.isFocused());
        Log.v(controller, StringTable.get(17598), frame.getFrameNumber());
        // A missing spec is handled the same way as one that is not accepting: the frame goes back
        // through recycle.
        if (CameraController.getCameraSpec(controller) == null ||
                !CameraController.getCameraSpec(controller).isAccepting()) {
            // frame is not accepted for processing, so recycle it
            frame.recycle();
            return;
        }
        CameraController.getCameraSpec(controller).onFrame(frame);
    }
}
