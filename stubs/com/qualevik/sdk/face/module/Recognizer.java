// Stand-in for the face SDK's recognizer interface (enrol and match a face).
package com.qualevik.sdk.face.module;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.qualevik.sdk.face.YUV;

public interface Recognizer {
    boolean isEnrolled();
    Bundle enroll(YUV yuv);
    Bundle enroll(Bitmap image);
    Bundle match(YUV yuv);
    Bundle match(Bitmap image);
    void reset();
}
