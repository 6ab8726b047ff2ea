/*
 * Face capture using the unmodified base presenter plus a guide animation. After the base view
 * setup it builds a ShowGuideAnimationManager on zface_guide_root. For each frame state, on the UI
 * thread, it moves the progress ring and switches the animation between SCAN and LIFT_PHONE by
 * whether the face state is good. The animation stops when the capture has its frames, and again
 * on destroy.
 */
package com.alipay.zoloz.zface.ui;

import android.widget.RelativeLayout;

import com.alipay.zoloz.hardware.camera.widget.AbsSurfaceView;
import com.alipay.zoloz.toyger.ZR;
import com.alipay.zoloz.zface.beans.FrameStateData;
import com.alipay.zoloz.zface.presenter.ZFaceBasePresenter;
import com.alipay.zoloz.zface.presenter.ZFaceCallback;
import com.alipay.zoloz.zface.ui.animation.ShowGuideAnimationManager;
import com.alipay.zoloz.zface.ui.utils.AnimationStatus;

/**
 * The face capture with the guide animation over the preview: the scan loop plays while no face is
 * in view, and the preview grows (lift the phone) once one is.
 */
public class GarfieldActivity extends ZFaceActivity implements IAnimationManager.OnAnimationChangeListener {
    private IAnimationManager mAnimationManager;

    @Override
    public int getLayoutResId() {
        return ZR.layout.activity_garfield;
    }

    @Override
    public ZFaceBasePresenter createPresenter(ZFaceCallback callback, AbsSurfaceView surfaceView) {
        // The base presenter keeps every hook's default, so each finished capture is uploaded.
        return new ZFaceBasePresenter(callback, mAppTag, surfaceView);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        mAnimationManager = new ShowGuideAnimationManager();
        // The cast throws unless the guide root is a RelativeLayout.
        mAnimationManager.initialization((RelativeLayout) findViewById(ZR.id.zface_guide_root), this);
        mAnimationManager.setOnAnimationChangeListener(this);
        // The listener is attached before start.
        mAnimationManager.start();
    }

    public IAnimationManager getAnimationManager() {
        return mAnimationManager;
    }

    @Override
    public void onFrameStateUpdate(final FrameStateData frameStateData) {
        super.onFrameStateUpdate(frameStateData);
        runOnUiThread(() -> {
            // While mIsShowFrame is set, state updates leave the ring and the animation as they
            // are.
            if (mIsShowFrame) {
                return;
            }
            mAlgorithmScheduleProgressBar.showProgress(frameStateData.tgFaceState.progress);
            AnimationStatus status = frameStateData.tgFaceState.isGoodState()
                    ? AnimationStatus.LIFT_PHONE : AnimationStatus.SCAN;
            // Cast because the interface has no status getter; update runs once per change rather
            // than on every frame.
            if (status != ((ShowGuideAnimationManager) mAnimationManager).getCurrentStatus()) {
                mAnimationManager.update(status);
            }
        });
    }

    @Override
    public void onFrameComplete(boolean success) {
        super.onFrameComplete(success);
        // Posted to the UI thread, since the animation's views belong to it.
        runOnUiThread(() -> mAnimationManager.stop());
    }

    @Override
    public void onStatusChange(AnimationStatus status) {
    }

    @Override
    public void onAnimationEnd() {
    }

    @Override
    protected void onDestroy() {
        // Null when the activity is destroyed before onInitView has run.
        if (mAnimationManager != null) {
            mAnimationManager.stop();
        }
        super.onDestroy();
    }
}
