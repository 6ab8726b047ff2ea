/*
 * Runnable that stores a surface texture and its width and height on a CameraPreview, then
 * notifies the preview's renderer.
 */
package com.microblink.secured;

import android.graphics.SurfaceTexture;

/**
 * Internal class that hands a new surface texture and its size to the camera preview.
 */
class SurfaceSetupTask implements Runnable {
    final CameraPreview preview;
    final SurfaceTexture surfaceTexture;
    final int width;
    final int height;

    public SurfaceSetupTask(CameraPreview preview, SurfaceTexture surfaceTexture, int width, int height) {
        this.preview = preview;
        this.surfaceTexture = surfaceTexture;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // All three values are set before onSurfaceReady below, so the renderer sees the new
        // texture and size; the renderer must be a PreviewRenderer or the cast throws
        // ClassCastException.
        CameraPreview.setSurfaceTexture(preview, surfaceTexture);
        CameraPreview.setSurfaceWidth(preview, width);
        CameraPreview.setSurfaceHeight(preview, height);
        ((PreviewRenderer)CameraPreview.getRenderer(preview)).onSurfaceReady();
    }
}
