// Stand-in for the face SDK's camera preview view (camera device not available): a surface that
// owns the camera interface.
package com.alipay.zoloz.hardware.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.alipay.zoloz.hardware.camera.ICameraInterface;

public abstract class AbsSurfaceView extends SurfaceView {
    public AbsSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract ICameraInterface getCameraInterface();
}
