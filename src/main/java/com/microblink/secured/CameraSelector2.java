/*
 * Decides between the Camera1 CameraController and the Camera2Controller for a camera request.
 * Camera1 is chosen when legacy is forced or the hardware profile option is supported, when a
 * special-brand device is blacklisted, when the hardware-level check throws AndroidException, or
 * when that level is not supported. Only a supported level yields Camera2. Each path tells the
 * session manager which API was chosen, and every call builds a new accelerometer and frame sink.
 */
package com.microblink.secured;

import android.content.Context;
import android.util.AndroidException;

import androidx.annotation.NonNull;

import com.microblink.hardware.HardwareProfiles;
import com.microblink.hardware.camera.CameraCapabilities;
import com.microblink.hardware.camera.CameraCallback;
import com.microblink.hardware.camera.CameraDelegate;
import com.microblink.hardware.accelerometer.Accelerometer;
import com.microblink.util.Log;

import ns.StringTable;

/**
 * Internal class which implements algorithm for selecting adequate Camera object.
 */
public class CameraSelector2 implements CameraOpener {

    private Context mContext;


    /**
     * Instantiates new camera selector for provided Android context.
     *
     * @param context An Android context.
     */
    public CameraSelector2(@NonNull final Context context) {
        mContext = context;
        // The context is assigned before the check, but a null context still ends construction
        // with a NullPointerException.
        if (mContext == null) throw new NullPointerException(StringTable.get(24070));
    }

    @NonNull
    public CameraCallback chooseCamera(@NonNull
                                            CameraDelegate currentCamera,
                                    @NonNull
                                            CameraCapabilities cameraCaps) {

        Accelerometer acc = new Accelerometer(mContext, 0.083333336F);

        FrameSink lastResolutionFrameSource = new CameraPreviewFactory();

        if (cameraCaps.isLegacyCameraForced()
                || HardwareProfiles.getInstance(mContext).isOptionSupported()) {

            Log.i(this, StringTable.get(24075));
            return createSession(currentCamera, cameraCaps, acc, lastResolutionFrameSource);
        }


        if(ScreenUtils.isSpecialBrandDevice()
                && HardwareProfiles.getInstance(mContext).isBlacklisted()) {
            Log.i(this, StringTable.get(24071));
            return createSession(currentCamera, cameraCaps, acc, lastResolutionFrameSource);
        }

        // The hardware-level check runs only after both Camera1 overrides above have been ruled
        // out.
        try {
            if (CameraUtils.isHardwareLevelSupported(mContext, cameraCaps.getCameraType())) {
                Log.i(this, StringTable.get(24072));
                SharedInstances.getSessionManager().onCamera2Selected();
                // Camera2 receives the delegate in two parameter positions, plus an error handler
                // that only logs; the frame sink built above is not passed to it.
                return new Camera2Controller(mContext, acc, currentCamera,
                        cameraCaps, currentCamera, error -> Log.e(this, error, StringTable.get(24074)));
            }
        } catch (AndroidException e) {
            Log.e(this, StringTable.get(24074));
            return createSession(currentCamera, cameraCaps, acc, lastResolutionFrameSource);
        }

        Log.i(this, StringTable.get(24073));
        // use default camera instead
        return createSession(currentCamera, cameraCaps, acc, lastResolutionFrameSource);
    }

    @NonNull
    private CameraController createSession(CameraDelegate currentCamera, CameraCapabilities cameraCaps,
                                          Accelerometer acc, FrameSink lastResolutionFrameSource) {
        // Every Camera1 path in chooseCamera passes through here, so onCamera1Selected is reported
        // once per Camera1 choice.
        SharedInstances.getSessionManager().onCamera1Selected();

        return new CameraController(mContext, acc,
                lastResolutionFrameSource, currentCamera, cameraCaps);
    }
}
