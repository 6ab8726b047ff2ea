package com.microblink.secured;

import android.graphics.Rect;
import android.hardware.Camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.hardware.HardwareProfiles;
import com.microblink.hardware.camera.AutofocusListener;
import com.microblink.util.Log;

import java.util.ArrayList;
import java.util.List;

import ns.StringTable;

/**
 * A class for asynchronous autofocusing of the camera by calling
 * {@link Camera#autoFocus(Camera.AutoFocusCallback)}.
 *
 * @see FocusController
 */
public class AutofocusController implements FocusController {

    /**
     * Whether to trigger autofocus continuously
     */
    private boolean continuousMode;
    /**
     * Whether the autofocus is focused and should not focus again.
     */
    private boolean focused;

    /**
     * Whether focusing is in progress
     */
    private boolean focusing = false;

    /**
     * Current focus areas, may be null if not set or unsupported
     */
    private Rect[] focusAreas = null;

    /**
     * Holds camera info describing capabilities of camera used for preview
     */
    private HardwareProfiles cameraInfo;

    /**
     * Whether auto focus was activated on the camera and callback hasn't been called yet.
     */
    private boolean autoFocusActive = false;
    /**
     * the camera on which focus changes are made
     */
    private Camera camera;
    /**
     * Listener for autofocus events. Use this to get those events.
     */
    private AutofocusListener listener;

    /**
     * Create a new {@link AutofocusController}. Note that the passed {@link HardwareProfiles} must be loaded.
     *
     * @param listener     the listener which will be notified of autofocus events
     * @param cameraInfo   structure describing the attributes of the camera used in the preview
     * @param continuousMode should the autofocus be continuous
     * @throws IllegalArgumentException if the passed {@link HardwareProfiles} are not loaded correctly.
     */
    public AutofocusController(@NonNull AutofocusListener listener, @NonNull HardwareProfiles cameraInfo, boolean continuousMode) {
        // Both fields are assigned before the check, so the exception does not stop this object
        // from holding them.
        this.listener = listener;
        this.cameraInfo = cameraInfo;
        if (!cameraInfo.isLoaded()) {
            throw new IllegalArgumentException(StringTable.get(2821));
        }
        this.continuousMode = continuousMode;
    }

    /**
     * Static accessors give the helper callback objects access to private state. Each setter
     * returns the value it stored.
     */
    public static boolean setFocusing(AutofocusController controller, boolean focusing) {
        controller.focusing = focusing;
        return focusing;
    }

    public static Rect[] getFocusAreas(AutofocusController controller) {
        return controller.focusAreas;
    }

    public static Camera getCamera(AutofocusController controller) {
        return controller.camera;
    }

    public static boolean setAutoFocusActive(AutofocusController controller, boolean autoFocusActive) {
        controller.autoFocusActive = autoFocusActive;
        return autoFocusActive;
    }

    public static AutofocusListener getListener(AutofocusController controller) {
        return controller.listener;
    }

    public static boolean setFocused(AutofocusController controller, boolean focused) {
        controller.focused = focused;
        return focused;
    }

    public static HardwareProfiles getCameraInfo(AutofocusController controller) {
        return controller.cameraInfo;
    }

    @Override
    public void setCamera(@Nullable Camera camera) {
        // A null camera is ignored, and the previously set camera stays in use.
        if (camera == null) {
            return;
        }
        this.camera = camera;
        camera.setAutoFocusMoveCallback(new AutoFocusMoveListener(this));
    }

    @Override
    public void onFocusMoveEnd() {
        // do nothing
    }

    @Override
    public void onPreviewStarted() {
        // do nothing
    }

    @Override
    public void onPreviewStopped() {
        // do nothing
    }

    @Override
    public boolean isFocusInProgress() {
        Log.v(this, StringTable.get(2822), focusing, autoFocusActive);
        // Either flag alone counts as in progress.
        return focusing || autoFocusActive;
    }

    @Override
    public boolean isContinuous() {
        return continuousMode;
    }

    @Override
    public boolean isCameraFocused() {
        return focused;
    }

