/*
 * A configured step that plays its Lottie composition once and then reports the end to the
 * manager's callback. Loading is posted to the shared handler, so setHandler must be called before
 * start.
 */
package com.alipay.zoloz.zface.ui.animation;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public class SingleAnimation extends LottieAnimation {

    public SingleAnimation(LottieAnimationView animationView, String name, String animName) {
        super(animationView, name, animName);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Removes any queued load so it does not run after the end has been reported.
        mHandler.removeCallbacks(mLoadAnimationRunnable);
        if (mOnAnimationCallback != null) {
            mOnAnimationCallback.onAnimationEnd();
        }
    }

    private Runnable mLoadAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            getLottieTask().addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition model) {

                    mAnimationView.setComposition(model);
                    mAnimationView.setRepeatCount(0);
                    mAnimationView.resumeAnimation();
                }
            });
        }
    };

    @Override
    public void start() {
        mHandler.post(mLoadAnimationRunnable);
    }

    @Override
    public void stop() {
        // A non-interruptible step ignores stop and runs to its natural end, which then triggers
        // the transition.
        if (isInterrupt) {
            mAnimationView.cancelAnimation();
        }
    }

}
