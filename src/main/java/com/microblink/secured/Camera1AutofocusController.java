package com.microblink.secured;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.hardware.HardwareProfiles;
import com.microblink.hardware.camera.AutofocusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Autofocus by repeated {@link Camera#autoFocus(Camera.AutoFocusCallback)} calls. Each result
 * arrives in {@link Camera1FocusCallback}, which schedules the next attempt: a recheck after a
 * success, a short retry after a failure. Retries are posted on the given handler.
 */
public class Camera1AutofocusController implements FocusController {

    /** The camera being focused; null once disposed. */
    Camera camera;
    /** Result of the last autofocus call. */
    boolean focused;
    /** Whether an autofocus call is outstanding. */
    boolean focusBusy;

    private AutofocusListener listener;
    private HardwareProfiles profile;
    private final Handler handler;
    private Rect[] meteringAreas;
    private int focusAttempts;
    /** The scheduled next attempt, null when none is pending. */
    private Runnable pending;

    public Camera1AutofocusController(@Nullable AutofocusListener listener, @NonNull HardwareProfiles profile, @NonNull Handler handler) {
        this.listener = listener;
        this.profile = profile;
        this.handler = handler;
    }

    public static AutofocusListener getListener(Camera1AutofocusController controller) {
        return controller.listener;
    }

    public static Rect[] getMeteringAreas(Camera1AutofocusController controller) {
        return controller.meteringAreas;
    }

    public static HardwareProfiles getProfile(Camera1AutofocusController controller) {
        return controller.profile;
    }

    /** Whether the camera is focused, as known before the current result is recorded. */
    public static boolean getFocusState(Camera1AutofocusController controller) {
        return controller.focused;
    }

    public static int getFocusAttempts(Camera1AutofocusController controller) {
        return controller.focusAttempts;
    }

    public static int setFocusAttempts(Camera1AutofocusController controller, int focusAttempts) {
        controller.focusAttempts = focusAttempts;
        return focusAttempts;
    }

    /** Drops the scheduled attempt, if any. */
    public static void resetPending(Camera1AutofocusController controller) {
        if (controller.pending != null) {
            controller.handler.removeCallbacks(controller.pending);
            controller.pending = null;
        }
    }

    /** Whether focusing is running or already scheduled. */
    public static boolean isFocusing(Camera1AutofocusController controller) {
        return controller.focusBusy || controller.pending != null;
    }

    /** Counts one more failed attempt before the next one is tried. */
    public static void prepareFocus(Camera1AutofocusController controller) {
        controller.focusAttempts++;
    }

    /** Schedules the next autofocus call after the delay, replacing any scheduled one. */
    public static void scheduleRetry(final Camera1AutofocusController controller, long delayMs) {
        resetPending(controller);
        if (controller.camera == null) {
            return;
        }
        controller.pending = new Runnable() {
            @Override
            public void run() {
                controller.pending = null;
                controller.startFocus(true);
            }
        };
        controller.handler.postDelayed(controller.pending, delayMs);
    }

    @Override
    public void setCamera(@Nullable Camera camera) {
        if (camera != null) {
            this.camera = camera;
        }
    }

    @Override
    public void onFocusMoveEnd() {
    }

    @Override
    public void onPreviewStarted() {
    }

    @Override
    public void onPreviewStopped() {
        resetPending(this);
    }

    @Override
    public boolean isFocusInProgress() {
        return focusBusy;
    }

    @Override
    public boolean isContinuous() {
        return false;
    }

    @Override
    public boolean isCameraFocused() {
        return focused;
    }

    @Override
    public void startFocus(boolean forceRefocus) {
        if ((!forceRefocus && focused) || focusBusy || camera == null) {
            return;
        }
        if (listener != null) {
            listener.onAutofocusStarted(meteringAreas);
        }
        focusBusy = true;
        try {
            camera.autoFocus(new Camera1FocusCallback(this));
        } catch (RuntimeException e) {
            SharedInstances.getPreviewHolder().reportError(e);
            focusBusy = false;
            focused = false;
            if (listener != null) {
                listener.onAutofocusStopped(meteringAreas);
            }
        }
    }

    @Override
    public void cancelFocus() {
        resetPending(this);
        if (camera != null && focusBusy) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                SharedInstances.getPreviewHolder().reportError(e);
            }
            focusBusy = false;
        }
    }

    @Override
    public void resetFocus() {
        focused = false;
        focusAttempts = 0;
    }

    @Override
    public void setFocusAreas(@Nullable Rect[] focusAreas) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            List<Camera.Area> focusList = null;
            List<Camera.Area> meteringList = null;
            if (focusAreas != null) {
                focusList = new ArrayList<>();
                meteringList = new ArrayList<>();
                for (int i = 0; i < focusAreas.length; i++) {
                    if (i < params.getMaxNumFocusAreas()) {
                        focusList.add(new Camera.Area(focusAreas[i], 1000));
                    }
                    if (i < params.getMaxNumMeteringAreas()) {
                        meteringList.add(new Camera.Area(focusAreas[i], 1000));
                    }
                }
            }
            params.setFocusAreas(focusList);
            params.setMeteringAreas(meteringList);
            camera.setParameters(params);
            meteringAreas = focusAreas;
        } catch (RuntimeException e) {
            SharedInstances.getPreviewHolder().reportError(e);
        }
    }

    @Override
    public boolean supportsFocus() {
        return true;
    }

    @Override
    public void dispose() {
        resetPending(this);
        camera = null;
        listener = null;
        meteringAreas = null;
        profile = null;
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
