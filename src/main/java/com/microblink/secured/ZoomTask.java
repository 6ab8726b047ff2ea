/*
 * Applies a zoom level to the controller's Camera1 camera. The level is mapped through the device
 * info's interpolate, written into camera parameters and applied to the camera.
 */
package com.microblink.secured;

import com.microblink.util.Log;

import ns.StringTable;

class ZoomTask implements Runnable {


    final CameraController controller;
    final float zoomLevel;

    public ZoomTask(CameraController controller, float zoomLevel) {
        this.controller = controller;
        this.zoomLevel = zoomLevel;
    }

    @Override
    public void run() {
        // do not try to set zoom until camera is opened
        if (CameraController.getCamera(controller) != null) {
            try {
                new CameraParamsConfigurator(CameraController.getCamera(controller))
                        .setZoom(CameraController.getDeviceInfo(controller).interpolate(zoomLevel))
                        .applyTo(CameraController.getCamera(controller));

            } catch (RuntimeException exc) {
                Log.e(controller, StringTable.get(31393), this.zoomLevel);
            }
        }
    }

}
