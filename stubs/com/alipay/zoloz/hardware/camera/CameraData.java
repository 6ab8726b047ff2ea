// Stand-in for the face SDK's camera layer (camera device not available): one preview frame as the
// camera hands it over.
package com.alipay.zoloz.hardware.camera;

import java.nio.ByteBuffer;

public class CameraData {
    /** The preview bytes (NV21) of this frame. */
    public ByteBuffer rgbData;
    public int width;
    public int height;

    public CameraData(ByteBuffer rgbData, int width, int height) {
        this.rgbData = rgbData;
        this.width = width;
        this.height = height;
    }

    /** The colour bytes of the frame, read by the photinus capture. */
    public ByteBuffer getColorData() {
        return rgbData;
    }
}
