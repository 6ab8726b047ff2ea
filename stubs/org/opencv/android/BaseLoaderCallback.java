// Stand-in for OpenCV's loader callback (org.opencv.android.BaseLoaderCallback, native engine that
// can't be had): reports the status the loader gives.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback {
    protected Context mAppContext;

    public BaseLoaderCallback(Context context) {
        mAppContext = context;
    }

    public void onManagerConnected(int status) {
        Log.e("OpenCVLoader", "OpenCV not loaded, status " + status);
    }
}
