/*
 * Each field copies the id of the same name from the app's generated R class, grouped as in R into
 * drawable, color and string. Code can therefore name these ids through this class alone. The
 * fields hold the app's own ids, so they follow whatever the app's resources define at build time.
 */
package com.drabelio.android.phone.zdoc.scan;

import com.sc.retail.scmobile.R;

/** Resource ids of the document-scan screens (the app's own resources). */
public final class ZR {
    /**
     * Ids of the card marks: the chip, the plain face and the highlighted face.
     */
    public static final class drawable {
        /**
         * Generated resource ids can change between builds, so none of these values should be
         * stored outside the process.
         */
        public static final int ic_zdoc_chip = R.drawable.ic_zdoc_chip;
        public static final int ic_zdoc_face = R.drawable.ic_zdoc_face;
        public static final int ic_zdoc_face_highlight = R.drawable.ic_zdoc_face_highlight;
    }
    /**
     * Colours of the frame tips, the confirm panel background, and the fill, border and text of
     * the retake and submit buttons.
     */
    public static final class color {
        public static final int zdoc_scan_confirm_bg_color = R.color.zdoc_scan_confirm_bg_color;
        public static final int zdoc_scan_frame_tips_color = R.color.zdoc_scan_frame_tips_color;
        public static final int zdoc_scan_retake_bg = R.color.zdoc_scan_retake_bg;
        public static final int zdoc_scan_retake_border_color = R.color.zdoc_scan_retake_border_color;
        public static final int zdoc_scan_retake_text_color = R.color.zdoc_scan_retake_text_color;
        public static final int zdoc_scan_submit_bg = R.color.zdoc_scan_submit_bg;
        public static final int zdoc_scan_submit_border_color = R.color.zdoc_scan_submit_border_color;
        public static final int zdoc_scan_submit_text_color = R.color.zdoc_scan_submit_text_color;
    }
    /**
     * Scan texts: the hint and button texts, the zdoc_msg_ tips for problems with a frame, and the
     * zdoc_scan_ texts for progress, rotation and confirmation.
     */
    public static final class string {
        public static final int scan_hint_btn_got = R.string.scan_hint_btn_got;
        public static final int zdoc_auto_scanning = R.string.zdoc_auto_scanning;
        public static final int zdoc_hint_x = R.string.zdoc_hint_x;
        public static final int zdoc_hint_x_more = R.string.zdoc_hint_x_more;
        public static final int zdoc_hint_y = R.string.zdoc_hint_y;
        public static final int zdoc_hint_y_more = R.string.zdoc_hint_y_more;
        public static final int zdoc_msg_blur = R.string.zdoc_msg_blur;
        public static final int zdoc_msg_integrity = R.string.zdoc_msg_integrity;
        public static final int zdoc_msg_no_card = R.string.zdoc_msg_no_card;
        public static final int zdoc_msg_occlusion = R.string.zdoc_msg_occlusion;
        public static final int zdoc_msg_reflection = R.string.zdoc_msg_reflection;
        public static final int zdoc_msg_shadow = R.string.zdoc_msg_shadow;
        public static final int zdoc_msg_stack_time = R.string.zdoc_msg_stack_time;
        public static final int zdoc_msg_tilting = R.string.zdoc_msg_tilting;
        public static final int zdoc_msg_too_close = R.string.zdoc_msg_too_close;
        public static final int zdoc_msg_too_far = R.string.zdoc_msg_too_far;
        public static final int zdoc_scan_confirm_detail = R.string.zdoc_scan_confirm_detail;
        public static final int zdoc_scan_hold = R.string.zdoc_scan_hold;
        public static final int zdoc_scan_light_hold = R.string.zdoc_scan_light_hold;
        public static final int zdoc_scan_rotation_left = R.string.zdoc_scan_rotation_left;
        public static final int zdoc_scan_rotation_up = R.string.zdoc_scan_rotation_up;
        public static final int zdoc_scan_task_finish = R.string.zdoc_scan_task_finish;
        public static final int zdoc_scan_vertical_take = R.string.zdoc_scan_vertical_take;
    }
}
