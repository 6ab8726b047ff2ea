// Stand-in for the face SDK's camera layer (camera device not available): the camera as the
// presenters drive it.
package com.alipay.zoloz.hardware.camera;

public interface ICameraInterface {
    interface Callback {
        void onPreviewFrame(CameraData cameraData);
    }

    void startCamera(Callback callback);

    void stopCamera();

    int getPreviewWidth();

    int getPreviewHeight();
}
