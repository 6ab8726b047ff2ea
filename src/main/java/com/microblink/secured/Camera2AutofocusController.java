/*
 * Tracks autofocus for the camera2 API. It learns from the camera characteristics whether the lens
 * can focus and whether a locked flag applies, and writes the matching autofocus mode into each
 * capture request. It turns the stream of reported autofocus states into started, stopped and
 * failed events, comparing each state with the previous one so that only transitions are reported.
 * reset() must run before onCaptureResult or setCancelled, because it creates the cancelled flag,
 * which starts as true.
 */
package com.microblink.secured;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import com.microblink.hardware.HardwareProfiles;
import com.microblink.hardware.camera.AutofocusListener;
import com.microblink.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import ns.o;

@TargetApi(21)
class Camera2AutofocusController {

    /**
     * Stays false until initCharacteristics runs, so requests built before that turn autofocus
     * off.
     */
    private boolean hasAutoFocus = false;

    /**
     * Only set on devices where ScreenUtils.isSpecialBrandDevice() is true; elsewhere it stays
     * false.
     */
    private boolean lockedAf = false;
    /**
     * The state from the previous capture result, used to detect entering or leaving a scan.
     */
    private int lastAfState;

    private AtomicBoolean cancelled;

    public void initCharacteristics(CameraCharacteristics c, HardwareProfiles profiles) {
        // We consider that camera has fixed focus only of minimum focus distance is 0. If it is not
        // available, we'll assume that camera has autofocus.
        Float minimumDistance = c.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        boolean hasFixedFocusLens = false;
        if (minimumDistance != null) {
            Log.v(this, o.a(32947), minimumDistance);
            hasFixedFocusLens = minimumDistance == 0;
        }
        Log.i(this, o.a(32948), hasFixedFocusLens);
        hasAutoFocus = !hasFixedFocusLens;

        if (ScreenUtils.isSpecialBrandDevice()) {
            // locked AF is disabled on blacklisted devices
            try {
                // If this get call throws IllegalArgumentException, the catch sets the field to
                // false; a null value leaves the field as it was.
                Boolean lockedAf = c.get(CameraCharacteristicKeys.supportedFlagKey);
                if (lockedAf != null) {
                    if (lockedAf && profiles.isBlacklisted()) {
                        Log.i(this, o.a(32949));
                        lockedAf = false;
                    }
                    this.lockedAf = lockedAf;
                }
            } catch (IllegalArgumentException e) {
                Log.i(this, o.a(32950));
                lockedAf = false;
            }
            Log.i(this, o.a(32951), lockedAf);
        }
    }

    public void applyRequest(CaptureRequest.Builder request) {
        if (hasAutoFocus) {
            request.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        } else {
            request.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
        }
        if (lockedAf) {
            Log.d(this, o.a(32952));
            request.set(CameraKeys.integerKeyOne, 1);
        }
    }

    /**
     * Returns true when the controller is not cancelled and the state is FOCUSED_LOCKED,
     * PASSIVE_UNFOCUSED or NOT_FOCUSED_LOCKED. For example, results of INACTIVE, then ACTIVE_SCAN,
     * then FOCUSED_LOCKED with cancelled false send started and then stopped, and return true on
     * the third result.
     */
    public boolean onCaptureResult(TotalCaptureResult result, AutofocusListener autofocusListener, CameraMeteringController metering) {
        boolean result1 = false;
        Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
        SharedInstances.getPreviewHolder().logValue(afState);
        // A result without an AF state returns false and leaves lastAfState unchanged.
        if (afState == null) {
            Log.wtf(this, o.a(32953));
            return false;
        }
        switch (afState) {
            case CaptureResult.CONTROL_AF_STATE_INACTIVE:
                Log.v(this, o.a(32959));
                if (lastAfState == CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN || lastAfState == CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN) {
                    autofocusListener.onAutofocusStopped(metering.getMeteringAreas());
                }
                break;

            case CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN:
                Log.v(this, o.a(32958));
                if (lastAfState == CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN || lastAfState == CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN) {
                    // A scan that is already running sends no second started event.
                    break;
                }
                autofocusListener.onAutofocusStarted(metering.getMeteringAreas());
                break;
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED:
                Log.v(this, o.a(32957));
                if (lastAfState == CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN || lastAfState == CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN) {
                    autofocusListener.onAutofocusStopped(metering.getMeteringAreas());
                }
                break;
            // Stopped and then failed are sent only when these states end a scan, yet the method
            // still returns true if not cancelled.
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED:
            case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
                Log.v(this, o.a(32954));
                if (lastAfState == CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN || lastAfState == CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN) {
                    autofocusListener.onAutofocusStopped(metering.getMeteringAreas());
                    autofocusListener.onAutofocusFailed();
                }
                if (!cancelled.get()) {
                    result1 = true;
                }
                break;
            case CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN:
                Log.v(this, o.a(32956));
                Log.v(this, o.a(32958));
                if (lastAfState != CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN && lastAfState != CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN) {
                    autofocusListener.onAutofocusStarted(metering.getMeteringAreas());
                }
                break;
            case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
                Log.v(this, o.a(32955));
                if (!cancelled.get()) {
                    // Stopped is sent on the first FOCUSED_LOCKED result even without a preceding
                    // scan, for example straight after INACTIVE; repeated FOCUSED_LOCKED results
                    // send nothing more.
                    if (lastAfState != CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED) {
                        autofocusListener.onAutofocusStopped(metering.getMeteringAreas());
                    }
                    result1 = true;
                } else {
                    Log.v(this, o.a(32957));
                    if (lastAfState == CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN || lastAfState == CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN) {
                        autofocusListener.onAutofocusStopped(metering.getMeteringAreas());
                    }
                }
                break;
            default:
                break;
        }

        // Stored after the switch so the next result is compared with this one; states that the
        // switch ignores are stored too.
        lastAfState = afState;
        return result1;
    }

    public Camera2AutofocusController() {}

    public boolean supportsAutoFocus() {
        return hasAutoFocus;
    }

    public void reset() {
        // A new flag object replaces the old one instead of having its value reset.
        cancelled = new AtomicBoolean(true);
        lastAfState = CaptureResult.CONTROL_AF_STATE_INACTIVE;
    }

    public boolean isFocusing() {
        // True only when the last stored state is FOCUSED_LOCKED or PASSIVE_FOCUSED.
        return lastAfState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED || lastAfState == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED;
    }

    public void setCancelled(boolean value) {
        cancelled.set(value);
    }
}
