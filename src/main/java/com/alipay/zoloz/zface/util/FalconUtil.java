package com.alipay.zoloz.zface.util;

import android.hardware.Camera;

import java.security.SecureRandom;
import java.util.Map;

/**
 * The extra captures at the end of a face capture ("falcon"): whether the screen and a last camera
 * frame are collected, and the camera exposure shifted at random for that frame and restored after.
 */
public class FalconUtil {
    /** Ext info keys, set from the run's collection settings. */
    public static final String KEY_COLLECT_SCREEN = "collectScreen";
    public static final String KEY_COLLECT_CAMERA_FRAME = "collectCameraFrame";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static Integer sOriginExposure;
    private static int sCurrentExposure;

    public static boolean needCollectScreen(Map<String, Object> extInfo) {
        return extInfo != null && Boolean.TRUE.equals(extInfo.get(KEY_COLLECT_SCREEN));
    }

    public static boolean needCollectCameraFrame(Map<String, Object> extInfo) {
        return extInfo != null && Boolean.TRUE.equals(extInfo.get(KEY_COLLECT_CAMERA_FRAME));
    }

    /** Keeps the exposure compensation and sets a random one within the camera's range. */
    public static synchronized Camera.Parameters setRandomCameraParams(Camera.Parameters parameters) {
        int min = parameters.getMinExposureCompensation();
        int max = parameters.getMaxExposureCompensation();
        if (sOriginExposure == null) {
            sOriginExposure = parameters.getExposureCompensation();
        }
        sCurrentExposure = max > min ? min + RANDOM.nextInt(max - min + 1) : parameters.getExposureCompensation();
        parameters.setExposureCompensation(sCurrentExposure);
        return parameters;
    }

    /** Restores the exposure compensation kept by setRandomCameraParams. */
    public static synchronized Camera.Parameters resetOriginCameraParams(Camera.Parameters parameters) {
        if (sOriginExposure != null) {
            parameters.setExposureCompensation(sOriginExposure);
            sCurrentExposure = sOriginExposure;
            sOriginExposure = null;
        }
        return parameters;
    }

    /** The camera setting the last frame was taken with, as the frame's sub type. */
    public static synchronized String getCurrentCameraParam() {
        return "ev" + sCurrentExposure;
    }
}
