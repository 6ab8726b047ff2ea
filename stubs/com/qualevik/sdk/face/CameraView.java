// Stand-in for the face SDK's CameraView (camera device): a SurfaceView that keeps the requested preview size and frame callbacks; no camera delivers frames.
package com.qualevik.sdk.face;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.view.SurfaceView;

import java.util.ArrayDeque;

public class CameraView extends SurfaceView {

    public interface PreviewFrameCallback {
        void onPreviewFrame(byte[] data, CameraView view);
    }

    private Size previewSize = new Size(0, 0);
    private int degreesToRotate;
    private PreviewFrameCallback callback;
    private final ArrayDeque<byte[]> buffers = new ArrayDeque<>();
    private boolean started;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(Activity activity, int width, int height) {
        previewSize = new Size(width, height);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Front camera mounted at 270 degrees, as on most phones.
        degreesToRotate = (270 + CameraTools.getDeviceOrientation(rotation)) % 360;
        started = true;
    }

    public Size getOptimalPreviewSize() {
        return previewSize;
    }

    public int getDegreesToRotate() {
        return degreesToRotate;
    }

    public void setPreviewFrameCallback(PreviewFrameCallback callback) {
        this.callback = callback;
    }

    public void setPreviewFrameCallbackWithBuffer(PreviewFrameCallback callback) {
        this.callback = callback;
    }

    public void addPreviewFrameBuffer(byte[] buffer) {
        if (buffer != null) {
            buffers.add(buffer);
        }
    }

    public void stop() {
        started = false;
        buffers.clear();
    }
}
