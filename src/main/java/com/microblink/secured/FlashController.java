/*
 * Tracks Camera2 flash availability and waits for capture results to confirm that a requested
 * flash change took effect. A caller arms a callback with the desired state, and each capture
 * result then advances a frame counter. The callback fires once: with true when the reported flash
 * state matches the request, or with false once more than 30 frames pass without a match. The
 * requested flag, the counter and the pending callback are held in atomics.
 */
package com.microblink.secured;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import androidx.annotation.NonNull;

import com.microblink.hardware.SuccessCallback;
import com.microblink.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import ns.StringTable;

/**
 * for api level >= 21
 */
@TargetApi(21)
/**
 * A class responsible for reading information regarding the flash
 */
/* package */class FlashController {

    /**
     * Whether flash was requested to be on
     */
    private AtomicBoolean flashRequested;
    /**
     * If flash is available
     */
    private boolean flashAvailable = false;

    /**
     * When flash changes, this callback is notified
     */
    private AtomicReference<SuccessCallback> pendingCallback = new AtomicReference<SuccessCallback>(null);
    /**
     * Number of frame updates during flash callback wait
     */
    private AtomicInteger frameCounter;

    /**
     * Throws when the characteristics carry no availability value, rather than treating it as no
     * flash. The value read is also passed to the crash reporter.
     */
    public void readFlashInfo(CameraCharacteristics characteristics) {
        Boolean flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        if (flashAvailable == null) {
            throw new RuntimeException(StringTable.get(16112));
        }
        this.flashAvailable = flashAvailable;
        SharedInstances.getCrashReporter().setFlashAvailable(this.flashAvailable);
    }

    public void applyFlashMode(CaptureRequest.Builder builder, boolean shouldFlash) {
        if (shouldFlash) {
            builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
        } else {
            builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        }
    }

    /**
     * When asynchronously requesting flash on, this callback will be notified once the flash actually lights up
     */
    public void armCallback(boolean shouldFlash, SuccessCallback callback) {
        // Resetting the counter restarts the 30-frame limit for each armed request.
        this.flashRequested.set(shouldFlash);
        this.pendingCallback.set(callback);
        this.frameCounter.set(0);
    }

    public void onCaptureResult(@NonNull TotalCaptureResult totalCaptureResult) {
        if (pendingCallback.get() == null) {
            return; // nothing to do here
        }
        int frameSinceLastFlashUpdate = this.frameCounter.incrementAndGet();
        Integer flashState = totalCaptureResult.get(CaptureResult.FLASH_STATE);
        Log.d(this, StringTable.get(16113), flashState);
        SharedInstances.getCrashReporter().setFlashState(flashState);
        // A FIRED state confirms an on request, and READY or a missing state confirms an off
        // request. Any other state is ignored.
        if (flashState != null && flashState != CaptureResult.FLASH_STATE_READY) {
            if (flashState == CaptureResult.FLASH_STATE_FIRED) {
                if (flashRequested.get()) {
                    // getAndSet(null) clears the pending callback before invoking it. Each armed
                    // callback therefore runs at most once, and later results return early.
                    pendingCallback.getAndSet(null).onOperationDone(true);
                } else if (frameSinceLastFlashUpdate > 30) {
                    SuccessCallback callback = pendingCallback.getAndSet(null);
                    flashRequested.set(false);
                    callback.onOperationDone(false);
                }
            }
            // don't care about other values
        } else if (!flashRequested.get()) {
            pendingCallback.getAndSet(null).onOperationDone(true);
        } else if (frameSinceLastFlashUpdate > 30) {
            SuccessCallback callback = pendingCallback.getAndSet(null);
            flashRequested.set(true);
            callback.onOperationDone(false);
        }
    }

    public FlashController() {
        init();
    }

    public boolean isFlashAvailable() {
        return flashAvailable;
    }

    /**
     * Replaces the requested flag and the counter with fresh atomics but leaves any pending
     * callback in place.
     */
    public void init() {
        this.flashRequested = new AtomicBoolean(false);
        this.frameCounter = new AtomicInteger(0);
    }
}
