/*
 * Shared base for steps that play a Lottie composition on one view. The JSON is loaded by name
 * from a file under the configured base path, with a bundled asset of the same name as fallback.
 */
package com.alipay.zoloz.zface.ui.animation;

import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.alipay.zoloz.config.ConfigCenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import ns.StringTable;

public abstract class LottieAnimation extends AbsAnimation {

    private String name;
    protected LottieAnimationView mAnimationView;
    protected Context mContext;
    protected String jsonName;

    public LottieAnimation(LottieAnimationView animationView, String name,
                           String animName) {
        mAnimationView = animationView;
        mContext = mAnimationView.getContext();
        this.name = name;
        this.jsonName = animName;
    }

    /**
     * A missing or unreadable file raises an IOException and yields null, which getLottieTask
     * takes as the signal to use the asset.
     */
    public InputStream getJsonInputStream(Context context) {
        try {
            File file = new File(ConfigCenter.getInstance().getBaseTargetPath() + StringTable.get(22702) + getRawResId());
            return new FileInputStream(file);
        } catch (IOException e) {
            return null;
        }
    }

    public LottieTask getLottieTask() {
        InputStream inputStream = getJsonInputStream(mAnimationView.getContext());
        if(inputStream != null) {
            // The resource name also serves as the cache key for the parsed composition.
            return LottieCompositionFactory.fromJsonInputStream(inputStream, getRawResId());
        } else {
            return LottieCompositionFactory.fromAsset(mAnimationView.getContext(), getRawResId());
        }
    }

    /**
     * The config's animation name plus a fixed suffix; both the file path and the asset lookup use
     * it.
     */
    public String getRawResId() {
        return jsonName + StringTable.get(22703);
    }

    @Override
    public void showEnd() {
        super.showEnd();
        mAnimationView.setVisibility(View.VISIBLE);
    }

}
