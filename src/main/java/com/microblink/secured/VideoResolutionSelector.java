/*
 * Chooses a camera size for a VideoResolutionPreset on top of CameraSizeSelector. findSize returns
 * the preview size for the default preset when there is one; otherwise it targets a 16:9 area
 * derived from the preset's ideal height and lets selectBestSize rank sizes with computeSizeScore.
 * The maximum preset instead takes the largest-area size.
 */
package com.microblink.secured;

import android.content.Context;
import android.hardware.Camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.hardware.camera.CameraType;
import com.microblink.hardware.camera.VideoResolutionPreset;
import com.microblink.util.CameraOrientationHelper;
import com.microblink.util.Log;

import java.util.List;

import ns.StringTable;

/**
 * Camera size selector driven by a {@link VideoResolutionPreset}.
 */
public class VideoResolutionSelector extends CameraSizeSelector {

    private VideoResolutionPreset resolutionPreset;

    public VideoResolutionSelector(@NonNull Camera camera, int cameraId, @NonNull Context context, @NonNull VideoResolutionPreset resolutionPreset) {
        super(camera, cameraId, context);
        this.resolutionPreset = resolutionPreset;
    }

    @Override
    public double computeSizeScore(Camera.Size size, double targetRatio, long targetImageSizePx, CameraType cameraType) {
        // lower score means better match
        if(!isSizeAcceptable(size, cameraType)) {
            return Double.POSITIVE_INFINITY;
        }
        // Area deviation is relative and weighted 1200, ratio deviation absolute and weighted
        // 1100; against a 1920x1080 target, 1280x720 scores about 667 + 0 = 667 and 1440x1080
        // about 300 + 489 = 789, so 1280x720 wins.
        double areaScore = Math.abs((double) size.width * size.height / (double)(targetImageSizePx) - 1.0)*1200;

        double ratioScore = Math.abs((double)size.width/(double)size.height - targetRatio)*1100;

        return areaScore + ratioScore;
    }

    @Nullable
    @Override
    public Camera.Size findSize(int orientation, int layoutOrientation, @NonNull CameraType cameraType) {
        List<Camera.Size> sizes = this.supportedSizes;
        if(sizes == null) {
            return null;
        }
        Log.v(this, StringTable.get(21294), orientation, layoutOrientation);
        // A null preview size falls through to the 16:9 search instead of returning null.
        if(resolutionPreset == VideoResolutionPreset.VIDEO_RESOLUTION_DEFAULT) {
            Camera.Size preview = getPreviewSize(cameraType);
            if(preview != null) {
                return preview;
            }
        }

        CameraOrientationHelper.getSensorOrientation();

        final Camera.Size optimalSize;
        if(resolutionPreset != VideoResolutionPreset.VIDEO_RESOLUTION_MAX_AVAILABLE) {
            // else find best size that matches 16:9 ratio and real area pixels
            final double targetLayoutRatio = 16.0 / 9.0;
            // The target width is rounded before multiplying, e.g. an ideal height of 1080 gives
            // 1920 x 1080 = 2073600 pixels.
            final long targetResPx = (long)(Math.round(resolutionPreset.getIdealHeight() * targetLayoutRatio) * resolutionPreset.getIdealHeight());
            Log.i(this, StringTable.get(21295), Math.round(resolutionPreset.getIdealHeight() * targetLayoutRatio), resolutionPreset.getIdealHeight());
            optimalSize = selectBestSize(this.supportedSizes, targetLayoutRatio, targetResPx, cameraType);
        } else {
            // pick the size with the largest area
            long maxResolution = 0;
            Camera.Size maxSize = null;
            for (Camera.Size size : this.supportedSizes) {
                // The strict comparison below keeps the first size on equal areas, and if no width
                // is a multiple of 4 the result is null.
                if(size.width % 4 != 0) {
                    // skip sizes whose width is not a multiple of 4
                    continue;
                }
                long resolution = ((long)size.width)*size.height;
                if(resolution > maxResolution) {
                    maxResolution = resolution;
                    maxSize = size;
                }
            }

            optimalSize = maxSize;
        }
        return optimalSize;
    }

    @Override
    public void log() {
        Log.i(this, StringTable.get(21296), resolutionPreset);
    }
}
