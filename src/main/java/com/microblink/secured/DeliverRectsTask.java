/*
 * Runnable that hands a fixed array of focus rectangles to the controller's focus controller when
 * run, and does nothing if the controller currently has none.
 */
package com.microblink.secured;

import android.graphics.Rect;

class DeliverRectsTask implements Runnable {

    final CameraController controller;

    final Rect[]           rects;

    public DeliverRectsTask(
            CameraController controller,
            Rect[]           rects
    ) {
        this.controller     = controller;

        this.rects          = rects;
    }

    @Override
    public void run() {
        FocusController preview = CameraController.getPreview(controller);

        if ( preview != null ) {
            preview.setFocusAreas( rects );
        }
    }
}
