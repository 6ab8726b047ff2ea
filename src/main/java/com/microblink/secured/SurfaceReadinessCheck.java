/*
 * Surface listener that lets preview code ask whether its Camera2Controller is closing.
 */
package com.microblink.secured;

class SurfaceReadinessCheck implements CameraPreviewSurface.SurfaceListener {

    final Camera2Controller controller;

    public SurfaceReadinessCheck(Camera2Controller session) {
        this.controller = session;
    }

    /**
     * Reads the controller's closing flag on each call and never caches it.
     */
    public boolean isClosing() {
        return Camera2Controller.getClosingFlag(controller).get();
    }
}
