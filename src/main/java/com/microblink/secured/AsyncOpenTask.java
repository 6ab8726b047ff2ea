/*
 * Runnable that finishes opening a camera: it releases any held focus, chooses a focus mode,
 * applies the parameters, starts the preview and reports true or false to an optional callback.
 * The camera is read from the controller at each step rather than kept in a field.
 */
package com.microblink.secured;

import com.microblink.hardware.SuccessCallback;
import com.microblink.util.Log;

import ns.StringTable;

/**
 * Configures the opened camera and reports the result to the callback.
 */
class AsyncOpenTask implements Runnable {

    final CameraController controller;
    final SuccessCallback callback;
    final boolean useFallback;

    public AsyncOpenTask(CameraController controller, SuccessCallback callback, boolean useFallback) {
        this.controller = controller;
        this.callback = callback;
        this.useFallback = useFallback;
    }

    @Override
    public void run() {
        // Without a camera nothing can be configured, so the callback gets false and the task
        // stops before any focus or preview work.
        if (CameraController.getCamera(controller) == null) {
            Log.e(controller, StringTable.get(42454));
            if(callback != null) {
                callback.onOperationDone(false);
            }
            return;
        }

        FocusController photoHandler = CameraController.getPreview(controller);
        if(photoHandler != null && controller.isPreviewReady()) {
            photoHandler.releaseFocus();
        }
        try {
            CameraParamsConfigurator focusHelper = new CameraParamsConfigurator(CameraController.getCamera(controller));

            // useFallback inverts the preference flag, and both outcomes go on to applyTo, so a
            // false result is only reported to the crash reporter and does not stop the open.
            if(!focusHelper.setFocusModeByPreference(!useFallback)) {
                SharedInstances.getCrashReporter().reportError(new Exception(StringTable.get(42455)));
            } else {
                SharedInstances.getCrashReporter().onCameraConfigured(useFallback);
            }

            focusHelper.applyTo(CameraController.getCamera(controller));

            CameraController.startPreview(controller);

            if (callback != null) {
                callback.onOperationDone(true);
            }
        } catch (RuntimeException se) {
            if(callback != null) {
                callback.onOperationDone(false);
            }
            SharedInstances.getCrashReporter().reportError(se);
        }
    }
}
