// Stand-in for the face SDK's camera preview view (camera device not available): the preview
// surface over android.hardware.Camera.
package com.alipay.zoloz.hardware.camera.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.zoloz.hardware.camera.ICameraInterface;
import com.alipay.zoloz.hardware.camera.impl.AndroidImpl;

public class CameraSurfaceView extends AbsSurfaceView {
    private final AndroidImpl cameraInterface = new AndroidImpl();

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ICameraInterface getCameraInterface() {
        return cameraInterface;
    }
}
