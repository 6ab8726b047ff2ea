// Stand-in for the face SDK's camera layer (camera device not available): drives
// android.hardware.Camera and hands each preview frame on; under Robolectric the framework's
// camera shadow is the device.
package com.alipay.zoloz.hardware.camera.impl;

import android.hardware.Camera;

import com.alipay.zoloz.hardware.camera.CameraData;
import com.alipay.zoloz.hardware.camera.ICameraInterface;

import java.nio.ByteBuffer;

public class AndroidImpl implements ICameraInterface, Camera.PreviewCallback {
    private Camera camera;
    private Callback callback;
    private int previewWidth;
    private int previewHeight;

    @Override
    public synchronized void startCamera(Callback callback) {
        if (camera != null) {
            return;
        }
        this.callback = callback;
        camera = Camera.open();
        if (camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size != null) {
            previewWidth = size.width;
            previewHeight = size.height;
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public synchronized void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    @Override
    public int getPreviewWidth() {
        return previewWidth;
    }

    @Override
    public int getPreviewHeight() {
        return previewHeight;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Callback target = callback;
        if (target != null && data != null) {
            target.onPreviewFrame(new CameraData(ByteBuffer.wrap(data), previewWidth, previewHeight));
        }
    }
}
