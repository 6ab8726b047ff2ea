// Stand-in for the face SDK's photinus video engine (a native encoder): one frame handed to it.
package com.alipay.zoloz.toyger.photinus;

public class Frame {
    public byte[] data;
    public String subType;
    /** Whether the bytes are camera preview bytes (false for a screen copy). */
    public boolean isCameraFrame = true;
    public FrameMetadata metadata = new FrameMetadata();

    public Frame(byte[] data) {
        this.data = data;
    }

    public Frame(byte[] data, String subType) {
        this.data = data;
        this.subType = subType;
    }

    public Frame(byte[] data, String subType, boolean isCameraFrame) {
        this.data = data;
        this.subType = subType;
        this.isCameraFrame = isCameraFrame;
    }
}
