/*
 * Extends OpenCV's camera2 preview view with one call that reconfigures the live preview request.
 * It turns the torch on, sets an auto-exposure region, continuous video autofocus, HDR scene mode
 * and a 30–120 fps target. setScanParameters edits the inherited request builder and, when a
 * capture session exists, reissues it as the repeating request on the inherited background
 * handler.
 */
package com.elneria.prepaid.fleckBiometric;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import androidx.annotation.RequiresApi;

import ns.StringTable;

import org.opencv.android.JavaCamera2View;

public class CustomSurfaceView2 extends JavaCamera2View {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomSurfaceView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Synchronized on the view, and returns without any change until the camera device is open.
     * The two region coordinates are int fields read by reflection from the argument, so a missing
     * or inaccessible field throws out of here after the torch setting is already in the builder.
     * For example, fields of 300 and 200 give a 500 by 500 box from (300,200) to (800,700) at
     * weight 1000, the highest metering weight.
     */
    synchronized public void setScanParameters(Object surfaceViewCallback) throws IllegalAccessException, NoSuchFieldException {
        if (null == mCameraDevice) {
            return;
        }
        mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
        // the metering point coordinates are read reflectively from the given object
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{
                new MeteringRectangle(((Class) ClassRegistry.lookup((char) (TextUtils.lastIndexOf(StringTable.get(50), '0', 0, 0) + 1), 239 - (android.os.Process.myTid() >> 22), 27 - (ViewConfiguration.getLongPressTimeout() >> 16))).getField(StringTable.get(51)).getInt(surfaceViewCallback), ((Class) ClassRegistry.lookup((char) (TextUtils.indexOf(StringTable.get(52), '0', 0) + 1), 239 - KeyEvent.keyCodeFromString(StringTable.get(53)), android.os.Process.getGidForName(StringTable.get(54)) + 28)).getField(StringTable.get(55)).getInt(surfaceViewCallback), 500, 500, 1000)
        });
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_SCENE_MODE, CaptureRequest.CONTROL_SCENE_MODE_HDR);
        android.util.Range<Integer> fpsRange = new android.util.Range<>(30,120);
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
        // Without a session the new values stay in the builder and nothing is sent; a
        // CameraAccessException is printed and not rethrown.
        if (null != mCaptureSession) {
            try {
                mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), null, mBackgroundHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
