// Stand-in for the face SDK's liveness algorithm (toyger, a native engine): the state it reports
// for each frame.
package com.alipay.zoloz.toyger.face;

public class TGFaceState {
    public boolean hasFace;
    public boolean brightnessGood;
    /** Progress of the capture, 0..1. */
    public float progress;
    /** Progress of the current head action, 0..1. */
    public float ballProgress;

    public boolean isGoodState() {
        return hasFace && brightnessGood;
    }

    @Override
    public String toString() {
        return "TGFaceState{hasFace=" + hasFace + ", good=" + brightnessGood + ", progress=" + progress + "}";
    }
}
