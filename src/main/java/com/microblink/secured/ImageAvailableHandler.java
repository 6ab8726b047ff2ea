/*
 * Handles each image the reader makes available. It takes the next image and counts it as pending.
 * While the listener reports running, it wraps the image in an obtained Camera2Frame with focus,
 * stability and a frame id, then posts a FrameProcessTask to the handler. Otherwise, or on any
 * exception, the image is handed back through the frame listener's release callback.
 */
package com.microblink.secured;

import android.media.Image;
import android.media.ImageReader;

import com.microblink.hardware.camera.camera2.frame.Camera2Frame;
import com.microblink.util.Log;

import ns.StringTable;

class ImageAvailableHandler implements ImageReader.OnImageAvailableListener {


    final Camera2ImageReader camera2ImageReader;


    public ImageAvailableHandler(Camera2ImageReader camera2ImageReader) {
        this.camera2ImageReader = camera2ImageReader;

    }

    @Override
    public void onImageAvailable(ImageReader imageReader) {
        Image image = null;
        try {
            image = imageReader.acquireNextImage();
            // acquireNextImage returns null when no new image is queued, and nothing is counted in
            // that case.
            if (image == null) {
                return;
            }

            // The pending count rises for every image acquired, including images that are released
            // straight away below.
            int pendingCount = Camera2ImageReader.getPendingCount(camera2ImageReader).incrementAndGet();
            Log.v(this,StringTable.get(33407), pendingCount);
            if (Camera2ImageReader.getListener(camera2ImageReader).isRunning()) {
                Camera2Frame frame = Camera2ImageReader.getFrame(camera2ImageReader).obtain();
                frame.setImage(image, Camera2ImageReader.getFrameListener(camera2ImageReader));
                frame.setFocused(Camera2ImageReader.getListener(camera2ImageReader).isReady());
                frame.setStable(Camera2ImageReader.getListener(camera2ImageReader).isEnabled());
                frame.setFrameId(Camera2ImageReader.nextFrameId(camera2ImageReader));
                // The image now belongs to the frame and the posted task, so it is not released
                // here.
                Camera2ImageReader.getHandlerSource(camera2ImageReader).post(new FrameProcessTask(this, frame));
            } else {
                Camera2ImageReader.getFrameListener(camera2ImageReader).onFrameReleased(image);
            }
        } catch (Exception e) {
            Log.e(this, e, StringTable.get(33408));
            // An image acquired before the failure is released so that the reader does not run out
            // of image buffers.
            if (image != null) {
                Camera2ImageReader.getFrameListener(camera2ImageReader).onFrameReleased(image);
            }
        }
    }
}
