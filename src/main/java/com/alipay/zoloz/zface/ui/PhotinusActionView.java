package com.alipay.zoloz.zface.ui;

import android.graphics.Color;
import android.view.View;

import com.alipay.zoloz.toyger.ZR;
import com.alipay.zoloz.zface.group.ZFaceGroupActivity;

/** The photinus action: the page is lit in the colours the action asks for. */
public class PhotinusActionView extends LivenessActionView {
    private View mColorCover;

    @Override
    public void innerInitView(ZFaceGroupActivity zFaceView) {
        mColorCover = zFaceView.findViewById(ZR.id.zface_color_cover);
    }

    @Override
    public void changeColor(String colorStr) {
        if (mColorCover == null) {
            return;
        }
        if (colorStr == null) {
            mColorCover.setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        try {
            mColorCover.setBackgroundColor(Color.parseColor(colorStr));
        } catch (IllegalArgumentException e) {
            // An unknown colour leaves the page as it is.
            e.getMessage();
        }
    }
}
