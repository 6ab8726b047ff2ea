package com.alipay.zoloz.zface.ui;

import com.alipay.zoloz.zface.beans.FrameStateData;
import com.alipay.zoloz.zface.group.ZFaceGroupActivity;
import com.alipay.zoloz.zface.presenter.ZFaceBasePresenter;

import java.util.Map;

/** The part of the face screen that guides one kind of liveness action. */
public abstract class LivenessActionView {
    protected ZFaceGroupActivity mGroupActivity;
    protected ZFaceBasePresenter mZFacePresenter;

    public void onInitView(ZFaceGroupActivity groupActivity) {
        this.mGroupActivity = groupActivity;
        this.mZFacePresenter = groupActivity.getPresenter();
        innerInitView(groupActivity);
    }

    public abstract void innerInitView(ZFaceGroupActivity zFaceView);

    public void onEvent(int event, Map<String, Object> params) {
    }

    public void onFrameStateUpdate(FrameStateData state) {
    }

    /** Colours the page; null clears the colour. */
    public void changeColor(String colorStr) {
    }
}
