/*
 * Builds Lottie-based animation steps from a JSON asset and drives them as a status-dependent
 * chain on one shared LottieAnimationView. initialization must run first: it inflates the view,
 * attaches a proxy listener and registers each step by name, plus the first step for each index.
 * start begins the scan sequence and update switches the status. Whenever a step reports its end,
 * the manager replays scan, follows that step's transition for the current status, or finishes the
 * chain and notifies the listener. stop sets a flag that silences end callbacks and new starts
 * until start or update clears it.
 */
package com.alipay.zoloz.zface.ui.animation;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alipay.biometrics.common.proguard.INotProguard;
import com.alipay.mobile.security.bio.utils.FileUtil;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.zoloz.config.ConfigCenter;
import com.alipay.zoloz.toyger.ZR;
import com.alipay.zoloz.zface.ui.IAnimationManager;
import com.alipay.zoloz.zface.ui.utils.AnimationStatus;

import java.util.HashMap;
import java.util.Map;

import ns.StringTable;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AnimationManager implements IAnimationManager, AbsAnimation.OnAnimationCallback, INotProguard {

    private IAnimationManager.OnAnimationChangeListener mAnimationStatusChange;

    /**
     * First step for each config index, looked up by the lowercased name of the current status.
     */
    private Map<String, AbsAnimation> mFirstAnimations = new HashMap<String, AbsAnimation>();
    /**
     * Every step keyed by its config name; transition targets are resolved here.
     */
    private Map<String, AbsAnimation> mAllAnimations = new HashMap<String, AbsAnimation>();
    private AbsAnimation mCurrentAnimation;
    private AnimationStatus mCurrentStatus = AnimationStatus.SCAN;
    private LayoutInflater mInflater;
    private ProxyAnimatorListener mProxyAnimatorListener;
    /**
     * Set by stop; while true, start(AbsAnimation) and onAnimationEnd return without acting.
     */
    private boolean isStoped = false;
    private Handler mHandler = new Handler();

    /**
     * With a step running, that step is force-stopped and the scan restart comes from its end
     * callback, because realDealAnimationEnd sees SCAN and calls startScan. Otherwise the stopped
     * flag is cleared and scan starts at once.
     */
    @Override
    public void start() {

        mCurrentStatus = AnimationStatus.SCAN;
        if (mCurrentAnimation != null && !isStoped) {
            mCurrentAnimation.focusStop();
        } else {
            isStoped = false;
            startScan();
        }
    }

    public void start(AbsAnimation animation) {
        if (animation == null || isStoped) {
            return;
        }
        mCurrentAnimation = animation;
        // The listener hears of a status change only when the step being started is the first one
        // registered for that status, not for later steps in the chain.
        AbsAnimation first = mFirstAnimations.get(mCurrentStatus.toString().toLowerCase());
        if (mCurrentAnimation == first && mAnimationStatusChange != null) {
            mAnimationStatusChange.onStatusChange(mCurrentStatus);
        }
        // Points the proxy listener on the view at this step so view playback events reach it.
        mProxyAnimatorListener.setAnimation(animation);
        animation.start();
    }

    /**
     * SCAN loops by restarting its first step. For any other status, the finished step's
     * transition for that status names the next step. An unknown or missing name ends the chain:
     * the last step shows its end state and the listener is notified.
     */
    private void realDealAnimationEnd() {
        if (AnimationStatus.SCAN == mCurrentStatus) {
            startScan();
        } else {
            AbsAnimation lastAnimation = mCurrentAnimation;
            if (lastAnimation != null) {
                String nextAnimation = mCurrentAnimation.getNextAnimation(mCurrentStatus.toString().toLowerCase());
                mCurrentAnimation = mAllAnimations.get(nextAnimation);
                if (mCurrentAnimation == null) {

                    lastAnimation.showEnd();
                    mAnimationStatusChange.onAnimationEnd();
                } else {
                    start(mCurrentAnimation);
                }
            }
        }
    }

    private void startScan() {
        AbsAnimation animation = mFirstAnimations.get(mCurrentStatus.toString().toLowerCase());
        start(animation)
        ;
    }

    public AnimationStatus getCurrentStatus() {
        return mCurrentStatus;
    }

    public abstract String getGarfieldConfigName();

    @Override
    public View getTimeoutView() {
        LottieAnimationView lottieAnimationView = (LottieAnimationView) mInflater.inflate(ZR.layout.kakao_garfield_timeout_view, null);
        // Prefers a JSON file under the configured base path and falls back to a bundled animation
        // name when the file content is null or empty.
        String gestureAnimContent = FileUtil.getJsonFromFile(lottieAnimationView.getContext(), ConfigCenter.getInstance().getBaseTargetPath() + StringTable.get(6529));
        if (!StringUtil.isNullorEmpty(gestureAnimContent)) {
            lottieAnimationView.setAnimationFromJson(gestureAnimContent, null);
        } else {
            lottieAnimationView.setAnimation(StringTable.get(6530));
        }
        lottieAnimationView.playAnimation();
        return lottieAnimationView;
    }

    @Override
    public void initialization(RelativeLayout rootView, Context context) {
        final String singleType = StringTable.get(6531);

        mInflater = LayoutInflater.from(context);
        mInflater.inflate(ZR.layout.kakao_garfield_animation_view, rootView, true);

        LottieAnimationView animationView = (LottieAnimationView) rootView.findViewById(ZR.id.animation_view);
        animationView.addAnimatorListener(mProxyAnimatorListener = new ProxyAnimatorListener());

        // Any exception here, malformed JSON included, stops parsing silently; steps registered
        // before it stay in place.
        try {
            final String animationConfig = FileUtil.assetsToString(context, getGarfieldConfigName());
            if (TextUtils.isEmpty(animationConfig)) {
                return;
            }
            final JSONArray array = new JSONArray(animationConfig);
            final int length = array.length();
            JSONObject animation;
            for (int i = 0; i < length; i++) {
                animation = array.getJSONObject(i);
                final String name = animation.optString(StringTable.get(6532));
                // Entries without a type default to the single type, which yields a looping
                // CircleAnimation when the circle flag is set and a one-shot SingleAnimation
                // otherwise.
                final String type = animation.optString(StringTable.get(6533), singleType);
                final String animName = animation.optString(StringTable.get(6534));
                final String index = animation.optString(StringTable.get(6535));
                final boolean isCircle = animation.optBoolean(StringTable.get(6536));
                final boolean isInterrupt = animation.optBoolean(StringTable.get(6537));

                AbsAnimation absAnimation;
                if (type.equals(singleType)) {
                    absAnimation = isCircle ? new CircleAnimation(animationView, name, animName) : new SingleAnimation(animationView,
                            name, animName);
                } else {
                    // other animation types are loaded by class name through a (Context, ViewGroup) constructor
                    try {
                        Class<?> obj = Class.forName(animation.optString(StringTable.get(6538)));
                        Object o = null;
                        try {
                            o = obj.getConstructor(Context.class, ViewGroup.class).newInstance(context, rootView);
                        } catch (Exception e) {

                        }
                        // A class that is missing, lacks that constructor or is not an
                        // AbsAnimation ends up as null, and the entry is skipped.
                        absAnimation = (AbsAnimation) o;
                    } catch (Exception e) {
                        absAnimation = null;
                    }
                }
                if (absAnimation != null) {
                    absAnimation.setHandler(mHandler);

                    absAnimation.setInterrupt(isInterrupt);
                    absAnimation.setIndex(index);
                    // Each transition object gives a status key and the name of the next step; a
                    // missing field throws and aborts the rest of the parse.
                    final JSONArray nextArr = animation.optJSONArray(StringTable.get(6539));
                    if (nextArr != null) {
                        for (int j = 0; j < nextArr.length(); j++) {
                            JSONObject nextObj = nextArr.getJSONObject(j);
                            absAnimation.addNext(nextObj.getString(StringTable.get(6540)),
                                    nextObj.getString(StringTable.get(6541)));
                        }
                    }
                    absAnimation.setOnAnimationCallback(this);
                    // A duplicate name replaces the earlier step, while for a duplicate index the
                    // first entry stays the starting step.
                    mAllAnimations.put(name, absAnimation);
                    if (mFirstAnimations.get(index) == null) {
                        mFirstAnimations.put(index, absAnimation);
                    }

                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onAnimationEnd() {
        if (isStoped) {
            return;
        }
        realDealAnimationEnd();
    }

    @Override
    public void setOnAnimationChangeListener(IAnimationManager.OnAnimationChangeListener
                                                     onAnimationChangeListener) {
        mAnimationStatusChange = onAnimationChangeListener;
    }

    @Override
    public void stop() {
        // The flag is set before the force stop so the end callback that follows is ignored.
        isStoped = true;
        if (mCurrentAnimation != null) {
            mCurrentAnimation.focusStop();
        }
    }

    @Override
    public void update(AnimationStatus animationStatus) {

        mCurrentStatus = animationStatus;
        // The local copy shadows the field. If the manager was stopped, it is unstopped and the
        // next step for the new status is chosen right away. Otherwise the running step gets a
        // plain stop, which cancels only interruptible steps, and the transition is taken when its
        // end arrives.
        boolean isStoped = this.isStoped;
        this.isStoped = false;

        if (isStoped) {
            realDealAnimationEnd();
        } else {
            if (mCurrentAnimation != null) {
                mCurrentAnimation.stop();
            }

        }
    }

}
