/*
 * Receives the OpenCV loader status for a FingerScanner and turns on its camera view once the
 * library is ready.
 */
package com.elneria.prepaid.utils;

import android.content.Context;

import org.opencv.android.BaseLoaderCallback;

final class FingerScanner$2 extends BaseLoaderCallback {
    private final FingerScanner scanner;

    public FingerScanner$2(FingerScanner scanner, Context context) {
        super(context);
        this.scanner = scanner;
    }

    @Override  public final void onManagerConnected(int status) {
        // Status 0 is the loader's success code; any other status goes to the base class handling.
        if (status == 0) {
            FingerScanner.getCameraView(scanner).enableView();
        } else {
            super.onManagerConnected(status);
        }
    }
}
