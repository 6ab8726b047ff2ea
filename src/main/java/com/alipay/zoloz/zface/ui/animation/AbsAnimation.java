/*
 * Base for one step in a configured animation chain. The manager supplies a handler, an interrupt
 * flag, an index and a callback, and each step records which animation name follows it for a given
 * status. Subclasses implement start and stop, and override the empty Animator listener methods to
 * react to playback events.
 */
package com.alipay.zoloz.zface.ui.animation;

import android.animation.Animator;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ns.StringTable;

public abstract class AbsAnimation implements Animator.AnimatorListener {

    /**
     * Group key from the config; the manager uses it to choose the first step for a status.
     */
    private String index;

    public interface OnAnimationCallback {
        void onAnimationEnd();
    }

    protected Handler mHandler;

    /**
     * Maps a status key to the name of the step that follows this one; a repeated status key
     * replaces the earlier name.
     */
    private Map<String, String> mNextAnimations = new HashMap<String, String>();

    protected OnAnimationCallback mOnAnimationCallback;

    /**
     * When false, the subclasses' stop does not cancel the view at once, so playback can run on.
     */
    protected boolean isInterrupt = false;

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
    }

    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
    }

    public void addNext(String animationStatus, String animationName) {
        mNextAnimations.put(animationStatus, animationName);
    }

    /**
     * Forces a cancelling stop even for a non-interruptible step by setting the flag only while
     * stop() runs, then restores the configured value.
     */
    public void focusStop() {
        final boolean saveFlag = isInterrupt;
        isInterrupt = true;
        stop();
        isInterrupt = saveFlag;
    }

    public String getIndex() {
        return index;
    }

    /**
     * The status is looked up in lowercase, while keys stored by addNext are used as given. If no
     * non-empty name is found, it falls back to the entry under a fixed default key, and returns
     * null when that is absent too.
     */
    public String getNextAnimation(String animationStatus) {
        String nextAnimation = mNextAnimations.get(animationStatus.toLowerCase());
        if (TextUtils.isEmpty(nextAnimation)) {
            nextAnimation = mNextAnimations.get(StringTable.get(25192));
        }
        return nextAnimation;
    }

    public abstract void start();

    public abstract void stop();

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setInterrupt(boolean isInterrupt) {
        this.isInterrupt = isInterrupt;
    }

    public void setOnAnimationCallback(OnAnimationCallback onAnimationCallback) {

        mOnAnimationCallback = onAnimationCallback;
    }

    public void showEnd() {
    }

}
