/*
 * Runnable that releases the camera held by a CameraPreview and clears the preview's surface
 * texture, or does nothing when no camera is held.
 */
package com.microblink.secured;

import com.microblink.util.Log;

import ns.StringTable;

class PreviewReleaseTask implements Runnable {
    final CameraPreview preview;

    public PreviewReleaseTask(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        if(CameraPreview.getCamera(preview) != null) {
            Log.i(this, StringTable.get(31254));
            CameraPreview.getCamera(preview).release();
            CameraPreview.setSurfaceTexture(preview, null);
        }

    }

}
