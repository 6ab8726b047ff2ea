/*
 * Chooses Camera2 output sizes from a camera's stream configuration. It picks a YUV_420_888 video
 * size for the preview stream, and the largest still size in whichever of YUV_420_888 and JPEG
 * offers more pixels. configure must run before the getters, which otherwise return null sizes and
 * a zero selected format. The video size comes from the largest available size, from a hardware
 * profile size, or from a score weighing pixel count and aspect ratio against a target. configure
 * throws RuntimeException when the configuration map or a needed format is missing.
 */
package com.microblink.secured;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;
import android.view.Display;
import android.view.WindowManager;

import com.microblink.hardware.camera.CameraCapabilities;
import com.microblink.hardware.camera.CameraParameters;
import com.microblink.hardware.camera.VideoResolutionPreset;
import com.microblink.util.Log;

import ns.StringTable;

@TargetApi(21)
class Camera2SizeChooser {
    private int defaultFormat = ImageFormat.YUV_420_888;
    private int selectedFormat;

    private CameraCharacteristics characteristics;

    private Size videoSize;
    private Size previewSize;

    private com.microblink.hardware.HardwareProfiles hardwareProfiles;

    public void configure(CameraCharacteristics ch, CameraCapabilities cameraCaps) {
        characteristics = ch;

        VideoResolutionPreset res = cameraCaps.getVideoResolutionPreset();
        // Sizes whose pixel count does not exceed this value score infinity in scoreSize, so they
        // never beat a finite score.
        int maxPixels = cameraCaps.getMinimumPixels();

        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null) {
            throw new RuntimeException(StringTable.get(35417));
        }

        boolean hasDefaultFormat = false;
        for (int val : map.getOutputFormats()) {
            if (val == defaultFormat) {
                hasDefaultFormat = true;
                break;
            }
        }

        if (!hasDefaultFormat) {
            throw new RuntimeException(StringTable.get(35416));
        }

        // Candidates keep the map's order, and the first entry remains the choice when no later
        // size scores strictly lower.
        Size[] sizes = map.getOutputSizes(defaultFormat);

        Size videoSize;

        if (res == VideoResolutionPreset.VIDEO_RESOLUTION_MAX_AVAILABLE) {
            videoSize = findLargestSize(defaultFormat);
        } else {
            videoSize = sizes[0];
            CameraSizeSelector.PreviewSize tabletPreviewSize = null;
            // Back cameras take the profile's legacy settings and front cameras its default
            // settings; any other or unknown facing leaves the profile size null, which sends
            // DEFAULT to screen-based scoring.
            Integer camLensDirection = characteristics.get(CameraCharacteristics.LENS_FACING);
            if(camLensDirection != null &&
                    camLensDirection == CameraCharacteristics.LENS_FACING_BACK) {
                tabletPreviewSize = hardwareProfiles.getLegacySettings();
            } else if(camLensDirection != null &&
                    camLensDirection == CameraCharacteristics.LENS_FACING_FRONT) {
                tabletPreviewSize = hardwareProfiles.getDefaultSettings();
            }

            // A profile size is used only for the DEFAULT preset, and other presets are scored
            // even when a profile size exists.
            if(res == VideoResolutionPreset.VIDEO_RESOLUTION_DEFAULT
                    && tabletPreviewSize != null) {
                videoSize = new Size(tabletPreviewSize.getWidth(), tabletPreviewSize.getHeight());
                Log.i(this, StringTable.get(35407), videoSize);
            } else {
                WindowManager windowManager = (WindowManager)hardwareProfiles.getContext().getSystemService(StringTable.get(35408));
                Display display = windowManager.getDefaultDisplay();
                Point screenSize = new Point();
                display.getSize(screenSize);

                int screenMaxSize = Math.max(screenSize.x, screenSize.y);
                int screenMinSize = Math.min(screenSize.x, screenSize.y);

                // DEFAULT targets the screen's long-to-short ratio, for example 2340x1080 gives
                // about 2.17, while every other scored preset targets 16:9.
                double preferredAspectRatio = res == VideoResolutionPreset.VIDEO_RESOLUTION_DEFAULT ?
                        ((double)screenMaxSize)/screenMinSize : 16.0/9.0;

                Log.i(this, StringTable.get(35409),preferredAspectRatio);

                // Target pixels derive from the preset's ideal height; if it were 1080 at 16:9,
                // the width would round to 1920 and preferredRes would be 2,073,600.
                int preferredHeight = res.getIdealHeight();
                long preferredWidth = Math.round(preferredAspectRatio * preferredHeight);
                long preferredRes = preferredWidth * preferredHeight;

                Log.i(this, StringTable.get(35410), preferredWidth,
                        preferredHeight, screenMaxSize, screenMinSize);

                // default to scoring first resolution
                double minScore = scoreSize(videoSize, preferredAspectRatio, preferredRes, maxPixels);

                // choose better
                for (int j = 1; j < sizes.length; j++) {
                    Log.d(this, StringTable.get(35411), sizes[j]);
                    double score = scoreSize(sizes[j], preferredAspectRatio, preferredRes,
                            maxPixels);
                    Log.v(this, StringTable.get(35412), sizes[j], score);
                    // Only a strictly lower score replaces the choice, so ties keep the earlier
                    // size; against a 1920x1080 target, 1280x720 scores about 667 and 1440x1080
                    // about 789, so 1280x720 wins.
                    if(score < minScore) {
                        videoSize = sizes[j];
                        minScore = score;
                    }
                }
            }
        }

