package com.microblink.hardware.camera.camera1.frame;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.secured.CameraController;

/**
 * One Camera1 preview buffer with the stamps of the frame it currently holds. Recycling returns
 * it to its pool and gives its buffer back to the camera through the controller.
 */
public class Camera1PreviewFrame implements PreviewFrameBuffer {
    private final int width;
    private final int height;
    @Nullable
    private byte[] data;
    private long frameNumber;
    private long timestamp;
    private boolean focused;
    @Nullable
    private final Camera1FrameBufferPool pool;
    @Nullable
    private final CameraController controller;

    Camera1PreviewFrame(int width, int height, @NonNull byte[] data, @Nullable Camera1FrameBufferPool pool,
                        @Nullable CameraController controller) {
        this.width = width;
        this.height = height;
        this.data = data;
        this.pool = pool;
        this.controller = controller;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Nullable
    public byte[] getData() {
        return data;
    }

    public void setData(@Nullable byte[] data) {
        this.data = data;
    }

    @Nullable
    @Override
    public byte[] getCallbackBuffer() {
        return data;
    }

    public long getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(long frameNumber) {
        this.frameNumber = frameNumber;
    }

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
    public void recycle() {
        if (pool != null) {
            pool.release(this);
        }
        if (controller != null) {
            controller.onPreviewFrame(this);
        }
    }
}
