/*
 * Adds the end-of-capture step for the photinus video. A still picture is taken through the
 * Android camera, four EXIF exposure tags are read from its JPEG and handed to the emulator, and
 * the recording is completed. This class only reads mPhotinusEmulator; while it is null,
 * completion does nothing.
 */
package com.alipay.zoloz.zface.presenter;

import android.hardware.Camera;
import android.media.ExifInterface;

import com.alipay.zoloz.hardware.camera.impl.AndroidImpl;
import com.alipay.zoloz.hardware.camera.widget.AbsSurfaceView;
import com.alipay.zoloz.video.PhotinusEmulator;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

/**
 * A face capture that also records a video of its frames (the photinus emulator). At the end a
 * still picture is taken for its EXIF data, and then the video is completed.
 */
public class ZFaceBaseVideoPresenter extends ZFaceBasePresenter {
    protected volatile PhotinusEmulator mPhotinusEmulator;

    public ZFaceBaseVideoPresenter(ZFaceCallback faceCallback, String appName, AbsSurfaceView absSurfaceView) {
        super(faceCallback, appName, absSurfaceView);
    }

    /** Takes a picture, hands its EXIF exposure values to the emulator, then completes the video. */
    protected void takePictureTogetExfAndtoCompleteVideo() {
        // Only AndroidImpl exposes a Camera; any other implementation, or a null camera, completes
        // the video without EXIF.
        Camera camera = mCameraInterface instanceof AndroidImpl ? ((AndroidImpl) mCameraInterface).getCamera() : null;
        if (camera == null) {
            completeVideo(null);
            return;
        }
        try {
            // takePicture returns at once and the JPEG callback completes the video later; if
            // takePicture throws, the video is completed now without EXIF.
            camera.takePicture(null, null, (jpeg, c) -> completeVideo(readExif(jpeg)));
        } catch (RuntimeException e) {
            completeVideo(null);
        }
    }

    private static HashMap<String, String> readExif(byte[] jpeg) {
        HashMap<String, String> exif = new HashMap<>();
        // A missing or empty JPEG yields an empty map, not null, so completeVideo still passes it
        // to setExtraExifData.
        if (jpeg == null || jpeg.length == 0) {
            return exif;
        }
        try {
            ExifInterface exifInterface = new ExifInterface(new ByteArrayInputStream(jpeg));
            for (String tag : new String[]{ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_F_NUMBER,
                    ExifInterface.TAG_ISO_SPEED_RATINGS, ExifInterface.TAG_FOCAL_LENGTH}) {
                // Absent tags are skipped, so the map holds zero to four entries.
                String value = exifInterface.getAttribute(tag);
                if (value != null) {
                    exif.put(tag, value);
                }
            }
        } catch (Exception e) {
            // On failure, the tags read before it are still returned.
            e.getMessage();
        }
        return exif;
    }

    private void completeVideo(HashMap<String, String> exif) {
        // Read once into a local, since the volatile field could change while this method runs.
        PhotinusEmulator emulator = mPhotinusEmulator;
        if (emulator == null) {
            return;
        }
        if (exif != null) {
            emulator.setExtraExifData(exif);
        }
        // Only an emulator still awaiting frames is moved on; any other state goes straight to
        // complete().
        if (emulator.getCurrentState() == PhotinusEmulator.State.AWAITING_FRAMES) {
            emulator.setCurrentState(PhotinusEmulator.State.AWAITING_COMPLETION);
        }
        emulator.complete();
    }
}
