/*
 * Reuses Camera2 frames through an ObjectPool that this class also supplies: getFrame makes new
 * frames bound to this pool, and a frame's recycle comes back through recycleFrame into the pool.
 */
package com.microblink.hardware.camera.camera2.frame;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.secured.FrameProvider;
import com.microblink.secured.ObjectPool;
import com.microblink.secured.PreviewFrame;
import com.microblink.secured.ReaderConfig;

/**
 * Keeps up to {@code size} recycled Camera2 frames for reuse; frames are handed out with the
 * reader's orientation and region of interest.
 */
public class FramePool implements Camera2FrameSource, FrameProvider {

    @NonNull
    private final ObjectPool pool;
    @Nullable
    private final ReaderConfig config;

    public FramePool(int size, @Nullable ReaderConfig config) {
        this.pool = new ObjectPool(this, size);
        this.config = config;
    }

    @NonNull
    public Camera2Frame obtain() {
        Camera2Frame frame = (Camera2Frame) pool.acquire();
        // With a config, every frame handed out is restamped with the reader's current orientation
        // and region, so a reused frame does not keep the ones it had before.
        if (config != null) {
            frame.setOrientation(config.getOrientation());
            frame.setRegionOfInterest(config.getRegionOfInterest());
        }
        return frame;
    }

    @NonNull
    @Override
    public PreviewFrame getFrame() {
        // Each frame is created with this pool as its source.
        return new Camera2Frame(this);
    }

    @Override
    public void recycleFrame(@NonNull Camera2Frame frame) {
        pool.release(frame);
    }
}
