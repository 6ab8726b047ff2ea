package com.microblink.hardware.camera;

import android.view.SurfaceHolder;
import android.view.TextureView;

import androidx.annotation.NonNull;

/**
 * Gives the camera preview's surface callbacks, for a SurfaceView or a TextureView preview.
 */
public interface SurfaceProvider {

    @NonNull
    SurfaceHolder.Callback getSurfaceCallback();

    @NonNull
    TextureView.SurfaceTextureListener getSurfaceTextureListener();
}
