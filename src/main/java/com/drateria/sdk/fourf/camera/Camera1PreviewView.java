/*
 * SurfaceView that, once its surface exists, sends the supplied Camera's preview onto it, starts
 * the preview and registers the buffered preview callback; a failure there is reported through
 * FourFCameraIntegrationWrapper.fatalError. The owner has to stop and release the camera, because
 * the destroy and change callbacks do nothing.
 */
package com.drateria.sdk.fourf.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import ns.StringTable;

public class Camera1PreviewView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = null;

    static {
        StringTable.init(Camera1PreviewView.class, 910);
    }
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private Camera.PreviewCallback previewCallback;

    public Camera1PreviewView(Context context, Camera camera, Camera.PreviewCallback callback) {
        super(context);
        mCamera = camera;

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        mHolder = getHolder();
        mHolder.addCallback(this);
        previewCallback = callback;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw the preview.
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            // With a buffered callback, frames are delivered only into buffers queued by
            // addCallbackBuffer, which FourFCamera1 does in setPreviewResolution and again after
            // every frame.
            mCamera.setPreviewCallbackWithBuffer(previewCallback);
        } catch (RuntimeException | IOException e) {
            new StringBuilder().append(StringTable.get(6356)).append(e.getMessage());
            FourFCameraIntegrationWrapper.fatalError();
        }
    }

    /**
     * The camera keeps running when the surface goes away; FourFCamera1.closeCamera stops and
     * releases it.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

}
