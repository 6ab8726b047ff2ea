package com.microblink.view.viewfinder.managers;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.view.viewfinder.ViewfinderShapeView;

/**
 * The viewfinder's animations.
 */
final class ViewfinderAnimationUtil {

    private ViewfinderAnimationUtil() {
    }

    /**
     * The end of the splash: the inner fill, the message and the icon fade out together over the
     * given time, then endAction runs.
     */
    @NonNull
    static Animator createSplashAnimation(long durationMs, @Nullable Runnable endAction, @NonNull ViewfinderShapeView viewfinder,
                                          @NonNull TextView messageView, @NonNull ImageView iconView) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(viewfinder, "innerAlpha", viewfinder.getInnerAlpha(), 0f),
                ObjectAnimator.ofFloat(messageView, View.ALPHA, messageView.getAlpha(), 0f),
                ObjectAnimator.ofFloat(iconView, View.ALPHA, iconView.getAlpha(), 0f));
        set.setDuration(durationMs);
        set.addListener(new RunOnAnimationEndListener(endAction));
        return set;
    }
}
