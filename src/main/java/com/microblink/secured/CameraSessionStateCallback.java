package com.microblink.secured;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Build;

import androidx.annotation.NonNull;

import com.microblink.util.Log;

import ns.StringTable;

/**
 * Callback which will be called by Camera2 when state of the capture sessions change.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class CameraSessionStateCallback extends CameraCaptureSession.StateCallback {
    /**
     * Only logs the active, closed and ready transitions, tagged with Camera2Controller.
     */
    public CameraSessionStateCallback() {}

    /** {@inheritDoc} */
    @Override
    public void onActive(@NonNull CameraCaptureSession session) {
        super.onActive(session);
        Log.d(Camera2Controller.class, StringTable.get(14119));
    }

    /** {@inheritDoc} */
    @Override
    public void onClosed(@NonNull CameraCaptureSession session) {
        super.onClosed(session);
        Log.d(Camera2Controller.class, StringTable.get(14120));
    }

    /** {@inheritDoc} */
    @Override
    public void onReady(@NonNull CameraCaptureSession session) {
        super.onReady(session);
        Log.d(Camera2Controller.class, StringTable.get(14121));
    }

    /**
     * Configuration success and failure are both accepted silently, so a failed configure produces
     * no log or error here.
     */
    @Override
    public void onConfigured(@NonNull CameraCaptureSession session) {

    }

    @Override
    public void onConfigureFailed(@NonNull CameraCaptureSession session) {

    }
}
