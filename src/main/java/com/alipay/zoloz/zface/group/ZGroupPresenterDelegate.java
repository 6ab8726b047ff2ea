/*
 * Lets an action presenter reach the group presenter: shared frame processing, record logging, and
 * starting, discarding or reading the photinus video emulator.
 */
package com.alipay.zoloz.zface.group;

import com.alipay.zoloz.hardware.camera.CameraData;
import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.alipay.zoloz.video.PhotinusEmulator;

import java.util.HashMap;

/** What an action presenter may ask of the group presenter. */
public interface ZGroupPresenterDelegate {
    void commonProcessImage(CameraData cameraData, TGFrame tgFrame);

    void record(String msg, HashMap<String, String> args);

    void initEmulator(boolean isSaveVideo);

    void discardVideo();

    PhotinusEmulator getPhotinusEmulator();
}
