/*
 * Static native entry points through which camera code passes preview, focus-sweep and full frames
 * to the four-finger engine, with focus distance, or reports a fatal error.
 */
package com.drateria.sdk.fourf.camera;

/**
 * Hands camera frames to the four-finger engine (native).
 */
public class FourFCameraIntegrationWrapper {

    public static native void processPreviewFrame(byte[] data);

    public static native void processCamera2PreviewFrame(ImagePlane[] planes, float focusDistance);

    public static native void processCamera2FocusSweepFrame(ImagePlane[] planes, float focusDistance);

    public static native void sendFullFrame(byte[] data, float focusDistance);

    public static native void fatalError();
}
