/*
 * Guide-animation contract: initialization binds a root layout and context, start and stop run it,
 * update switches its AnimationStatus, and the listener hears status changes and the animation's
 * end.
 */
package com.alipay.zoloz.zface.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.zoloz.zface.ui.utils.AnimationStatus;

/** Plays the face screen's guide animations. */
public interface IAnimationManager {
    interface OnAnimationChangeListener {
        void onStatusChange(AnimationStatus status);

        void onAnimationEnd();
    }

    void initialization(RelativeLayout rootView, Context context);

    void start();

    void stop();

    void update(AnimationStatus animationStatus);

    View getTimeoutView();

    void setOnAnimationChangeListener(OnAnimationChangeListener listener);
}
