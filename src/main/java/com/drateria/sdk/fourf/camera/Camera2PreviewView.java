package com.drateria.sdk.fourf.camera;

import android.content.Context;
import android.view.TextureView;

/**
 * Texture that shows the Camera2 preview. Its owner sets the surface texture listener and opens
 * and closes the camera.
 */
public class Camera2PreviewView extends TextureView {

    public Camera2PreviewView(Context context) {
        super(context);
    }
}
