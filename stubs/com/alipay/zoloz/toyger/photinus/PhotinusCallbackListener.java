// Stand-in for the face SDK's photinus video engine (a native encoder): its listener.
package com.alipay.zoloz.toyger.photinus;

import android.net.Uri;

public interface PhotinusCallbackListener {
    void onFilesReady(Uri videoPath);

    void onEncoderMsgReport(String msg);

    void onLockCameraParameterRequest();
}
