/*
 * A configured step that plays its Lottie composition in an endless restart loop. When stopped, it
 * ends at a loop boundary, or at once if it is interruptible. Loading runs from a runnable posted
 * to the shared handler, so setHandler must be called before start.
 */
package com.alipay.zoloz.zface.ui.animation;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;

public class CircleAnimation extends LottieAnimation {

    private boolean isStop = false;

    public CircleAnimation(LottieAnimationView animationView, String name, String animName) {
        super(animationView, name, animName);
    }

    /**
     * Clears any pending load and resets the stop flag so the step can be reused, then reports the
     * end to the callback.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        mHandler.removeCallbacks(mLoadAnimationRunnable);
        isStop = false;
        if (mOnAnimationCallback != null) {
            mOnAnimationCallback.onAnimationEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // A pending stop request is honored here, at the end of a loop, by cancelling the view.
        if (isStop) {

            mAnimationView.cancelAnimation();
        } else {
            super.onAnimationRepeat(animation);
        }
    }

    private Runnable mLoadAnimationRunnable = new Runnable() {
        @Override
        public void run() {

            getLottieTask().addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition model) {

                    mAnimationView.setComposition(model);
                    mAnimationView.setRepeatCount(-1);
                    mAnimationView.setRepeatMode(LottieDrawable.RESTART);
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
        isStop = true;
        if (isInterrupt) {

            mAnimationView.cancelAnimation();
        }
    }
}
