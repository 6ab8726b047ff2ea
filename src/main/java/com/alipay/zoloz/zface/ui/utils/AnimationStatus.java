package com.alipay.zoloz.zface.ui.utils;

/** Which guide animation chain plays: the scan loop, or asking the user to lift the phone. */
public enum AnimationStatus {
    SCAN,
    LIFT_PHONE
}
