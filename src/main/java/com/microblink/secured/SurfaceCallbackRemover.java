/*
 * Runnable that detaches a SurfaceHolder.Callback from a CameraPreview's stored holder and then
 * clears that holder.
 */
package com.microblink.secured;

import android.view.SurfaceHolder;

import com.microblink.util.Log;

import ns.StringTable;

class SurfaceCallbackRemover implements Runnable {

    private final CameraPreview cameraPreview;
    private final SurfaceHolder.Callback callback;

    public SurfaceCallbackRemover(CameraPreview cameraPreview, SurfaceHolder.Callback callback) {
        this.cameraPreview = cameraPreview;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Because the holder is cleared after the first run, repeated runs do nothing.
        if (CameraPreview.getSurfaceHolder(cameraPreview) != null) {
            Log.i(this, StringTable.get(4339));
            CameraPreview.getSurfaceHolder(cameraPreview).removeCallback(callback);
            CameraPreview.setSurfaceHolder(cameraPreview, null);
        }
    }
}
