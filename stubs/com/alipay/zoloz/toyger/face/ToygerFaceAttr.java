// Stand-in for the face SDK's liveness algorithm (toyger, a native engine): what the algorithm
// measured on a frame.
package com.alipay.zoloz.toyger.face;

public class ToygerFaceAttr {
    public String type;
    /** Mean luminance, 0..255. */
    public float brightness;
    /** Standard deviation of the luminance. */
    public float contrast;

    @Override
    public String toString() {
        return type + "{brightness=" + brightness + ", contrast=" + contrast + "}";
    }
}
