/*
 * Runnable that sets the preview surface holder's fixed size to the width and height of the camera
 * configuration.
 */
package com.microblink.secured;

class FixedSizeRunnable implements Runnable {


    final CameraPreviewSurface cameraPreviewSurface;


    public FixedSizeRunnable(CameraPreviewSurface cameraPreviewSurface) {
        this.cameraPreviewSurface = cameraPreviewSurface;
    }

    @Override
    public void run() {
        // Does nothing while there is no surface holder, so the size is left unset in that case.
        if (CameraPreviewSurface.getSurfaceHolder(cameraPreviewSurface) != null) {
            CameraPreviewSurface.getSurfaceHolder(cameraPreviewSurface).setFixedSize(CameraPreviewSurface.getCameraConfig(cameraPreviewSurface).getWidth(), CameraPreviewSurface.getCameraConfig(cameraPreviewSurface).getHeight());
        }
    }
}
