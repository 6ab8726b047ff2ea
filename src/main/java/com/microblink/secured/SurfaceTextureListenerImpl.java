/*
 * Connects TextureView surface-texture events to a CameraPreviewSurface. When a texture becomes
 * available or changes size, it posts a SurfaceTextureSetter to the preview's task queue unless
 * the controller is closing. When the texture is destroyed, it posts a CameraStopTask.
 * releaseSurfaceTexture frees the stored texture and clears it.
 */
package com.microblink.secured;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.microblink.util.Log;

import ns.StringTable;

class SurfaceTextureListenerImpl implements TextureView.SurfaceTextureListener {
    final CameraPreviewSurface surface;

    public SurfaceTextureListenerImpl(CameraPreviewSurface surface) {
        this.surface = surface;
    }

    /**
     * The stored reference is cleared after release, so a second call while it is null does
     * nothing.
     */
    public static void releaseSurfaceTexture(SurfaceTextureListenerImpl listener) {
        if (CameraPreviewSurface.getSurfaceTexture(listener.surface) != null) {
            Log.i(listener, StringTable.get(24946));
            CameraPreviewSurface.getSurfaceTexture(listener.surface).release();
            CameraPreviewSurface.setSurfaceTexture(listener.surface, null);

        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.i(this, StringTable.get(24947), width, height);
        // The preview listener is cast to SurfaceReadinessCheck, so it must be one; events that
        // arrive while the controller is closing are dropped.
        if (((SurfaceReadinessCheck) CameraPreviewSurface.getPreviewListener(this.surface)).isClosing()) {
            return;
        }
        // Applying the texture is posted to the task queue instead of being done inside this
        // callback.
        CameraPreviewSurface.getTaskQueue(this.surface).post(new SurfaceTextureSetter(this, surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.i(this, StringTable.get(24950), width, height);
        if (((SurfaceReadinessCheck) CameraPreviewSurface.getPreviewListener(this.surface)).isClosing()) {
            return;
        }
        CameraPreviewSurface.getTaskQueue(this.surface).post(new SurfaceTextureSetter(this, surface));
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.i(this, StringTable.get(24948));
        // With no task queue there is nothing to stop, and returning true lets the TextureView
        // release the texture itself.
        if (CameraPreviewSurface.getTaskQueue(this.surface) == null) {
            Log.i(this, StringTable.get(24949));
            return true;
        }
        CameraPreviewSurface.getTaskQueue(this.surface).post(new CameraStopTask(this));
        // Returning false keeps the TextureView from releasing the texture; releaseSurfaceTexture
        // is what frees the stored one.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

}
