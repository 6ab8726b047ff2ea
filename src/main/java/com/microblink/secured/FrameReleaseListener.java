/*
 * Handles a released camera2 frame by closing its Image and decrementing the reader's shared
 * pending count, and closes the reader once the last frame returns during closing.
 */
package com.microblink.secured;

import android.media.Image;

import androidx.annotation.NonNull;

import com.microblink.hardware.camera.camera2.frame.Camera2Frame;
import com.microblink.util.Log;

import ns.StringTable;

class FrameReleaseListener implements Camera2Frame.ImageReleaseListener {
    private final Camera2ImageReader imageReader;

    public FrameReleaseListener(Camera2ImageReader imageReader) {
        this.imageReader = imageReader;
    }

    @Override
    public void onFrameReleased(@NonNull Image frame) {
        frame.close();
        int pendingCount = Camera2ImageReader.getPendingCount(imageReader).decrementAndGet();
        Log.v(this, StringTable.get(20501), pendingCount);
        if (pendingCount == 0 && Camera2ImageReader.getClosing(imageReader).get()) {
            Log.i(this, StringTable.get(20502));
            imageReader.close();
        } else {
            // Reached whenever the reader is not closed, including when the count reaches zero
            // with no close pending.
            Camera2ImageReader.getListener(imageReader).reset();
        }
    }
}
