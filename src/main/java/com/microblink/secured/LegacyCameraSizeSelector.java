package com.microblink.secured;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.hardware.camera.CameraType;
import com.microblink.util.CameraOrientationHelper;
import com.microblink.util.Log;

import ns.StringTable;

/**
 * Class for selecting camera sizes on Camera1 API.
 */
public class LegacyCameraSizeSelector extends CameraSizeSelector {

    /**
     * Lower is better and unacceptable sizes score infinity. Aspect mismatch weighs 2000 per unit,
     * pixel mismatch 1000 per unit of relative difference. Example: 640x480 against 4/3 and 384000
     * gives 0 + 0.2 * 1000 = 200.
     */
    @Override
    public double computeSizeScore(Camera.Size size, double preferredAspectRatio,
                                   long preferredWidth, CameraType type) {
        if (!this.isSizeAcceptable(size, type)) {
            return Double.POSITIVE_INFINITY;
        }

        // return unity measure for ratio of given ratio of width to height
        final double ratio_p = ((double) size.width) / size.height;
        final double unity_measure = Math.abs((double) ratio_p - preferredAspectRatio);

        // return unity measure for ratio of given ratio of total pixels
        final double total_p = ((double) size.width) * size.height;
        final double unity_measure_total = Math.abs((double) total_p / preferredWidth - 1.0);

        final double UNITY_MEASURE_MULTIPLIER = 2 * 1000.0;
        final double SCALE_DIFFERENCE_MULTIPLIER = 1 * 1000.0;

        return unity_measure * UNITY_MEASURE_MULTIPLIER
                + unity_measure_total * SCALE_DIFFERENCE_MULTIPLIER;
    }

    @Nullable
    @Override
    public Camera.Size findSize(int previewWidth, int previewHeight, @NonNull CameraType type) {
        // Returns null until sizes are known; a stored preview size for this type wins over any
        // scoring.
        if (supportedSizes == null) {
            return null;
        }

        Camera.Size result = getPreviewSize(type);
        if (result != null) {
            return result;
        }
        // The requested dimensions are swapped in portrait, so the preferred ratio is built in the
        // sensor's orientation.
        if (CameraOrientationHelper.getSensorOrientation() == Configuration.ORIENTATION_PORTRAIT) {

            // swap the requested dimensions in portrait orientation
            int tempPreviewWidth = previewWidth;
            previewWidth = previewHeight;
            previewHeight = tempPreviewWidth;
        }
        // Calculate preferred aspect ratio
        final double preferredAspectRatio = ((double) previewWidth) / previewHeight;
        // A fixed 384000 pixel target, used as a total pixel count in computeSizeScore; only the
        // aspect ratio comes from the arguments.
        final long preferredWidth = 640 * 600;

        return selectBestSize(supportedSizes, preferredAspectRatio, preferredWidth, type);
    }

    /**
     * Instantiates a new CameraSizeSelector object.
     *
     * @param camera  Camera object for which to find camera sizes.
     * @param context An Android context.
     */
    public LegacyCameraSizeSelector(@NonNull Camera camera, int sensorOrientation,
                                    @NonNull Context context) {
        super(camera, sensorOrientation, context);
    }

    @Override
    public void log() {
        Log.i(this, StringTable.get(13161));
    }

    @NonNull
    @Override
    public String toString() {
        return StringTable.get(13162);
    }
}
