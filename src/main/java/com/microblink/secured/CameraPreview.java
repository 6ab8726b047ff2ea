/*
 * Tracks where a Camera1 preview is drawn, fed either by SurfaceHolder callbacks or by TextureView
 * SurfaceTexture callbacks handed out through the SurfaceProvider getters. The creation, size and
 * destroy callbacks post their work to the camera thread, so most field writes happen there. For a
 * holder, surfaceChanged records the size and then calls the renderer's onSurfaceReady.
 * attachCamera points the camera at whichever surface is set, preferring the holder. The static
 * accessors let the posted task classes read and write the same fields.
 */
package com.microblink.secured;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.hardware.HardwareProfiles;
import com.microblink.hardware.camera.SurfaceProvider;
import com.microblink.util.TaskExecutor;

import java.io.IOException;

/**
 * The surface a Camera1 preview is shown on, either a SurfaceHolder or a SurfaceTexture. Surface
 * events are handed to the camera thread, where the renderer starts the preview once a surface
 * with a size exists, and the attached camera draws into it.
 */
class CameraPreview implements SurfaceProvider {
    @Nullable
    private final HardwareProfiles profiles;
    private final TaskExecutor cameraThread;
    private final PreviewRenderer renderer;

    @Nullable
    private SurfaceHolder surfaceHolder = null;
    @Nullable
    private SurfaceTexture surfaceTexture = null;
    /**
     * True only between a surfaceChanged run and the next surfaceDestroyed; a holder without it
     * does not count as ready.
     */
    private boolean surfaceValid = false;
    /**
     * The size stays 0 by 0 until a size callback's posted task runs.
     */
    private int width = 0;
    private int height = 0;
    @Nullable
    private Camera camera = null;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull final SurfaceHolder holder) {
            cameraThread.post(new Runnable() {
                @Override
                public void run() {
                    // Only the holder is stored here; with no size yet, isSurfaceReady stays false
                    // for a holder until surfaceChanged.
                    surfaceHolder = holder;
                }
            });
        }

        @Override
        public void surfaceChanged(@NonNull final SurfaceHolder holder, int format, final int w, final int h) {
            cameraThread.post(new Runnable() {
                @Override
                public void run() {
                    surfaceHolder = holder;
                    surfaceValid = true;
                    width = w;
                    height = h;
                    // The renderer is called after the fields are set, so isSurfaceReady, getWidth
                    // and getHeight already see the new values when it runs.
                    renderer.onSurfaceReady();
                }
            });
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            // Cleared at once on the callback's thread rather than posted, so isSurfaceReady turns
            // false before the callback returns and the surface goes away. The remaining cleanup
            // is posted.
            surfaceValid = false;
            cameraThread.post(new SurfaceCallbackRemover(CameraPreview.this, this));
        }
    };

    private final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int w, int h) {
            cameraThread.post(new SurfaceSetupTask(CameraPreview.this, texture, w, h));
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int w, int h) {
            cameraThread.post(new SurfaceSizeRunnable(CameraPreview.this, texture, w, h));
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
            cameraThread.post(new PreviewReleaseTask(CameraPreview.this));
            // Returning true lets the TextureView release the texture itself after this returns.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
        }
    };

    CameraPreview(@Nullable HardwareProfiles profiles, @NonNull TaskExecutor cameraThread, @NonNull PreviewRenderer renderer) {
        this.profiles = profiles;
        this.cameraThread = cameraThread;
        this.renderer = renderer;
    }

    public static SurfaceHolder getSurfaceHolder(CameraPreview preview) {
        return preview.surfaceHolder;
    }

    public static SurfaceHolder setSurfaceHolder(CameraPreview preview, SurfaceHolder holder) {
        preview.surfaceHolder = holder;
        return holder;
    }

    public static SurfaceTexture setSurfaceTexture(CameraPreview preview, SurfaceTexture texture) {
        preview.surfaceTexture = texture;
        return texture;
    }

    public static int setSurfaceWidth(CameraPreview preview, int width) {
        preview.width = width;
        return width;
    }

    public static int setSurfaceHeight(CameraPreview preview, int height) {
        preview.height = height;
        return height;
    }

    public static Camera getCamera(CameraPreview preview) {
        return preview.camera;
    }

    public static PreviewRenderer getRenderer(CameraPreview preview) {
        return preview.renderer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * A holder counts once a size was given for it; a texture counts as soon as it is set.
     */
    public boolean isSurfaceReady() {
        // For example, a holder from surfaceCreated alone gives false, while any set texture gives
        // true regardless of size.
        return (surfaceHolder != null && surfaceValid) || surfaceTexture != null;
    }

    /**
     * Points the camera's preview at the current surface.
     */
    public void attachCamera(@NonNull Camera camera) {
        // The camera is stored before the preview call, so it is kept even if that call fails. An
        // IOException from either call is rethrown unchecked.
        this.camera = camera;
        try {
            if (surfaceHolder != null) {
                camera.setPreviewDisplay(surfaceHolder);
            } else {
                camera.setPreviewTexture(surfaceTexture);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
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
}
