package com.microblink.image;

import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A listener that scanning settings carry to the scanning activity inside an Intent.
 */
public interface CurrentImageListener extends Parcelable {
    /** Each camera frame that the recognizers process (given by FrameGrabberRecognizer). */
    void onImageAvailable(@NonNull Image image);
}
