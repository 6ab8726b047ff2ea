package com.alipay.zoloz.toyger;

import com.sc.retail.scmobile.R;

/** Resource ids of the face screens (the app's own resources). */
public final class ZR {
    public static final class layout {
        public static final int kakao_garfield_animation_view = R.layout.kakao_garfield_animation_view;
        public static final int kakao_garfield_timeout_view = R.layout.kakao_garfield_timeout_view;
    }

    public static final class id {
        public static final int animation_view = R.id.animation_view;
        public static final int garfield_mask_view = R.id.garfield_mask_view;
    }
}
