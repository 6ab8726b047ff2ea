package com.microblink.util;

import android.annotation.SuppressLint;
import android.hardware.Camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.hardware.HardwareProfiles;

import ns.StringTable;

/**
 * The state is static, so one orientation is shared by every caller in the process, and the last
 * setSensorOrientation call wins.
 */
public class CameraOrientationHelper {

    private static int sensorOrientation = 0;
    private static boolean orientationValid = false;

    /**
     * Sets the camera sensor orientation. If the hardware profile is a fallback profile,
     * the orientation is reset to 0 and marked as invalid.
     *
     * @param sensorOrientation orientation of the sensor
     * @param hardwareProfile hardware profile
     */
    @SuppressLint("ObsoleteSdkInt")
    public static void setSensorOrientation(int sensorOrientation, @NonNull HardwareProfiles hardwareProfile) {
        Log.d(CameraOrientationHelper.class, StringTable.string(6661), sensorOrientation);

        // Orientations from fallback profiles are not used. The stored value resets to 0 and the
        // flag clears, which turns setCameraDisplayOrientation into a logged no-op.
        if (!hardwareProfile.isFallback()) {
            CameraOrientationHelper.sensorOrientation = sensorOrientation;
            orientationValid = true;
        } else {
            Log.d(CameraOrientationHelper.class, StringTable.string(6662));
            CameraOrientationHelper.sensorOrientation = 0;
            orientationValid = false;
        }

        Log.d(CameraOrientationHelper.class, StringTable.string(6663), CameraOrientationHelper.sensorOrientation);
    }

    /**
     * Sets the rotation of camera hardware in degrees.
     *
     * @param camera instance of {@link android.hardware.Camera} under rotation
     * @param rotation rotation which should be set in degrees
     * @param sensorOrientation device sensor orientation in degrees
     * @param frontFace is this camera instance front facing
     */
    @SuppressLint("NewApi")
    public static void setCameraDisplayOrientation(@Nullable Camera camera, int rotation, int sensorOrientation, boolean frontFace) {
        if (camera != null) {
            // The static flag only gates the call. The angle applied comes from the
            // sensorOrientation parameter, not the stored field.
            if (orientationValid) {
                // we need to calculate relative camera orientation
                if (frontFace) {
                    // Adding 360 keeps the dividend non-negative, because Java's % keeps the sign
                    // of its left operand. Example: sensor 270, rotation 0 gives
                    // (270-270+0+360)%360 = 0.
                    camera.setDisplayOrientation((sensorOrientation - 270 + rotation + 360) % 360);
                } else {
                    // Example: sensor 90, rotation 90 gives (90-90+90+360)%360 = 90.
                    camera.setDisplayOrientation((sensorOrientation - 90 + rotation + 360) % 360);
                }
            } else {
                Log.w(CameraOrientationHelper.class, StringTable.string(6664));
            }
        }
    }

    /**
     * Gets sensor orientation. This method should only be called if
     * {@link #isOrientationValid()} is {@code true}.
     *
     * @return absolute orientation of the sensor
     */
    public static int getSensorOrientation() {
        return sensorOrientation;
    }

    /**
     * Checks if current camera orientation is valid.
     *
     * @return true if sensor orientation is valid.
     */
    public static boolean isOrientationValid() {
        return orientationValid;
    }
}
