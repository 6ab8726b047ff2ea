/*
 * Picks a Camera2 camera id for a requested facing and remembers its type and sensor orientation.
 * selectCamera makes one pass over all ids and keeps at most one back-facing and one front-facing
 * candidate. It then chooses between them by the preferred type; getOpenedCameraType and
 * isOrientation270 read what that call stored. A camera counts as focusing when its minimum focus
 * distance is present and nonzero. A camera with no facing value, or a kept candidate with no
 * sensor orientation, aborts the call with a RuntimeException. Cameras of other facings are
 * ignored.
 */
package com.microblink.secured;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.hardware.camera.CameraType;
import com.microblink.util.Log;

import ns.StringTable;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraSelector {

    /**
     * Sensor orientation in degrees of the last selection. It is -1 before any selection, and also
     * when the requested facing had no candidate.
     */
    private int selectedOrientation = -1;

    private CameraType selectedType;

    /**
     * Reset the info about previously selected camera.
     */
    public void clear() {
        selectedType = null;
    }

    /**
     * Get the currently selected video source
     */
    @Nullable
    public CameraType getOpenedCameraType() {
        return selectedType;
    }

    /**
     *
     * Select an appropriate camera, preferring cameras which support focusing.
     *
     * @param cameraManager The android manager for cameras.
     * @param preferredCameraType The hinted type for the camera.
     * @return The selected camera id or null if no appropriate camera has been found.
     */
    @Nullable
    public String selectCamera(@NonNull CameraManager cameraManager, @NonNull CameraType preferredCameraType) throws CameraAccessException {
        final String[] cameraIdList = cameraManager.getCameraIdList();

        Log.i(this, LogMessageBuilder.begin(StringTable.get(42328)).append(cameraIdList.length).toString());

        // selectedForward holds the back-facing candidate and indicative records whether it can
        // focus. selectedBackward and backwardSupportFocus do the same for front-facing cameras.
        // An orientation of -1 means no candidate yet.
        String selectedForward = null;
        boolean indicative = false;
        int sensorOrientationBack = -1;

        String selectedBackward = null;
        boolean backwardSupportFocus = false;
        int sensorOrientationFront = -1;

        for (String id : cameraIdList) {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
            final Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (facing == null) {
                throw new RuntimeException(StringTable.get(42336) + id + StringTable.get(42329));
            }

            // The first back camera is taken whatever its focus. A later one replaces it only if
            // the kept one cannot focus and the new one can; once a focusing candidate is kept,
            // every later one is skipped with a warning. For ids 0 (distance 0), 2 (distance 10)
            // and 3 (distance 5): 0 is taken, 2 replaces it and 3 is skipped.
            if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                Log.i(this, StringTable.get(42333));
                if (selectedForward == null) {
                    Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                    if (sensorOrientation == null) {
                        throw new RuntimeException(StringTable.get(42330) + id + StringTable.get(42329));
                    }
                    sensorOrientationBack = sensorOrientation.intValue();

                    Log.i(this, StringTable.get(42334), sensorOrientationBack);

                    Float minimalFocusDistance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
                    // Camera2 reports a minimum focus distance of 0 for fixed-focus lenses, and a
                    // missing value is treated the same way.
                    if (minimalFocusDistance == null || minimalFocusDistance.floatValue() == 0.0f) {
                        indicative = false;
                    } else {
                        indicative = true;
                    }
                    selectedForward = id;
                } else {
                    if (indicative) {
                        Log.w(this, StringTable.get(42335), selectedForward);
                        continue;
                    }

                    Float minimalFocusDistance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
                    if (minimalFocusDistance == null || minimalFocusDistance.floatValue() == 0.0f) {
                        continue;
                    }

                    // Orientation is read only after the focus check passes, so a skipped camera
                    // never overwrites the kept candidate's orientation.
                    Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                    if (sensorOrientation == null) {
                        throw new RuntimeException(StringTable.get(42330) + id + StringTable.get(42329));
                    }
                    sensorOrientationBack = sensorOrientation.intValue();
                    Log.i(this, StringTable.get(42334), sensorOrientationBack);

                    indicative = true;
                    selectedForward = id;
                }
            } else if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                // Front cameras follow the same take-first-then-upgrade rule, using the separate
                // front-facing variables.
                if(selectedBackward == null) {
                    Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                    if(sensorOrientation == null) {
                        throw new RuntimeException(StringTable.get(42330) + id + StringTable.get(42329));
                    }
                    sensorOrientationFront = sensorOrientation.intValue();
                    Log.i(this, StringTable.get(42331), sensorOrientationFront);

                    Float minimalFocusDistance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
                    if (minimalFocusDistance == null || minimalFocusDistance.floatValue() == 0.0f) {
                        backwardSupportFocus = false;
                    } else {
                        backwardSupportFocus = true;
                    }
                    selectedBackward = id;
                } else {
                    if (backwardSupportFocus) {
                        Log.w(this, StringTable.get(42332), selectedBackward);
                        continue;
                    }

                    Float minimalFocusDistance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
                    if(minimalFocusDistance == null || minimalFocusDistance.floatValue() == 0.0f) {
                        continue;
                    }

                    Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                    if (sensorOrientation == null) {
                        throw new RuntimeException(StringTable.get(42330) + id + StringTable.get(42329));
                    }
                    sensorOrientationFront = sensorOrientation.intValue();
                    Log.i(this, StringTable.get(42331), sensorOrientationFront);

                    backwardSupportFocus = true;
                    selectedBackward = id;
                }
            }
        }

        String selected = null;

        // Default prefers the back candidate and falls back to the front one, throwing only when
        // neither exists. The explicit types never fall back. A preferred type that matches none
        // of the three branches leaves the fields unchanged and returns null.
        if (preferredCameraType == CameraType.CAMERA_DEFAULT) {
            if (selectedForward != null) {
                selectedType = CameraType.CAMERA_BACKFACE;
                selected = selectedForward;
                selectedOrientation = sensorOrientationBack;
            } else {
                selectedType = CameraType.CAMERA_FRONTFACE;
                selected = selectedBackward;
                selectedOrientation = sensorOrientationFront;
            }
            if (selected == null) {
                // Cleared on failure so that getOpenedCameraType does not report a camera that was
                // not chosen; selectedOrientation is already -1 at this point.
                selectedType = null;
                throw new RuntimeException(StringTable.get(42337));
            }
        } else if (preferredCameraType == CameraType.CAMERA_BACKFACE) {
            selectedType = CameraType.CAMERA_BACKFACE;
            selected = selectedForward;
            selectedOrientation = sensorOrientationBack;
            if(selected == null) {
                selectedType = null;
                throw new RuntimeException(StringTable.get(42338));
            }
        } else if (preferredCameraType == CameraType.CAMERA_FRONTFACE) {
            selectedType = CameraType.CAMERA_FRONTFACE;
            selected = selectedBackward;
            selectedOrientation = sensorOrientationFront;
            if(selected == null) {
                selectedType = null;
                throw new RuntimeException(StringTable.get(42339));
            }
        }

        Log.i(this, StringTable.get(42340), selected);
        Log.i(this, StringTable.get(42341), selectedOrientation);

        return selected;
    }

    /**
     * True only when the last selected sensor is mounted at 270 degrees, and false while
     * selectedOrientation is -1.
     */
    public boolean isOrientation270() {
        return selectedOrientation == 270;
    }

}
