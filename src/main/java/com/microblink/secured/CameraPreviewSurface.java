/*
 * Holds whichever preview target the view supplies, either a SurfaceHolder or a SurfaceTexture,
 * and hands out the holder callback and texture listener, each created with this object. configure
 * stores the camera parameters and, when a holder exists, posts a FixedSizeRunnable. On the
 * texture path getSurface needs those parameters to size the buffer, so configure must run before
 * it.
 */
package com.microblink.secured;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.microblink.hardware.camera.CameraParameters;
import com.microblink.hardware.camera.SurfaceProvider;
import com.microblink.util.TaskExecutor;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class CameraPreviewSurface implements SurfaceProvider {
    SurfaceHolder                       surfaceHolder = null;
    private boolean                     surfaceValid = false;
    private SurfaceTexture              surfaceTexture = null;
    TaskExecutor                        taskQueue;

    /**
     * Created once per instance, so the two getters always return the same callback and listener
     * objects.
     */
    private SurfaceHolder.Callback      surfaceCallback = new SurfaceCallback(this);
    private TextureView.SurfaceTextureListener textureListener = new SurfaceTextureListenerImpl(this);

    SurfaceListener                     previewListener;
    CameraParameters                    cameraConfig;

    public CameraPreviewSurface(TaskExecutor taskQueue, SurfaceListener listener) {
        this.taskQueue = taskQueue;
        this.previewListener = listener;
    }

    // Accessors used by the surface callbacks and runnables
    public static SurfaceHolder getSurfaceHolder(CameraPreviewSurface preview) {
        return preview.surfaceHolder;
    }

    public static SurfaceHolder setSurfaceHolder(CameraPreviewSurface preview, SurfaceHolder surfaceHolder) {
        preview.surfaceHolder = surfaceHolder;
        return surfaceHolder;
    }

    public static boolean setSurfaceValid(CameraPreviewSurface preview, boolean surfaceValid) {
        preview.surfaceValid = surfaceValid;
        return surfaceValid;
    }

    public static SurfaceTexture setSurfaceTexture(CameraPreviewSurface preview, SurfaceTexture surfaceTexture) {
        preview.surfaceTexture = surfaceTexture;
        return surfaceTexture;
    }

    public static CameraParameters getCameraConfig(CameraPreviewSurface preview) {
        return preview.cameraConfig;
    }

    public static SurfaceTexture getSurfaceTexture(CameraPreviewSurface preview) {
        return preview.surfaceTexture;
    }

    public static SurfaceListener getPreviewListener(CameraPreviewSurface preview) {
        return preview.previewListener;
    }

    public static TaskExecutor getTaskQueue(CameraPreviewSurface preview) {
        return preview.taskQueue;
    }

    /**
     * The runnable goes to the executor argument, not the taskQueue field. Without a holder
     * nothing is posted and only the parameters are kept.
     */
    public void configure(CameraParameters cameraConfig, TaskExecutor taskQueue) {
        this.cameraConfig = cameraConfig;
        if (surfaceHolder != null) {
            taskQueue.post(new FixedSizeRunnable(this));
        }
    }

    public boolean hasSurface() {
        // A holder counts only once it has been marked valid, while any non-null texture counts at
        // once.
        return (surfaceHolder != null && surfaceValid) || surfaceTexture != null;
    }

    @NonNull
    @Override
    public SurfaceHolder.Callback getSurfaceCallback() {
        return surfaceCallback;
    }

    @NonNull
    @Override
    public TextureView.SurfaceTextureListener getSurfaceTextureListener() {
        return textureListener;
    }

    /**
     * Prefers the holder's surface. Otherwise the texture buffer is resized to the configured
     * width and height before wrapping, so cameraConfig and surfaceTexture must both be set. Each
     * call wraps the texture in a new Surface.
     */
    public Surface getSurface() {
        if(surfaceHolder != null) {
            return surfaceHolder.getSurface();
        } else {
            // TextureView available
            surfaceTexture.setDefaultBufferSize(cameraConfig.getWidth(), cameraConfig.getHeight());
            return new Surface(surfaceTexture);
        }
    }

    /**
     * Declares no methods; the listener is only stored and returned by getPreviewListener.
     */
    public interface SurfaceListener {

    }
}
