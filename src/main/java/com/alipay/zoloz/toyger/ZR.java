/*
 * Re-exports the host app's R ids under short nested classes, so the face screens refer to ZR
 * rather than to the app's package. Each constant is copied from R, so a renamed or removed
 * resource in the app must be changed here too.
 */
package com.alipay.zoloz.toyger;

import com.sc.retail.scmobile.R;

/** Resource ids of the face screens (the app's own resources). */
public final class ZR {
    public static final class layout {
        public static final int kakao_garfield_animation_view = R.layout.kakao_garfield_animation_view;
        public static final int kakao_garfield_timeout_view = R.layout.kakao_garfield_timeout_view;
        public static final int activity_multiaction = R.layout.activity_multiaction;
        /**
         * GarfieldActivity's layout; it must hold zface_guide_root, which that activity casts to
         * RelativeLayout.
         */
        public static final int activity_garfield = R.layout.activity_garfield;
    }

    public static final class id {
        public static final int animation_view = R.id.animation_view;
        public static final int garfield_mask_view = R.id.garfield_mask_view;
        /**
         * SurfaceScaleActionView scales this view as an action progresses.
         */
        public static final int zface_surface_view = R.id.zface_surface_view;
        /**
         * Cast to RelativeLayout by GarfieldActivity, so the element's type in the layout must
         * stay RelativeLayout.
         */
        public static final int zface_guide_root = R.id.zface_guide_root;
        public static final int zface_top_tips = R.id.zface_top_tips;
        public static final int zface_progress_bar = R.id.zface_progress_bar;
        /**
         * PhotinusActionView paints this view's background in the requested colours.
         */
        public static final int zface_color_cover = R.id.zface_color_cover;
        public static final int zface_arrow = R.id.zface_arrow;
        public static final int zface_ball_start = R.id.zface_ball_start;
        public static final int zface_ball_end = R.id.zface_ball_end;
        public static final int zface_ball_success = R.id.zface_ball_success;
    }

    public static final class string {
        /**
         * R2.string passes this id to ViewLoadService as the fallback, used when no text was
         * loaded at run time under the same name.
         */
        public static final int zface_challenge_end = R.string.zface_challenge_end;
    }
}