    @Override
    public void startFocus(boolean forceRefocus) {
        // Already focused skips unless forced. An outstanding autofocus call is never restarted,
        // even when forced. Without a camera nothing happens.
        if (!forceRefocus && focused) {
            return;
        }
        if (autoFocusActive) {
            return;
        }
        if (camera == null) {
            return;
        }

        Log.v(this, StringTable.get(2825));

        CameraParamsConfigurator configurator;
        Camera.Parameters cameraParams;

        try {
            // If the parameters cannot be read, the error is reported and focusing is not started.
            configurator = new CameraParamsConfigurator(camera);
        } catch (RuntimeException e) {
            SharedInstances.getPreviewHolder().reportError(e);
            Log.w(this, e, StringTable.get(2830));
            return;
        }

        // set correct focus mode
        configurator.setFocusModeByPreference(continuousMode);

        try {
            // A failure to apply the focus mode is only reported, and autofocus is still attempted
            // with the current parameters.
            configurator.applyTo(camera);
        } catch (RuntimeException e) {
            SharedInstances.getPreviewHolder().reportError(e);
            Log.w(this, e, StringTable.get(2826));
        }

        // The start event goes out before autoFocus is called. If that call throws, a matching
        // stopped event follows.
        if (listener != null) {
            // report focus start, even though it is actually not started yet
            listener.onAutofocusStarted(focusAreas);
        }

        // Both flags are set before autoFocus so the state is already active when its callback
        // runs. On an exception they are rolled back and focused is cleared.
        autoFocusActive = true;
        focusing = true;
        try {
            camera.autoFocus(new AutoFocusCallbackImpl(this));
        } catch (RuntimeException e) {
            SharedInstances.getPreviewHolder().reportError(e);
            Log.w(this, e, StringTable.get(2827));
            // autofocus could not be started, reset state
            autoFocusActive = false;
            focusing = false;
            focused = false;
            // notify that focusing stopped
            if (listener != null) {
                listener.onAutofocusStopped(focusAreas);
            }

            if (camera != null) {
                try {
                    // This fallback focus mode is applied after a failed start. Errors here are
                    // reported and not rethrown.
                    cameraParams = camera.getParameters();
                    cameraParams.setFocusMode(StringTable.get(2828));
                    camera.setParameters(cameraParams);
                } catch (RuntimeException e2) {
                    SharedInstances.getPreviewHolder().reportError(e2);
                    Log.w(this, e2, StringTable.get(2829));
                }
            }
        }
    }

    @Override
    public void cancelFocus() {
        // Cancelling only happens while an autofocus call is outstanding. The in-progress flags are
        // cleared here, since the completion callback may not run after a cancel.
        if (camera != null && autoFocusActive) {
            // autofocus was active, stop all focusing
            try {
                camera.cancelAutoFocus();

                Camera.Parameters cameraParams = camera.getParameters();
                cameraParams.setFocusMode(StringTable.get(2823));
                camera.setParameters(cameraParams);
            } catch (RuntimeException e) {
                SharedInstances.getPreviewHolder().reportError(e);
                Log.w(this, e, StringTable.get(2824));
            }
            autoFocusActive = false;
            focusing = false;
        }
    }

    @Override
    public void resetFocus() {
        // Only focused is cleared, so the next startFocus(false) runs again.
        focused = false;
    }

    @Override
    public void setFocusAreas(@Nullable Rect[] focusAreas) {
        Camera.Parameters cameraParams;
        if (camera != null) {
            try {
                cameraParams = camera.getParameters();
            } catch (RuntimeException e) {
                SharedInstances.getPreviewHolder().reportError(e);
                Log.w(this, e, StringTable.get(2834));
                return;
            }

            // Null clears both focus and metering areas.
            if (focusAreas == null) {
                cameraParams.setMeteringAreas(null);
                cameraParams.setFocusAreas(null);
            } else {
                List<Camera.Area> focusList = new ArrayList<>();
                // Each list is capped by the device maximum and by the array length, so a maximum
                // of 0 gives an empty list. Every area gets weight 1000, the top of the
                // Camera.Area range of 1 to 1000.
                for (int i = 0; i < cameraParams.getMaxNumFocusAreas() && i < focusAreas.length; ++i) {
                    Log.d(this, StringTable.get(2831), focusAreas[i]);
                    focusList.add(new Camera.Area(focusAreas[i], 1000));
                }

                List<Camera.Area> meteringList = new ArrayList<>();
                for (int i = 0; i < cameraParams.getMaxNumMeteringAreas() && i < focusAreas.length; ++i) {
                    Log.d(this, StringTable.get(2832), focusAreas[i]);
                    meteringList.add(new Camera.Area(focusAreas[i], 1000));
                }
                cameraParams.setMeteringAreas(meteringList);
                cameraParams.setFocusAreas(focusList);
            }

            try {
                camera.setParameters(cameraParams);
                // The stored areas change only after the camera accepts the parameters, so the
                // listener always sees the last applied areas.
                this.focusAreas = focusAreas;
            } catch (RuntimeException e) {
                SharedInstances.getPreviewHolder().reportError(e);
                Log.e(this, StringTable.get(2833));
            }
        } else {
            // Without a camera the areas are not stored.
            Log.w(this, StringTable.get(2835));
        }
    }

    @Override
    public boolean supportsFocus() {
        return true;
    }

    @Override
    public void dispose() {
        // After dispose, startFocus and cancelFocus do nothing, and setFocusAreas only logs,
        // because the camera is null.
        camera = null;
        listener = null;
        focusAreas = null;
        cameraInfo = null;
    }

    private boolean focusPaused = false;

    /**
     * Each returned frame starts a focus pass unless focus is paused; startFocus itself skips
     * the pass while focused or focusing.
     */
    @Override
    public void onRecycled() {
        if (!focusPaused) {
            startFocus(false);
        }
    }

    @Override
    public void releaseFocus() {
        resetFocus();
    }

    @Override
    public void setFocusPaused(boolean paused) {
        focusPaused = paused;
    }
}
