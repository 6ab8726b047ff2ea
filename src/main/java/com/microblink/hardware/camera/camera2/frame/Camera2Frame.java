package com.microblink.hardware.camera.camera2.frame;

import android.graphics.RectF;
import android.media.Image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.hardware.orientation.Orientation;
import com.microblink.secured.PreviewFrame;

/**
 * A preview frame holding one image of a Camera2 image reader. Recycling hands the image back to
 * its release listener and the frame back to its source.
 */
public class Camera2Frame implements PreviewFrame {

    /**
     * Told when a frame is done with its image.
     */
    public interface ImageReleaseListener {
        void onFrameReleased(@NonNull Image image);
    }

    @NonNull
    private final Camera2FrameSource source;
    @Nullable
    private Image image;
    @Nullable
    private ImageReleaseListener releaseListener;
    private boolean focused;
    private boolean stable;
    private long frameId;
    private long lockId = -1;
    @NonNull
    private Orientation orientation = Orientation.ORIENTATION_UNKNOWN;
    @Nullable
    private RectF regionOfInterest;

    public Camera2Frame(@NonNull Camera2FrameSource source) {
        this.source = source;
    }

    public void setImage(@NonNull Image image, @NonNull ImageReleaseListener releaseListener) {
        this.image = image;
        this.releaseListener = releaseListener;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public void setStable(boolean stable) {
        this.stable = stable;
    }

    public void setFrameId(long frameId) {
        this.frameId = frameId;
    }

    /**
     * Sharpness is measured by the recognizer engine; a frame it has not measured reports -1.
     */
    @Override
    public double getSharpness() {
        return -1.0;
    }

    @Override
    public long getTimestamp() {
        return image == null ? 0 : image.getTimestamp();
    }

    @Override
    public long getFrameNumber() {
        return frameId;
    }

    /**
     * Frees the frame's lock so it can be handed out again.
     */
    @Override
    public void release() {
        lockId = -1;
    }

    /**
     * Locks the frame for the given id; a frame locked for another id stays so.
     */
    @Override
    public boolean setLocked(long id) {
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
        focused = false;
        stable = false;
        frameId = 0;
        orientation = Orientation.ORIENTATION_UNKNOWN;
        regionOfInterest = null;
    }

    @Override
    public void recycle() {
        Image done = image;
        ImageReleaseListener listener = releaseListener;
        image = null;
        releaseListener = null;
        if (done != null && listener != null) {
            listener.onFrameReleased(done);
        }
        source.recycleFrame(this);
    }

    @Override
    public void setOrientation(@NonNull Orientation deviceOrientation) {
        this.orientation = deviceOrientation;
    }

    @Override
    public void setRegionOfInterest(@NonNull RectF roi) {
        this.regionOfInterest = roi;
    }
}
