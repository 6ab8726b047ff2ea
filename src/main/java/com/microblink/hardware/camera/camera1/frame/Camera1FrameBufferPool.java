package com.microblink.hardware.camera.camera1.frame;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.secured.CameraController;
import com.microblink.secured.FrameProcessingOptions;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * A fixed set of preview buffers of one size. Frames are obtained from the free ones; a buffer
 * the camera filled is found again by its byte array.
 */
public class Camera1FrameBufferPool implements Camera1FrameSource {
    private final int width;
    private final int height;
    private final int bufferSize;
    private final int capacity;
    @Nullable
    private CameraController controller;
    @Nullable
    private final FrameProcessingOptions options;
    private final List<Camera1PreviewFrame> all = new ArrayList<>();
    private final ArrayDeque<Camera1PreviewFrame> free = new ArrayDeque<>();

    public Camera1FrameBufferPool(int width, int height, int bufferSize, int capacity,
                                  @Nullable CameraController controller, @Nullable FrameProcessingOptions options) {
        this.width = width;
        this.height = height;
        this.bufferSize = bufferSize;
        this.capacity = capacity;
        this.controller = controller;
        this.options = options;
    }

    /**
     * A free frame; a new buffer is made while fewer than the capacity exist, and past it a
     * frame outside the pool.
     */
    @NonNull
    public synchronized Camera1PreviewFrame obtain() {
        Camera1PreviewFrame frame = free.poll();
        if (frame != null) {
            return frame;
        }
        if (all.size() < capacity) {
            frame = newFrame();
            all.add(frame);
            return frame;
        }
        return newFrame();
    }

    /**
     * The pool's frame whose buffer is the given array, or null when the array is none of them.
     */
    @Nullable
    public synchronized Camera1PreviewFrame wrap(@Nullable byte[] data) {
        for (Camera1PreviewFrame frame : all) {
            if (frame.getCallbackBuffer() == data) {
                free.remove(frame);
                return frame;
            }
        }
        return null;
    }

    @NonNull
    private Camera1PreviewFrame newFrame() {
        Camera1PreviewFrame frame = new Camera1PreviewFrame(0, -1, -1, this, controller);
        frame.setData(new byte[bufferSize]);
        return frame;
    }

    /**
     * A frame of this pool becomes free again; a frame made past the capacity is dropped.
     */
    @Override
    public synchronized void recycleFrame(@NonNull Camera1PreviewFrame frame) {
        if (all.contains(frame) && !free.contains(frame)) {
            free.add(frame);
        }
    }

    public synchronized void dispose() {
        all.clear();
        free.clear();
        controller = null;
    }
}
