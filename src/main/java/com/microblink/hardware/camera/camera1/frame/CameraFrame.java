package com.microblink.hardware.camera.camera1.frame;

import androidx.annotation.Nullable;

/**
 * A still picture taken by a Camera1 device: its bytes, size, orientation and the metadata the
 * camera thread stamps on it.
 */
public class CameraFrame {
    private final int width;
    private final int height;
    private final int orientation;
    @Nullable
    private byte[] data;
    private boolean focused;
    private boolean mirrored;
    private long frameId;

    public CameraFrame(int width, int height, int orientation) {
        this.width = width;
        this.height = height;
        this.orientation = orientation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOrientation() {
        return orientation;
    }

    @Nullable
    public byte[] getData() {
        return data;
    }

    public void setData(@Nullable byte[] data) {
        this.data = data;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public long getFrameId() {
        return frameId;
    }

    public void setFrameId(long frameId) {
        this.frameId = frameId;
    }

    /**
     * Drops the picture's bytes and flags once it has been delivered.
     */
    public void clearMetadata() {
        data = null;
        focused = false;
        mirrored = false;
    }
}
