/*
 * Runs one Camera2 autofocus scan when posted as a Runnable. It checks that the controller's
 * request builder, capture session and background thread exist and that the controller is ready,
 * then picks an autofocus mode. It sends a single capture whose trigger is START and then returns
 * the shared builder's trigger to IDLE. Failures while building or sending the request go to the
 * controller's autofocus listener rather than being thrown.
 */
package com.microblink.secured;

import android.hardware.camera2.CaptureRequest;

import com.microblink.hardware.camera.CameraCapabilities;
import com.microblink.util.Log;

import ns.StringTable;

class AutofocusTrigger implements Runnable {
    public AutofocusTrigger(Camera2Controller camera2Controller) {
        this.controller = camera2Controller;
    }

    final Camera2Controller controller;

    @Override
    public void run() {
        // Every object checked here is dereferenced below. If any is missing or the controller is
        // not ready, the scan is skipped and only a warning is logged.
        if (Camera2Controller.getRequestBuilder(controller) != null && Camera2Controller.getCaptureSession(controller) != null &&
            (Camera2Controller.getBackgroundThread(controller)) != null && Camera2Controller.isReady(controller))
        {
            Log.d(controller, StringTable.get(12212));

            CameraCapabilities cameraCapabilities = controller.cameraCapabilities;
            // Macro mode is used when the capabilities report continuous focus support. Auto mode
            // is used otherwise, including when the capabilities are null.
            if (cameraCapabilities != null && cameraCapabilities.supportsContinuousFocus()) {
                Camera2Controller.getRequestBuilder(controller).set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_MACRO);
            } else {
                Camera2Controller.getRequestBuilder(controller).set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            }
            try {
                Camera2Controller.getRequestBuilder(controller).set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                Camera2Controller.prepareCapture(controller);
                Camera2Controller.getSession(controller).setEnabled(false);
                // send a single request that starts the autofocus scan
                Camera2Controller.getRequestBuilder(controller).set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                Camera2Controller.getCaptureSession(controller).capture(Camera2Controller.getRequestBuilder(controller).build(), Camera2Controller.getCaptureCallback(controller), Camera2Controller.getBackgroundThread(controller).getHandler());
                // Resetting the trigger to IDLE keeps later requests built from the same builder
                // from starting another scan.
                Camera2Controller.getRequestBuilder(controller).set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            } catch (Exception e) {
                controller.autofocusListener.onAutofocusFailed();
            }
        } else {
            Log.w(controller, StringTable.get(12213));
        }
    }
}
