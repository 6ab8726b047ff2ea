/*
 * Keeps up to size reused preview frames on a synchronized stack. acquire pops the most recently
 * released frame, or asks the provider for one when the stack is empty.
 */
package com.microblink.secured;

import androidx.annotation.NonNull;

public class ObjectPool {

    private PreviewFrame[] items;
    protected final int     maxIndex;
    private int topIndex = -1;

    private FrameProvider mFactory;

    public ObjectPool(@NonNull FrameProvider factory, int size) {
        this.mFactory = factory;
        items = new PreviewFrame[size];
        maxIndex = size - 1;
    }

    public synchronized void release(@NonNull PreviewFrame item) {
        if (item != null) {
            item.clearMetadata();
            // When the stack is full, the frame is dropped after its metadata is cleared; with
            // size 0, maxIndex is -1 and nothing is kept.
            if (topIndex < maxIndex) {
                items[++topIndex] = item;
            }
        }
    }

    @NonNull
    public synchronized PreviewFrame acquire() {
        PreviewFrame result;
        if (topIndex == -1) {
            result = mFactory.getFrame();
        } else {
            result = items[topIndex--];
        }
        // Every frame returned, pooled or new, has release() called on it first.
        result.release();
        return result;
    }
}
