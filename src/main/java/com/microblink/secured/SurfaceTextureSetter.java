/*
 * Runnable that stores a SurfaceTexture on the listener's preview surface and then starts the
 * camera through that surface's preview listener; the cast requires that listener to be a
 * SurfaceReadinessCheck.
 */
package com.microblink.secured;

import android.graphics.SurfaceTexture;

class SurfaceTextureSetter implements Runnable {
    final SurfaceTextureListenerImpl listener;
    final SurfaceTexture surfaceTexture;

    public SurfaceTextureSetter(SurfaceTextureListenerImpl listener, SurfaceTexture surfaceTexture) {
        this.listener = listener;
        this.surfaceTexture = surfaceTexture;
    }

    @Override
    public void run() {
        final SurfaceTexture texture = surfaceTexture;
        CameraPreviewSurface.setSurfaceTexture(listener.surface, texture);
        Camera2Controller.startCamera(((SurfaceReadinessCheck)CameraPreviewSurface.getPreviewListener(listener.surface)).controller);
    }

}
