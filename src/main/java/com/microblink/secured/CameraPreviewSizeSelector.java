/*
 * Chooses a legacy-camera preview size. A size returned by getPreviewSize wins outright. Otherwise
 * selectBestSize ranks the supported sizes using the aspect ratio of the requested view and a
 * fixed pixel budget. The computeSizeScore override rates a size only by how far its pixel count
 * strays from that budget.
 */
package com.microblink.secured;

import android.content.Context;
import android.hardware.Camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.hardware.camera.CameraType;
import com.microblink.util.CameraOrientationHelper;
import com.microblink.util.Log;

import ns.StringTable;

public class CameraPreviewSizeSelector extends CameraSizeSelector {
    public CameraPreviewSizeSelector(@NonNull final Camera camera, int cameraId, @NonNull final Context context) {
        super(camera, cameraId, context);
    }

    @Override
    public double computeSizeScore(Camera.Size size, double ar, long maxPixels, CameraType cameraType) {
        // Sizes rejected by the base-class check get positive infinity, which is larger than any
        // finite score.
        if (!isSizeAcceptable(size, cameraType)) {
            return Double.POSITIVE_INFINITY;
        }
        double score;
        // control size in terms of pixel numbers, not aspect ratio
        double px = (double) size.width * size.height;
        // Relative deviation from the budget: with maxPixels 2073600, a 1280x720 size (921600 px)
        // gives |0.444 - 1| = 0.556, times 1200 is about 667; an exact match scores 0.
        score = Math.abs(px / maxPixels - 1);

        return score * 1200;
    }

    @Override
    @Nullable
    public Camera.Size findSize(final int width, final int height, @NonNull CameraType cameraType) {
        // Without a supported-size list nothing can be chosen, so null is returned before any
        // logging.
        if (supportedSizes == null) {
            return null;
        }

        Log.v(this, StringTable.get(31440), width, height);

        final Camera.Size previewResolution = getPreviewSize(cameraType);
        if (previewResolution != null) {
            return previewResolution;
        }

        int imageWidth;
        int imageHeight;
        // A sensor orientation of 1 swaps the two dimensions before the ratio is taken; e.g. a
        // 1080x1920 request then gives 1920/1080 ≈ 1.78 instead of 0.5625.
        if (CameraOrientationHelper.getSensorOrientation() == 1) {
            imageWidth = height;
            imageHeight = width;
        } else {
            imageWidth = width;
            imageHeight = height;
        }
        double requiredAr = (double)imageWidth / (double)imageHeight;

        long maxPixels = 2073600; // 1280x1620

        return selectBestSize(supportedSizes, requiredAr, maxPixels, cameraType);
    }

    @Override
    public void log() {
        Log.i(this, StringTable.get(31441));
    }

    @NonNull
    @Override
    public String toString() {
        return StringTable.get(31442);
    }
}
