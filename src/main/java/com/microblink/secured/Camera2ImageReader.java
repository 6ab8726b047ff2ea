/*
 * Wraps an Android ImageReader for Camera2 frames, together with a frame pool of the same buffer
 * count, a frame counter and a pending-frame count. A configure method must run before getSurface
 * returns anything. Image callbacks run on the executor's handler through ImageAvailableHandler.
 * That handler and FrameReleaseListener both receive this object and reach its private state
 * through the static accessors.
 */
package com.microblink.secured;

import android.annotation.TargetApi;
import android.media.ImageReader;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.microblink.hardware.camera.camera2.frame.Camera2Frame;
import com.microblink.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@TargetApi(21)
class Camera2ImageReader {

    /**
     * Interface for listening to preview frames.
     */
    public interface FrameListener {

        /**
         * Called whenever new frame becomes available.
         *
         * @param frame camera frame
         */
        void onFrame(PreviewFrame frame);

        /**
         * @return true if FrameListener is currently running, false otherwise.
         */
        boolean isRunning();

        /**
         * @return true if FrameListener is enabled
         */
        boolean isEnabled();

        /**
         * @return true if FrameListener is ready for receiving frames
         */
        boolean isReady();

        /**
         * Notify that frame listener has been reset.
         */
        void reset();
    }

    @Nullable
    private ImageReader imageReader;
    private com.microblink.hardware.camera.camera2.frame.FramePool frame;

    /**
     * Counts frames still in use; release closes the reader at once only when this is zero,
     * otherwise only the closing flag is left set.
     */
    private AtomicInteger pendingCount = new AtomicInteger(0);

    private AtomicBoolean closing = new AtomicBoolean(false);

    /**
     * A plain long advanced by nextFrameId, which returns the value before the increment, so ids
     * run 0, 1, 2 and so on.
     */
    private long frameCounter = 0;

    private FrameListener listener;
    private TaskExecutor handlerSource;

    private ImageReader.OnImageAvailableListener imageListener = new ImageAvailableHandler(this);
    private Camera2Frame.ImageReleaseListener frameListener = new FrameReleaseListener(this);

    /**
     * Preview streams use the chooser's video size in its default format, while picture capture
     * below uses its preview size with whichever format the chooser selected.
     */
    public void configureForPreview(Camera2SizeChooser config, int bufferCount,
                                    ReaderConfig params) {
        setupReader(config.getVideoSize(), config.getDefaultFormat(), bufferCount, params);
    }

    public void configureForPicture(Camera2SizeChooser config, int bufferCount,
                                    ReaderConfig params) {
        setupReader(config.getPreviewSize(), config.getSelectedFormat(), bufferCount, params);
    }

    private void setupReader(Size size, int format, int bufferCount, ReaderConfig params) {
        // bufferCount caps how many images the reader holds at once, and the frame pool is built
        // with that same count.
        imageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), format, bufferCount);
        // Image-available callbacks are delivered on the executor's handler, so handlerSource must
        // supply one before configuring.
        imageReader.setOnImageAvailableListener(imageListener, handlerSource.getHandler());
        frame = new com.microblink.hardware.camera.camera2.frame.FramePool(bufferCount, params);
    }

    public Camera2ImageReader(TaskExecutor handlerSource, FrameListener listener) {
        this.listener = listener;
        this.handlerSource = handlerSource;
    }


    /**
     * Installs a new false flag so that a reader reused after release is no longer treated as
     * closing.
     */
    public void resetClosing() {
        closing = new AtomicBoolean(false);
    }

    /**
     * Repeated calls do nothing once the reader is null, and getSurface then returns null until
     * the reader is configured again.
     */
    public void close() {
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    public Surface getSurface() {
        if (imageReader == null) {
            return null;
        }
        return imageReader.getSurface();
    }

    public void release() {
        // mark this reader as closing
        closing.set(true);

        // close the reader now only if no frames are pending
        if (pendingCount.get() == 0) {
            close();
        }
    }

    public static FrameListener getListener(Camera2ImageReader imageReader) {
        return imageReader.listener;
    }

    public static AtomicInteger getPendingCount(Camera2ImageReader imageReader) {
        return imageReader.pendingCount;
    }

    public static long nextFrameId(Camera2ImageReader imageReader) {
        return imageReader.frameCounter++;
    }

    public static Camera2Frame.ImageReleaseListener getFrameListener(Camera2ImageReader imageReader) {
        return imageReader.frameListener;
    }

    public static TaskExecutor getHandlerSource(Camera2ImageReader imageReader) {
        return imageReader.handlerSource;
    }

    public static com.microblink.hardware.camera.camera2.frame.FramePool getFrame(Camera2ImageReader imageReader) {
        return imageReader.frame;
    }

    public static AtomicBoolean getClosing(Camera2ImageReader imageReader) {
        return imageReader.closing;
    }
}
