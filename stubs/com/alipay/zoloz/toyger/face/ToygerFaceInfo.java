// Stand-in for the face SDK's liveness algorithm (toyger, a native engine): a kept frame and its
// measurements.
package com.alipay.zoloz.toyger.face;

import com.alipay.zoloz.toyger.algorithm.TGFrame;

public class ToygerFaceInfo {
    public TGFrame frame;
    public ToygerFaceAttr attr;

    public ToygerFaceInfo(TGFrame frame, ToygerFaceAttr attr) {
        this.frame = frame;
        this.attr = attr;
    }
}
