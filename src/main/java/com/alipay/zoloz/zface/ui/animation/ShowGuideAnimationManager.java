/*
 * Adds a guide effect to the animation chain. In LIFT_PHONE status the root view grows from 0.77
 * to full size over 300 ms while the mask fades from opaque to 0.7 alpha, and the static
 * CameraTextureRender.ANIMRATION value follows the scale. For other statuses ANIMRATION is pinned
 * near zero and the mask is opaque; start resets everything to the small state.
 */
package com.alipay.zoloz.zface.ui.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.alipay.zoloz.hardware.camera.preview.CameraTextureRender;
import com.alipay.zoloz.toyger.ZR;
import com.alipay.zoloz.zface.ui.utils.AnimationStatus;

import ns.StringTable;

public class ShowGuideAnimationManager extends AnimationManager {

    private View mMaskView;
    private View mRootView;
    private boolean isShowBigView = false;
    private ValueAnimator mValueAnimator;

    private final float START_SIZE = 0.77f;
    private final float END_SIZE = 1f;
    private final float START_ALPHA = 1f;
    private final float END_ALPHA = 0.7f;

    @Override
    public void start() {
        cancelShowBigAnimator();
        CameraTextureRender.ANIMRATION = START_SIZE;
        mRootView.setScaleX(START_SIZE);
        mRootView.setScaleY(START_SIZE);
        mMaskView.setAlpha(START_ALPHA);
        isShowBigView = false;
        super.start();
    }

    @Override
    public void start(AbsAnimation animation) {
        super.start(animation);
        cancelShowBigAnimator();
        if (getCurrentStatus() == AnimationStatus.LIFT_PHONE) {
            // super.start may have returned early, yet these values are still applied. Once the
            // view has grown, the value stays at full size because showBigView does nothing a
            // second time.
            CameraTextureRender.ANIMRATION = isShowBigView ? END_SIZE : START_SIZE;
            showBigView();
        } else {
            CameraTextureRender.ANIMRATION = 0.0001f;
            mMaskView.setAlpha(START_ALPHA);
        }
    }

    private void cancelShowBigAnimator() {
        if (mValueAnimator != null) {
            // end() moves the animator to its final frame, which the update listener turns into
            // the full-size state, before it is cancelled and dropped.
            mValueAnimator.end();
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
    }

    private void showBigView() {
        if (isShowBigView) {
            return;
        }
        cancelShowBigAnimator();
        mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
        mValueAnimator.setDuration(300);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example at fraction 0.5: scale = 0.23 * 0.5 + 0.77 = 0.885, ANIMRATION = 0.875
                // and mask alpha = 1 - 0.3 * 0.5 = 0.85. The last frame applies the exact end
                // values instead.
                final float animatedFraction = animation.getAnimatedFraction();
                if (1f == animatedFraction) {
                    animation.cancel();
                    CameraTextureRender.ANIMRATION = 1f;
                    mRootView.setScaleX(END_SIZE);
                    mRootView.setScaleY(END_SIZE);
                    mMaskView.setAlpha(END_ALPHA);
                } else {
                    final float scaleSize = (END_SIZE - START_SIZE) * animatedFraction + START_SIZE;
                    CameraTextureRender.ANIMRATION = scaleSize - 0.01f;
                    mRootView.setScaleX(scaleSize);
                    mRootView.setScaleY(scaleSize);
                    mMaskView.setAlpha(START_ALPHA - (START_ALPHA - END_ALPHA) * animatedFraction);
                }
            }
        });
        mValueAnimator.start();
        // Marked before the growth finishes so repeated calls during the growth do not restart it.
        isShowBigView = true;
    }

    @Override
    public String getGarfieldConfigName() {
        return StringTable.get(34282);
    }

    @Override
    public void initialization(RelativeLayout rootView, Context context) {
        // super runs first because it inflates the layout that contains the mask view.
        super.initialization(rootView, context);
        mRootView = rootView;
        mMaskView = rootView.findViewById(ZR.id.garfield_mask_view);
    }

}
