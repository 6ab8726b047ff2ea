/*
 * Answers two capability questions about the camera chosen by a CameraType, using the Camera2
 * CameraManager obtained from the application context. Both public checks resolve the camera id
 * through findCameraId and then read one characteristic of that camera. Lookup failures are logged
 * and become a false result, except that isHardwareLevelSupported lets a CameraAccessException
 * from reading characteristics reach its caller.
 */
package com.microblink.secured;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.microblink.hardware.camera.CameraType;
import com.microblink.util.Log;

import ns.StringTable;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraUtils {

    /**
     * @param context Android context
     * @param cameraType camera type
     * @return true if camera has known hardware level other than INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY,
     * otherwise false
     * @throws CameraAccessException if camera characteristics could not be read
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean isHardwareLevelSupported(@NonNull Context context, @NonNull CameraType cameraType) throws CameraAccessException {
        // If the cast service lookup yields null, the check ends with false.
        CameraManager manager = (CameraManager) context.getApplicationContext().getSystemService(StringTable.get(12334));

        if (manager == null) {
            Log.e(Camera2Controller.class, StringTable.get(12335));
            return false;
        }

        String cameraId = findCameraId(manager, cameraType);
        if (cameraId == null) {
            Log.e(Camera2Controller.class, StringTable.get(12336), cameraType);
            return false;
        }

        // Unlike in hasAutoFocus, this call is not wrapped, so a CameraAccessException propagates
        // as the throws clause declares.
        CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);

        Integer level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (level != null) {
            // The log distinguishes FULL and LIMITED; every other level, LEGACY included, shares
            // the third label.
            Log.d(Camera2Controller.class, StringTable.get(12341),
                    (level == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL ? StringTable.get(12338) :
                            (level == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED ?  StringTable.get(12339) : StringTable.get(12340))));

            // Any reported level other than LEGACY counts as supported, so FULL or LIMITED give
            // true and LEGACY gives false; a missing level falls through to false.
            return level != CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
        }

        Log.d(Camera2Controller.class, StringTable.get(12337));
        return false;
    }

    /**
     * Returns the id matching cameraType, or null when the id list cannot be read, when any
     * scanned camera lacks a lens-facing value, or when no camera of the requested facing exists.
     */
    private static String findCameraId(CameraManager cameraManager, CameraType cameraType) {
        String[] cameras;
        try {
            // Each kind of failure reading the id list is logged under its own message and yields
            // null, so callers see an absent camera instead of an exception.
            cameras = cameraManager.getCameraIdList();
        } catch (AssertionError e) {
            Log.w(Camera2Controller.class, StringTable.get(12333));
            return null;
        } catch (NullPointerException e) {
            Log.w(Camera2Controller.class, StringTable.get(12332));
            return null;
        } catch (NumberFormatException e) {
            Log.w(Camera2Controller.class, StringTable.get(12331));
            return null;
        } catch (Throwable t) {
            // unknown error occurred
            Log.w(Camera2Controller.class, t, StringTable.get(12330));
            return null;
        }
        String backFaceCamera = null;
        String frontFaceCamera = null;
        // Only the first front-facing and first back-facing ids are kept; later cameras with the
        // same facing, and cameras with any other facing value, are ignored.
        for (String cameraId : cameras) {
            try {
                CameraCharacteristics chars = cameraManager.getCameraCharacteristics(cameraId);
                Integer lensFacing = chars.get(CameraCharacteristics.LENS_FACING);
                if (lensFacing != null) {
                    if (lensFacing == CameraMetadata.LENS_FACING_FRONT) {
                        if (frontFaceCamera == null) {
                            frontFaceCamera = cameraId;
                        }
                    } else if (lensFacing == CameraMetadata.LENS_FACING_BACK) {
                        if (backFaceCamera == null) {
                            backFaceCamera = cameraId;
                        }
                    }
                } else {
                    // unknown lens facing aborts the lookup
                    Log.w(Camera2Controller.class, StringTable.get(12323));
                    return null;
                }
            } catch (CameraAccessException e) {
                // An access failure on one camera only skips that id and the scan continues,
                // whereas every other caught error aborts the lookup with null.
                Log.e(Camera2Controller.class, e, StringTable.get(12328) + cameraId + StringTable.get(12329));
            } catch (AssertionError e) {
                Log.w(Camera2Controller.class, StringTable.get(12327));
                return null;
            } catch (NullPointerException e) {
                Log.w(Camera2Controller.class, StringTable.get(12326));
                return null;
            } catch (NumberFormatException e) {
                Log.w(Camera2Controller.class, StringTable.get(12325));
                return null;
            } catch (Throwable t) {
                // unknown error occurred
                Log.w(Camera2Controller.class, t, StringTable.get(12324));
                return null;
            }
        }
        // CAMERA_DEFAULT prefers the back camera and falls back to the front one, so a device with
        // only a front camera still yields an id; any other camera type yields null.
        if (cameraType == CameraType.CAMERA_DEFAULT) {
            if (backFaceCamera != null) {
                return backFaceCamera;
            } else {
                return frontFaceCamera;
            }
        } else if (cameraType == CameraType.CAMERA_BACKFACE) {
            return backFaceCamera;
        } else if (cameraType == CameraType.CAMERA_FRONTFACE) {
            return frontFaceCamera;
        } else {
            return null;
        }
    }

    @SuppressWarnings("WeakerAccess")
    @UiThread
    public static boolean hasAutoFocus(@NonNull Context context, @NonNull CameraType cameraType) {
        CameraManager manager = (CameraManager) context.getApplicationContext().getSystemService(StringTable.get(12342));

        if (manager == null) {
            Log.e(Camera2Controller.class, StringTable.get(12343));
            return false;
        }

        try {
            String cameraId = findCameraId(manager, cameraType);
            if (cameraId == null) {
                Log.e(Camera2Controller.class, StringTable.get(12344), cameraType);
                return false;
            }

            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            Float focusDistance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
            if (focusDistance != null) {
                Log.i(Camera2Controller.class, StringTable.get(12345), cameraType, focusDistance);
                // In Camera2 a minimum focus distance of 0 marks a fixed-focus lens, so any
                // non-zero value, e.g. 10.0, reports auto focus.
                return (focusDistance != 0.0f);
            } else {
                // unknown minimum focus distance is treated as auto focus
                return true;
            }
        } catch (CameraAccessException e) {
            // Read failures here report no auto focus instead of propagating.
            return false;
        }
    }
}
