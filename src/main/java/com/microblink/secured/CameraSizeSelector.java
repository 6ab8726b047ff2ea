/*
 * Abstract base for choosing a camera preview size. The constructor caches the camera's supported
 * preview sizes, and subclasses supply findSize and the score that selectBestSize minimises. A
 * size is acceptable when it reaches the minimum pixel count or equals the size the hardware
 * profile recommends for the camera's facing. Rotation and a start delay are only stored for
 * callers to read.
 */
package com.microblink.secured;

import android.content.Context;
import android.hardware.Camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.hardware.HardwareProfiles;
import com.microblink.hardware.camera.CameraType;
import com.microblink.util.Log;

import java.util.List;

import ns.StringTable;

public abstract class CameraSizeSelector {

    @NonNull
    protected Context mContext;

    @Nullable
    protected Camera camera;

    @Nullable
    protected List<Camera.Size> supportedSizes;


    protected int rotation = 0;

    /**
     * The constructor overwrites this with the caller's minimum, so after construction it holds
     * minPixelCount rather than 230,400.
     */
    protected int minPixels = 320 * 720;

    public static class PreviewSize {
        public PreviewSize(int w, int h) {
            // Zero or negative sides throw IllegalArgumentException instead of building a
            // degenerate size.
            if (w > 0 && h > 0) {
                width = w;
                mHeight = h;
                return;
            }
            throw new IllegalArgumentException(StringTable.getString(6630));
        }
        private int width;
        private int mHeight;
        public int getHeight() {
            return mHeight;
        }
        public int getWidth() {
            return width;
        }
    }

    @Nullable
    public abstract Camera.Size findSize(int requestedWidth, int requestedHeight, @NonNull CameraType cameraType);

    public abstract double computeSizeScore(Camera.Size size, double requestedAspectRatio, long requestedPixelCount, CameraType cameraType);

    public boolean isSizeAcceptable(@NonNull Camera.Size suggestedSize, @NonNull CameraType cameraType) {

        Camera.Size defaultSize = getPreviewSize(cameraType);
        // With minPixels 230,400, 640x480 = 307,200 passes alone, while 320x240 = 76,800 passes
        // only if it equals the profile's recommended size.
        boolean highresSize = (suggestedSize.height * suggestedSize.width) >= minPixels;
        boolean defaultSizeSupported = defaultSize != null && defaultSize.equals(suggestedSize);
        if (Log.getCurrentLogLevel().ordinal() >= Log.LogLevel.LOG_VERBOSE.ordinal()) {
            Log.v(CameraSizeSelector.this, StringTable.getString(9698), suggestedSize.width, suggestedSize.height, highresSize, defaultSizeSupported);
        }
        return highresSize || defaultSizeSupported;
    }

    @Nullable
    public Camera.Size getPreviewSize(@NonNull CameraType cameraType) {
        PreviewSize size;
        // Front-facing cameras read the profile's default settings; all others read its legacy
        // settings.
        if (cameraType == CameraType.CAMERA_FRONTFACE) {
            size = HardwareProfiles.getInstance(mContext).getDefaultSettings();
        } else {
            size = HardwareProfiles.getInstance(mContext).getLegacySettings();
        }

        if (size != null && camera != null) {
            // Camera.Size is an inner class, so a camera instance is needed to build one; its
            // equals compares width and height, which lets contains match it against the supported
            // list.
            Camera.Size recommendedSize = camera.new Size(size.getWidth(), size.getHeight());
            if (supportedSizes != null && supportedSizes.contains(recommendedSize)) {
                Log.v(CameraSizeSelector.this, StringTable.getString(9695), size.getWidth(), size.getHeight());
                return recommendedSize;
            } else {
                Log.w(CameraSizeSelector.this, StringTable.getString(9696), size.getWidth(), size.getHeight());
            }
        }
        // Null when the profile has no size, the camera is null, or the recommended size is not
        // supported.
        return null;
    }

    @Nullable
    public Camera.Size selectBestSize(@NonNull List<Camera.Size> sizes, double aspectRatio, long desiredPixels, @NonNull CameraType cameraType) {
        Camera.Size bestSize = null;
        double bestError = Double.POSITIVE_INFINITY;
        for (Camera.Size size : sizes) {
            // Widths not divisible by 4 are skipped outright, so a list holding only such sizes
            // yields null.
            if ((size.width % 4) != 0) {
                continue;
            }
            final double error = computeSizeScore(size, aspectRatio, desiredPixels, cameraType);
            // Strict less-than keeps the earliest size on ties, and if every score is infinite or
            // NaN no size is ever chosen and null is returned.
            if (error < bestError) {
                bestSize = size;
                bestError = error;
            }
            Log.v(CameraSizeSelector.this, StringTable.getString(9697), size.width, size.height, error);
        }
        return bestSize;
    }

    public abstract void log();

    public CameraSizeSelector(@NonNull Camera cam, int minPixelCount, @NonNull Context mContext) {
        if (cam == null) {
            Log.e(CameraSizeSelector.this, StringTable.getString(9693));
            throw new NullPointerException(StringTable.getString(9694));
        }
        this.camera                     = cam;
        this.mContext = mContext;
        this.minPixels = minPixelCount;
        // Read once here; the list may be null, which getPreviewSize checks before use.
        this.supportedSizes = camera.getParameters().getSupportedPreviewSizes();
        if (Log.getCurrentLogLevel().ordinal() >= Log.LogLevel.LOG_VERBOSE.ordinal()) {
            if (supportedSizes == null) {
                Log.d(CameraSizeSelector.this, StringTable.getString(9691));
            } else {
                for (Camera.Size s : supportedSizes) {
                    Log.d(CameraSizeSelector.this, StringTable.getString(9692), s.width, s.height);
                }
            }
        }
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    // how long after the preview starts the shake detection starts, and how long a still picture
    // waits before delivery; none by default
    protected int startDelayMs = 0;

    public int getStartDelayMs() {
        return startDelayMs;
    }
}
