/*
 * Receives Camera2 device state changes for a Camera2Controller. A disconnect or an error closes
 * the session first, then passes an Exception to the controller's error listener. On open, the
 * device is stored on the controller. If a close was requested while opening, the session is
 * closed at once. Otherwise it is marked ACTIVE and started through the controller held by the
 * callback binder.
 */
package com.microblink.secured;

import android.hardware.camera2.CameraDevice;

import androidx.annotation.NonNull;

import com.microblink.util.Log;

import ns.StringTable;

class CameraStateCallback extends CameraDevice.StateCallback {
    final Camera2Controller session;
    public CameraStateCallback(Camera2Controller session) {
        this.session = session;
    }

    @Override
    public void onDisconnected(@NonNull CameraDevice cameraDevice) {
        Log.d(session, LogMessageBuilder.create(StringTable.get(6031)).append(session.hashCode()).toString());

        // Closing comes before reporting, so the listener is told only after the session is
        // closed.
        session.close();
        Camera2Controller.getErrorListener(session).onError(new Exception(StringTable.get(6032)));
    }

    @Override
    public void onError(@NonNull CameraDevice cameraDevice, int error) {
        Log.d(session, LogMessageBuilder.create(StringTable.get(6033)).append(session.hashCode()).toString());

        session.close();

        String errorMsg;
        // Each known camera error code maps to its own message. An unknown code falls to the
        // default, which appends the raw number to a generic message; code 42 would end the
        // message with "42".
        switch(error) {
            case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                errorMsg = StringTable.get(6039);
                break;
            case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                errorMsg = StringTable.get(6038);
                break;
            case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                errorMsg = StringTable.get(6036);
                break;
            case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                errorMsg = StringTable.get(6037);
                break;
            case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                errorMsg = StringTable.get(6035);
                break;
            default:
                errorMsg = StringTable.get(6034) + error;
                break;
        }

        Camera2Controller.getErrorListener(session).onError(new Exception(errorMsg));
    }

    @Override
    public void onOpened(@NonNull CameraDevice cameraDevice) {
        Log.d(session, LogMessageBuilder.create(StringTable.get(6040)).append(session.hashCode()).toString());

        // The device is stored before the state check, so the NEEDS_CLOSING path calls close()
        // with the device already set.
        Camera2Controller.setCameraDevice(session, cameraDevice);

        if(Camera2Controller.getState(session) == Camera2Controller.SessionState.NEEDS_CLOSING) {
            Log.d(session, LogMessageBuilder.create(StringTable.get(6041)).append(session.hashCode()).toString());
            // close was requested while the camera was opening
            session.close();
            return;
        }
        Camera2Controller.setState(session, Camera2Controller.SessionState.ACTIVE);
        // The callback binder must be a SessionCallbackBinder for this cast to succeed. The
        // session is started on the controller it holds.
        Camera2Controller.startSession(((SessionCallbackBinder) Camera2Controller.getCallbackBinder(session)).controller);
    }
}
