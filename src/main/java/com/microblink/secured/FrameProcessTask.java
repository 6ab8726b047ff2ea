/*
 * Runnable that passes one Camera2 frame to the image reader's listener while that listener
 * reports it is running, and otherwise recycles the frame instead.
 */
package com.microblink.secured;

import com.microblink.hardware.camera.camera2.frame.Camera2Frame;

class FrameProcessTask implements Runnable {

    final ImageAvailableHandler handler;
    final Camera2Frame          frame;

    public FrameProcessTask( ImageAvailableHandler handler, Camera2Frame frame ) {
        this.handler = handler;
        this.frame = frame;
    }

    @Override
    public void run() {

        if ( Camera2ImageReader.getListener( handler.camera2ImageReader ).isRunning() ) {

            Camera2ImageReader.getListener( handler.camera2ImageReader ).onFrame( frame );

        } else {

            frame.recycle();
        }
    }
}
