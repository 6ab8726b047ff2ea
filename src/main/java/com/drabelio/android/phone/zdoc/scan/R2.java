/*
 * Looks up drawables, colors and strings at runtime through a ViewLoadService, with a built-in
 * fallback for when no service can be found. Every accessor first calls getViewLoadService and,
 * when that returns null, falls back without throwing: drawables return null, colors return a
 * hard-coded ARGB int, and strings return a string table entry. Otherwise each accessor passes the
 * service a name read from the string table together with the matching ZR resource id. Nothing is
 * cached, so each call resolves the service again and a service that becomes available later is
 * picked up on the next call.
 */
package com.drabelio.android.phone.zdoc.scan;

import android.graphics.drawable.Drawable;

import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.zoloz.config.ConfigCenter;
import com.ap.drabelio.hot.reload.ViewLoadService;

import ns.StringTable;

/**
 * The nested classes only group the accessors by resource kind, like the generated R classes, but
 * every member is a static method rather than a constant, because the value depends on runtime
 * state.
 */
public class R2 {

    /**
     * Unlike the color and string accessors, these return null when no service exists, so every
     * caller must handle a null Drawable.
     */
    public static class drawable {
        public static Drawable ic_zdoc_chip() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return null;
            }
            // The string table entry is the name handed to the service, and the ZR id is the
            // resource it is paired with; the two ids used here, 41796 and
            // ZR.drawable.ic_zdoc_chip, have to stay matched for this resource.
            return viewLoadService.getDrawable(StringTable.get(41796), com.drabelio.android.phone.zdoc.scan.ZR.drawable.ic_zdoc_chip);
        }

        public static Drawable ic_zdoc_face() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return null;
            }
            return viewLoadService.getDrawable(StringTable.get(41797), com.drabelio.android.phone.zdoc.scan.ZR.drawable.ic_zdoc_face);
        }

        public static Drawable ic_zdoc_face_highlight() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return null;
            }
            return viewLoadService.getDrawable(StringTable.get(41798), com.drabelio.android.phone.zdoc.scan.ZR.drawable.ic_zdoc_face_highlight);
        }
    }

    /**
     * Has no members, so there are no runtime lookups for integer resources.
     */
    public static class integer {}

    /**
     * Has no members either, so boolean resources have no lookups here.
     */
    public static class bool {
    }

    /**
     * Fallbacks are ARGB ints with alpha 0xFF, so they are fully opaque. 0xFFFFFFFF is white and
     * 0xFF000000 is black. 0xFF0064FF has red 0x00, green 0x64 (100) and blue 0xFF (255), which is
     * a blue.
     */
    public static class color {

        /**
         * The fallback is opaque white. As a Java int, 0xFFFFFFFF equals -1, which is still a
         * valid color value here and not an error code.
         */
        public static int zdoc_scan_confirm_bg_color() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return 0xFFFFFFFF;
            }
            return viewLoadService.getColor(StringTable.get(15642), com.drabelio.android.phone.zdoc.scan.ZR.color.zdoc_scan_confirm_bg_color);
        }

        /**
         * The fallback is opaque black, the only color accessor whose fallback has no blue or
         * white.
         */
        public static int zdoc_scan_frame_tips_color() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return 0xFF000000;
            }
            return viewLoadService.getColor(StringTable.get(15643), com.drabelio.android.phone.zdoc.scan.ZR.color.zdoc_scan_frame_tips_color);
        }

        /**
         * The fallback is white, which pairs with the blue border and text below to draw the
         * retake button as blue on white.
         */
        public static int zdoc_scan_retake_bg() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return 0xFFFFFFFF;
            }
            return viewLoadService.getColor(StringTable.get(15644), com.drabelio.android.phone.zdoc.scan.ZR.color.zdoc_scan_retake_bg);
        }

        /**
         * The fallback is the same blue as the retake text and the submit background and border,
         * so these stay consistent when no service exists.
         */
        public static int zdoc_scan_retake_border_color() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return 0xFF0064FF;
            }
            return viewLoadService.getColor(StringTable.get(15645), com.drabelio.android.phone.zdoc.scan.ZR.color.zdoc_scan_retake_border_color);
        }

        public static int zdoc_scan_retake_text_color() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return 0xFF0064FF;
            }
            return viewLoadService.getColor(StringTable.get(15646), com.drabelio.android.phone.zdoc.scan.ZR.color.zdoc_scan_retake_text_color);
        }

        /**
         * The submit fallbacks are the reverse of retake: a blue background and border with white
         * text. The two buttons therefore stay visually distinct even without the service.
         */
        public static int zdoc_scan_submit_bg() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return 0xFF0064FF;
            }
            return viewLoadService.getColor(StringTable.get(15647), com.drabelio.android.phone.zdoc.scan.ZR.color.zdoc_scan_submit_bg);
        }

        public static int zdoc_scan_submit_border_color() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return 0xFF0064FF;
            }
            return viewLoadService.getColor(StringTable.get(15648), com.drabelio.android.phone.zdoc.scan.ZR.color.zdoc_scan_submit_border_color);
        }

        /**
         * The fallback is white, matching the confirm background fallback as well.
         */
        public static int zdoc_scan_submit_text_color() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return 0xFFFFFFFF;
            }
            return viewLoadService.getColor(StringTable.get(15649), com.drabelio.android.phone.zdoc.scan.ZR.color.zdoc_scan_submit_text_color);
        }

    }

    /**
     * Each accessor uses a pair of consecutive string table ids: the even id is the fallback text
     * and the next odd id is the name passed to the service. For example, scan_hint_btn_got uses
     * 12814 as its fallback and 12815 as its name. A new accessor written in this pattern needs
     * both entries.
     */
    public static class string {
        public static String scan_hint_btn_got() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                // This branch runs only when getViewLoadService returned null, so the text shown
                // comes from the string table rather than from the service.
                return StringTable.get(12814);
            }
            return viewLoadService.getString(StringTable.get(12815), com.drabelio.android.phone.zdoc.scan.ZR.string.scan_hint_btn_got);
        }

        public static String zdoc_auto_scanning() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12816);
            }
            return viewLoadService.getString(StringTable.get(12817), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_auto_scanning);
        }

        public static String zdoc_hint_x() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12818);
            }
            return viewLoadService.getString(StringTable.get(12819), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_hint_x);
        }

        public static String zdoc_hint_x_more() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12820);
            }
            return viewLoadService.getString(StringTable.get(12821), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_hint_x_more);
        }

        public static String zdoc_hint_y() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12822);
            }
            return viewLoadService.getString(StringTable.get(12823), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_hint_y);
        }

        public static String zdoc_hint_y_more() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12824);
            }
            return viewLoadService.getString(StringTable.get(12825), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_hint_y_more);
        }

        public static String zdoc_msg_blur() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12826);
            }
            return viewLoadService.getString(StringTable.get(12827), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_msg_blur);
        }

        public static String zdoc_msg_integrity() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12828);
            }
            return viewLoadService.getString(StringTable.get(12829), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_msg_integrity);
        }

        public static String zdoc_msg_no_card() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12830);
            }
            return viewLoadService.getString(StringTable.get(12831), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_msg_no_card);
        }

        public static String zdoc_msg_occlusion() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12832);
            }
            return viewLoadService.getString(StringTable.get(12833), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_msg_occlusion);
        }

        public static String zdoc_msg_reflection() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12834);
            }
            return viewLoadService.getString(StringTable.get(12835), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_msg_reflection);
        }

        public static String zdoc_msg_shadow() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12836);
            }
            return viewLoadService.getString(StringTable.get(12837), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_msg_shadow);
        }

        /**
         * Like every other string accessor, this returns the service's result directly; only the
         * no-service case uses the string table text.
         */
        public static String zdoc_msg_stack_time() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12838);
            }
            return viewLoadService.getString(StringTable.get(12839), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_msg_stack_time);
        }

        public static String zdoc_msg_tilting() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12840);
            }
            return viewLoadService.getString(StringTable.get(12841), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_msg_tilting);
        }

        public static String zdoc_msg_too_close() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12842);
            }
            return viewLoadService.getString(StringTable.get(12843), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_msg_too_close);
        }

        public static String zdoc_msg_too_far() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12844);
            }
            return viewLoadService.getString(StringTable.get(12845), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_msg_too_far);
        }

        public static String zdoc_scan_confirm_detail() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12846);
            }
            return viewLoadService.getString(StringTable.get(12847), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_scan_confirm_detail);
        }

        public static String zdoc_scan_hold() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12848);
            }
            return viewLoadService.getString(StringTable.get(12849), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_scan_hold);
        }

        public static String zdoc_scan_light_hold() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12850);
            }
            return viewLoadService.getString(StringTable.get(12851), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_scan_light_hold);
        }

        public static String zdoc_scan_rotation_left() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12852);
            }
            return viewLoadService.getString(StringTable.get(12853), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_scan_rotation_left);
        }

        public static String zdoc_scan_rotation_up() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12854);
            }
            return viewLoadService.getString(StringTable.get(12855), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_scan_rotation_up);
        }

        /**
         * The fallback and the name are read at call time, so the string table must already be
         * loaded when these run.
         */
        public static String zdoc_scan_task_finish() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12856);
            }
            return viewLoadService.getString(StringTable.get(12857), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_scan_task_finish);
        }

        public static String zdoc_scan_vertical_take() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return StringTable.get(12858);
            }
            return viewLoadService.getString(StringTable.get(12859), com.drabelio.android.phone.zdoc.scan.ZR.string.zdoc_scan_vertical_take);
        }
    }

    /**
     * The current BioServiceManager instance is preferred. Only when none exists is the service
     * looked up locally through the ConfigCenter application context.
     */
    public static ViewLoadService getViewLoadService() {
        ViewLoadService viewLoadService;
        if (BioServiceManager.getCurrentInstance() == null) {
            // With neither a manager instance nor a context there is nothing to look up from, so
            // null is returned. Every accessor turns that null into its fallback value.
            if (ConfigCenter.getInstance().getApplicationContext() == null) {
                return null;
            }
            // This path lets resources resolve before any BioServiceManager instance has been
            // created, as long as ConfigCenter already holds an application context.
            viewLoadService = BioServiceManager.getLocalService(ConfigCenter.getInstance().getApplicationContext(), ViewLoadService.class);
        } else {
            viewLoadService = BioServiceManager.getCurrentInstance().getBioService(ViewLoadService.class);
        }
        // Whatever either lookup returns, including null, is passed through unchanged, and the
        // accessors treat any null in the same way as the no-context case.
        return viewLoadService;
    }

}
