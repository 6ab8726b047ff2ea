package com.alipay.zoloz.zface.presenter;

import com.alipay.zoloz.zface.beans.FrameStateData;

import java.util.Map;

/** The face screen as its presenter drives it. */
public interface ZFaceCallback {
    void changePageColor(String colorStr);

    void onEvent(int action, Map<String, Object> param);

    String getCurrentActionName();

    void onFrameStateUpdate(FrameStateData frameStateData);

    /** The capture has its frames; success tells whether it ended well. */
    void onFrameComplete(boolean success);

    /** The run ended: completed with the server's pass, or interrupted with retCode. */
    void onFinish(boolean completed, String retCode);
}
