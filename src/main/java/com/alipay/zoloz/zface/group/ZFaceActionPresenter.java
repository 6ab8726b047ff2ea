package com.alipay.zoloz.zface.group;

import com.alipay.zoloz.hardware.camera.CameraData;
import com.alipay.zoloz.toyger.algorithm.TGFrame;

import java.util.Map;

/** Handles the frames and events while one liveness action runs. */
public interface ZFaceActionPresenter {
    void handleEvent(int event, Map<String, Object> map);

    void processImage(CameraData cameraData, TGFrame tgFrame);
}
