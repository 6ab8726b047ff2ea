package com.alipay.zoloz.zface.beans;

import com.alipay.zoloz.toyger.face.TGFaceState;
import com.alipay.zoloz.toyger.face.ToygerFaceAttr;

/** The algorithm's state and measurements for one frame, as the screens show them. */
public class FrameStateData {
    public TGFaceState tgFaceState;
    public ToygerFaceAttr attr;

    public FrameStateData(TGFaceState tgFaceState, ToygerFaceAttr attr) {
        this.tgFaceState = tgFaceState;
        this.attr = attr;
    }
}
