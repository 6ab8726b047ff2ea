/*
 * When run, releases the surface texture held by the given SurfaceTextureListenerImpl; it keeps no
 * other state.
 */
package com.microblink.secured;

class CameraStopTask implements Runnable {

    final SurfaceTextureListenerImpl listener;


    public CameraStopTask(SurfaceTextureListenerImpl listener) {
        this.listener = listener;
    }

    @Override
    public void run () {
        SurfaceTextureListenerImpl.releaseSurfaceTexture(listener);
    }
}
