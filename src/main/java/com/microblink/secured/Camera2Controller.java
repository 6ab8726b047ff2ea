package com.microblink.secured;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * The Camera2 camera controller. Only what the files in the build use is here so far: the class
 * tags the Camera2 helpers' log lines ({@link CameraUtils}) and is the type the preview view tests
 * for its Camera2 rotation branch.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Controller {
}
