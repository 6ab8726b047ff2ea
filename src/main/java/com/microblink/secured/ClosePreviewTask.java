/*
 * Runnable that tears down a Camera2 preview in order: it stops the preview object if there is
 * one, then, only while the preview surface is available, closes the capture session and releases
 * the image reader, frame handler and frame source before closing the surface.
 */
package com.microblink.secured;

import android.hardware.camera2.CameraCaptureSession;

import com.microblink.util.Log;

import ns.StringTable;

class ClosePreviewTask implements Runnable {

    final Camera2Controller controller;

    public ClosePreviewTask(
            Camera2Controller controller
    ) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if ( controller.preview != null ) {

            Log.i( controller, StringTable.getString( 21282 ) );
            controller.preview.stopPreview();
        }

        if ( controller.previewSurface.isAvailable() ) {

            if ( controller.captureSession != null ) {
                Log.i( controller, StringTable.getString( 21283 ) );
                controller.captureSession.close();
                // Clearing the field keeps a later run from closing the same session again.
                controller.captureSession = ( CameraCaptureSession ) null;
            }

            controller.imageReader.release();

            controller.frameHandler.release();

            controller.frameSource.release();

            Log.i( controller, StringTable.getString( 21284 ) );
            controller.previewSurface.close();

            Log.i( controller, StringTable.getString( 21285 ) );
        }
    }
}
