/*
 * Opens the preferred camera for the configured type and builds a preview for it through the
 * controller's frame source. It then corrects the sensor orientation and applies the display
 * rotation, and only then starts the preview. Any Throwable along the way releases the camera and
 * skips startPreview. The error goes to the listener unless the controller's disposed flag is set.
 */
package com.microblink.secured;

import android.content.Context;

import com.microblink.hardware.camera.CameraCapabilities;
import com.microblink.hardware.camera.CameraType;
import com.microblink.util.CameraOrientationHelper;
import com.microblink.util.Log;

import ns.StringTable;

class CameraOpenTask2 implements Runnable {

    final CameraController controller;
    final CameraCapabilities cameraConfig;
    final Context context;

    public CameraOpenTask2(CameraController controller, CameraCapabilities cameraConfig, Context context) {
        this.controller = controller;
        this.cameraConfig = cameraConfig;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Log.i(controller, StringTable.get(40958));
            CameraController.setCamera(controller, CameraController.openPreferredCamera(controller, this.cameraConfig.getCameraType()));
            // The frame source must be a CameraPreviewFactory, or the cast throws into the catch
            // below. The created preview is stored through setAutoFocusConfig, which
            // CameraCleanupTask later resets to null.
            CameraController.setAutoFocusConfig(controller, ((CameraPreviewFactory) CameraController.getFrameSource(controller)).createPreview(this.context, CameraController.getCamera(controller), this.cameraConfig));
            Log.i(controller, StringTable.get(40959), CameraController.getAutoFocusConfig(controller));
            Log.i(controller, StringTable.get(40960), CameraController.getSensorOrientation(controller));
            // A reported sensor orientation of 0 is replaced with a default: 90 for the back
            // camera and 270 for the front. Any other camera type keeps 0.
            if (CameraController.getSensorOrientation(controller) == 0) {
                if (CameraController.getCameraType(controller) == CameraType.CAMERA_BACKFACE) {
                    CameraController.setSensorOrientation(controller, 90);
                } else if (CameraController.getCameraType(controller) == CameraType.CAMERA_FRONTFACE) {
                    CameraController.setSensorOrientation(controller, 270);
                }
            }
            // When the display rotation is 0, the camera's display orientation is left as it is.
            if(CameraController.getDisplayRotation(controller) != 0) {
                Log.i(controller, StringTable.get(40961), CameraController.getDisplayRotation(controller));

                CameraOrientationHelper.setCameraDisplayOrientation(CameraController.getCamera(controller), CameraController.getDisplayRotation(controller), CameraController.getSensorOrientation(controller), CameraController.getCameraType(controller) == CameraType.CAMERA_FRONTFACE);
            }
        } catch (Throwable t) {
            // Releasing here keeps a half-opened camera from staying held after a failure.
            if (CameraController.getCamera(controller) != null) {
                CameraController.getCamera(controller).release();
                CameraController.setCamera(controller, null);
            }

            // only try to notify listener if we weren't disposed
            if(!CameraController.getDisposedFlag(controller).get()) {
                CameraController.getListener(controller).onError(t);
            }
            return;
        }
        CameraController.startPreview(controller);
    }


}
