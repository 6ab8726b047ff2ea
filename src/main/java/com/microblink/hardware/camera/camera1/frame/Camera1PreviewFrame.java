/*
 * Wraps one preview byte buffer together with the frame's stamps, a lock and metadata. The same
 * array serves as its data and as its callback buffer, which is how Camera1FrameBufferPool.wrap
 * finds the frame again by identity. Recycling first returns the frame to its source and then
 * hands it to the controller.
 */
package com.microblink.hardware.camera.camera1.frame;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.hardware.orientation.Orientation;
import com.microblink.secured.CameraController;
import com.microblink.secured.PreviewFrame;

/**
 * One Camera1 preview buffer with the stamps of the frame it currently holds. Recycling returns
 * it to its source and gives its buffer back to the camera through the controller.
 */
public class Camera1PreviewFrame implements PreviewFrameBuffer, PreviewFrame {
    /**
     * Fixed at construction; the buffer pool builds its frames with 0 here and -1 for both sensor
     * values.
     */
    private final int orientation;
    private final int sensorFront;
    private final int sensorBack;
    @Nullable
    private byte[] data;
    private long frameNumber;
    private long timestamp;
    private boolean focused;
    /**
     * -1 means unlocked; any other value is the id of the current holder.
     */
    private long lockId = -1;
    @NonNull
    private Orientation deviceOrientation = Orientation.ORIENTATION_UNKNOWN;
    @Nullable
    private RectF regionOfInterest;
    @NonNull
    private final Camera1FrameSource source;
    @Nullable
    private final CameraController controller;

    public Camera1PreviewFrame(int orientation, int sensorFront, int sensorBack, @NonNull Camera1FrameSource source,
                               @Nullable CameraController controller) {
        this.orientation = orientation;
        this.sensorFront = sensorFront;
        this.sensorBack = sensorBack;
        this.source = source;
        this.controller = controller;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getSensorFront() {
        return sensorFront;
    }

    public int getSensorBack() {
        return sensorBack;
    }

    @Nullable
    public byte[] getData() {
        return data;
    }

    /**
     * Replacing the array changes what getCallbackBuffer returns, so the pool no longer matches
     * the old array to this frame.
     */
    public void setData(@Nullable byte[] data) {
        this.data = data;
    }

    @Nullable
    @Override
    public byte[] getCallbackBuffer() {
        return data;
    }

    @Override
    public long getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(long frameNumber) {
        this.frameNumber = frameNumber;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * Puts the frame back into its pool and hands its buffer back to the camera.
     */
    @Override
    public void recycle() {
        // The source runs first; the buffer pool frees only its own frames and skips one that is
        // already free, so a repeated recycle does not queue it twice.
        source.recycleFrame(this);
        // A frame built without a controller goes back only to its source.
        if (controller != null) {
            controller.onPreviewFrame(this);
        }
    }

    /** Sharpness is measured by the recognizer engine; a frame it has not measured reports -1. */
    @Override
    public double getSharpness() {
        return -1.0;
    }

    @Override
    public void release() {
        lockId = -1;
    }

    @Override
    public boolean setLocked(long id) {
        // Relocking with the same id succeeds: locked with 5, setLocked(7) returns false while
        // setLocked(5) returns true.
        if (lockId != -1 && lockId != id) {
            return false;
        }
        lockId = id;
        return true;
    }

    @Override
    public boolean isLocked() {
        return lockId != -1;
    }

    @Override
    public void clearMetadata() {
        // Only orientation and region are reset; frame number, timestamp, focus flag and lock stay
        // as they were.
        deviceOrientation = Orientation.ORIENTATION_UNKNOWN;
        regionOfInterest = null;
    }

    /**
     * Sets the device orientation, which is separate from the int that getOrientation returns.
     */
    @Override
    public void setOrientation(@NonNull Orientation deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    @Override
    public void setRegionOfInterest(@NonNull RectF roi) {
        this.regionOfInterest = roi;
    }
}