        Log.i(this, StringTable.get(35413), res, videoSize);

        // Stall and minimum frame durations for the chosen size are only logged, not used in the
        // choice.
        long duration = map.getOutputStallDuration(defaultFormat, videoSize);
        Log.i(this, StringTable.get(35414),duration);

        duration = map.getOutputMinFrameDuration(defaultFormat, videoSize);
        Log.i(this, StringTable.get(35415), duration);

        // Stored only once selection is done, so getVideoSize and getVideoResolution stay null
        // until a configure call gets this far.
        this.videoSize = videoSize;

        // pick whichever of YUV_420_888 and JPEG offers the larger maximum size
        Size biggestYuv = findLargestSize(ImageFormat.YUV_420_888);
        // findLargestSize throws when JPEG is not an output format, so configure fails on such
        // cameras even though the video size has already been stored.
        Size biggestJpeg = findLargestSize(ImageFormat.JPEG);

        int biggestYuvPixels = biggestYuv.getWidth() * biggestYuv.getHeight();
        int biggestJpegPixels = biggestJpeg.getWidth() * biggestJpeg.getHeight();

        // Equal pixel counts go to YUV_420_888.
        if (biggestYuvPixels >= biggestJpegPixels) {
            selectedFormat = ImageFormat.YUV_420_888;
            previewSize = biggestYuv;
        } else {
            selectedFormat = ImageFormat.JPEG;
            previewSize = biggestJpeg;
        }
    }

    /**
     * Lower is better. The total-pixel deviation from preferredRes is weighted by 1200 and the
     * aspect-ratio deviation by 1100. For example, 1440x1080 against a 1920x1080 target gives 0.25
     * x 1200 = 300, plus about 0.444 x 1100 ≈ 489, for roughly 789.
     */
    private double scoreSize(Size size, double preferredAspectRatio, long preferredRes, int maxPixels) {
        final double CAM_RATIO_MULTIPLIER = 1100.0;
        final double TOTAL_PIX_MULTIPLIER = 1200.0;

        int pixels = size.getWidth() * size.getHeight();

        double score;
        if (pixels <= maxPixels) {
            score = Double.POSITIVE_INFINITY;
        } else {
            // score based on unity measure for ratio of total pixels
            double unityTotal = Math.abs(((double) size.getWidth() * size.getHeight()) / preferredRes - 1.0) * TOTAL_PIX_MULTIPLIER;

            // score based on unity measure for ratio of width and height
            double ratio = ((double) size.getWidth()) / size.getHeight();

            score = unityTotal + (Math.abs(ratio - preferredAspectRatio) * CAM_RATIO_MULTIPLIER);
        }
        return score;
    }

    public Camera2SizeChooser(com.microblink.hardware.HardwareProfiles hardwareProfiles) {
        this.hardwareProfiles = hardwareProfiles;
    }

    /**
     * Returns the size with the greatest width times height for the format, keeping the earlier
     * one on equal areas; throws RuntimeException if the map is missing or lacks the format.
     */
    private Size findLargestSize(int format) {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null) {
            throw new RuntimeException(StringTable.get(35406));
        }

        boolean hasDefaultFormat = false;
        for (int val : map.getOutputFormats()) {
            if (val == format) {
                hasDefaultFormat = true;
                break;
            }
        }

        if (!hasDefaultFormat) {
            throw new RuntimeException(StringTable.get(35405));
        }

        Size[] sizes = map.getOutputSizes(format);

        Size largest = sizes[0];
        int largest_sz = largest.getWidth() * largest.getHeight();

        for (int i = 1; i < sizes.length; i++) {
            int sz = sizes[i].getWidth() * sizes[i].getHeight();
            if (sz > largest_sz) {
                largest = sizes[i];
                largest_sz = sz;
            }
        }

        return largest;
    }

    /**
     * Null until configure has stored a video size.
     */
    public CameraParameters getVideoResolution() {
        if (videoSize == null) {
            return null;
        }
        return new CameraParameters(videoSize.getWidth(), videoSize.getHeight());
    }

    public Size getVideoSize() {
        return videoSize;
    }

    public int getDefaultFormat() {
        return defaultFormat;
    }

    public int getSelectedFormat() {
        return selectedFormat;
    }

    public Size getPreviewSize() {
        return previewSize;
    }
}
