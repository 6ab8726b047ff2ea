/*
 * Static holder for the session manager, crash reporter, camera config, image settings and preview
 * holder, which other classes reach through its getters, such as the crash reporter used while
 * configuring the camera.
 */
package com.microblink.secured;

import androidx.annotation.NonNull;

/**
 * Internal class that holds references to shared instances.
 */
public class SharedInstances {

    private static SessionManager sessionManager = SessionManager.EMPTY;
    private static CrashReporter crashReporter = CrashReporter.EMPTY;
    private static CameraConfig cameraConfig = CameraConfig.EMPTY;
    private static ImageSettings imageSettings = ImageSettings.EMPTY;
    private static PreviewHolder previewHolder = PreviewHolder.EMPTY;

    @NonNull
    public static CameraConfig getCameraConfig() {
        return cameraConfig;
    }

    @NonNull
    public static SessionManager getSessionManager() {
        return sessionManager;
    }

    @NonNull
    public static CrashReporter getCrashReporter() {
        return crashReporter;
    }

    @NonNull
    public static ImageSettings getImageSettings() {
        return imageSettings;
    }

    @NonNull
    public static PreviewHolder getPreviewHolder() {
        return previewHolder;
    }
}
