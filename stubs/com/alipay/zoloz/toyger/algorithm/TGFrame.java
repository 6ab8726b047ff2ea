// Stand-in for the face SDK's liveness algorithm (toyger, a native engine): one frame as the
// algorithm takes it.
package com.alipay.zoloz.toyger.algorithm;

public class TGFrame {
    /** NV21 bytes; the first width*height bytes are the luminance plane. */
    public byte[] data;
    public int width;
    public int height;

    public TGFrame(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
