/*
 * Requests a new layout of a CameraSurfaceView2 when run, so the request can be posted to a
 * Handler and run on its thread.
 */
package com.microblink.view.surface;

class RequestLayoutRunnable implements Runnable {

    final CameraSurfaceView2 cameraSurfaceView;

    public RequestLayoutRunnable(CameraSurfaceView2 cameraSurfaceView) {
        this.cameraSurfaceView = cameraSurfaceView;
    }

    @Override
    public void run() {
        cameraSurfaceView.requestLayout();
    }
}
