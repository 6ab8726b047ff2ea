/*
 * Reacts to SurfaceHolder events for a CameraPreviewSurface. On creation it stores the holder and
 * pins its size to the camera config, unless the preview listener is closing. When the surface
 * changes to dimensions the config accepts, it pins the size again, marks the surface valid and
 * starts the camera through the listener's controller. On destruction it posts a removal task to
 * the surface's queue.
 */
package com.microblink.secured;

import android.view.SurfaceHolder;

import com.microblink.util.Log;

import ns.StringTable;

class SurfaceCallback implements SurfaceHolder.Callback {

    final CameraPreviewSurface surface;

    public SurfaceCallback ( CameraPreviewSurface surface ) {
        this.surface = surface;
    }

    @Override
    public void surfaceChanged( SurfaceHolder holder, int format, int width, int height ) {

        Log.d( this, StringTable.getString( 24467 ), width, height, format );

        // The camera starts only once the holder is stored and the reported size matches the
        // config, so a change that arrives before surfaceCreated stored the holder does nothing.
        boolean correctDimensions = surface.cameraConfig != null && surface.cameraConfig.equals( width, height );

        if ( correctDimensions && surface.surfaceHolder != null ) {
            Log.d( this, StringTable.getString( 24468 ), surface.cameraConfig );
            surface.surfaceHolder.setFixedSize( surface.cameraConfig.getWidth(), surface.cameraConfig.getHeight() );

            CameraPreviewSurface.setSurfaceValid( surface, true );

            // The cast requires previewListener to be a SurfaceReadinessCheck. Any other type throws
            // ClassCastException.
            final Camera2Controller controller =
                ( ( SurfaceReadinessCheck ) surface.previewListener ).controller;

            Camera2Controller.startCamera( controller );
        }
    }

    @Override
    public void surfaceCreated( SurfaceHolder holder ) {

        Log.i( this, StringTable.getString( 24469 ) );

        if ( ( ( SurfaceReadinessCheck ) surface.previewListener ).isClosing() ) {
            return;
        }

        surface.surfaceHolder = holder;

        if ( surface.cameraConfig != null ) {

            surface.surfaceHolder.setFixedSize(
                    surface.cameraConfig.getWidth(),
                    surface.cameraConfig.getHeight()
            );
        }
    }

    @Override
    public void surfaceDestroyed( SurfaceHolder holder ) {

        Log.i( this, StringTable.getString( 24470 ) );

        surface.taskQueue.post( new SurfaceCallbackRemover2( this, this ) );
    }
}
