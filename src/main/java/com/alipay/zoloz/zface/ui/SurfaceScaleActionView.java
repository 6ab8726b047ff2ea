/*
 * Scales the camera preview down as the algorithm's progress grows, only while the face state is
 * good.
 */
package com.alipay.zoloz.zface.ui;

import android.view.View;

import com.alipay.zoloz.toyger.ZR;
import com.alipay.zoloz.zface.beans.FrameStateData;
import com.alipay.zoloz.zface.group.ZFaceGroupActivity;

/** The view-scale action: the preview shrinks as the action progresses, to MIN_SCALE at its end. */
public class SurfaceScaleActionView extends LivenessActionView {
    public static final float MIN_SCALE = 0.77f;
    private View mSurface;

    @Override
    public void innerInitView(ZFaceGroupActivity zFaceView) {
        mSurface = zFaceView.findViewById(ZR.id.zface_surface_view);
    }

    @Override
    public void onFrameStateUpdate(FrameStateData state) {
        // Bad or missing states keep the last scale instead of resetting it.
        if (mSurface == null || state.tgFaceState == null || !state.tgFaceState.isGoodState()) {
            return;
        }
        // Linear from 1 down to MIN_SCALE: progress 0 gives 1.0, 0.5 gives 0.885, and 1 gives
        // 0.77.
        float scale = 1f - (1f - MIN_SCALE) * state.tgFaceState.progress;
        mSurface.setScaleX(scale);
        mSurface.setScaleY(scale);
    }
}
