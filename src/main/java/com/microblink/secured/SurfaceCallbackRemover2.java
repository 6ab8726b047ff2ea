/*
 * When run, detaches a callback from the preview's current SurfaceHolder and clears the stored
 * holder. After that, hasSurface on that preview no longer counts the holder and getSurface takes
 * the texture path. With no holder stored, it does nothing.
 */
package com.microblink.secured;

import android.view.SurfaceHolder;

import com.microblink.util.Log;

import ns.StringTable;

class SurfaceCallbackRemover2 implements Runnable {
    final SurfaceCallback surfaceCallback;
    final SurfaceHolder.Callback callback;

    public SurfaceCallbackRemover2(SurfaceCallback surfaceCallback,
                                   SurfaceHolder.Callback callback) {
        this.surfaceCallback = surfaceCallback;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (CameraPreviewSurface.getSurfaceHolder(surfaceCallback.surface) != null) {
            Log.i(this, StringTable.get(32805));
            CameraPreviewSurface.getSurfaceHolder(surfaceCallback.surface).removeCallback(callback);
            CameraPreviewSurface.setSurfaceHolder(surfaceCallback.surface, null);
        }
    }
}
