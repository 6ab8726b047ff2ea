/*
 * Runnable that stores a new surface texture and its size on a CameraPreview, then asks the
 * preview's renderer to draw.
 */
package com.microblink.secured;

import android.graphics.SurfaceTexture;

class SurfaceSizeRunnable implements Runnable {


    final CameraPreview cameraPreview;
    final SurfaceTexture texture;
    final int width;
    final int height;

    public SurfaceSizeRunnable(CameraPreview cameraPreview, SurfaceTexture texture, int width, int height) {
        this.cameraPreview = cameraPreview;
        this.texture = texture;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // The texture, width and height are all set before render, so the renderer draws with the
        // new surface and size.
        CameraPreview.setSurfaceTexture(cameraPreview ,texture);
        CameraPreview.setSurfaceWidth(cameraPreview,width);
        CameraPreview.setSurfaceHeight(cameraPreview,height);
        ((PreviewRenderer) CameraPreview.getRenderer(cameraPreview)).render();
    }
}
