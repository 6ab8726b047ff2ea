// Stand-in for the face SDK's GL camera preview renderer (camera device not available): only the
// scale the guide animation hands to the renderer.
package com.alipay.zoloz.hardware.camera.preview;

public class CameraTextureRender {
    /** Scale of the preview drawn in the face circle, set by the guide animation. */
    public static volatile float ANIMRATION = 1f;
}
