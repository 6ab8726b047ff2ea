/*
 * Gathers string ids, grouped by screen, in public static fields that are not final. Some of them
 * are handed by ViewLoader.ViewStrings to the view load service.
 */
package app.behavior;

import com.drabelio.builder.R;

/**
 * String资源Id
 */

abstract public class StringIds {
    //截屏录制 页面
    public static int screenEnrollTitle = R.string.zbehavior_screen_enroll_title;
    public static int screenEnrollTip1 = R.string.zbehavior_screen_enroll_tip_1;
    public static int screenEnrollTip2 = R.string.zbehavior_screen_enroll_tip_2;
    public static int screenEnrollFailRetry = R.string.zbehavior_screen_enroll_fail_retry;
    //截屏验证 页面
    public static int screenVerifyTitle = R.string.zbehavior_screen_verify_title;
    public static int screenVerifyTip1 = R.string.zbehavior_screen_verify_tip_1;
    public static int screenVerifyFailRetry = R.string.zbehavior_screen_verify_fail_retry;
    //共用通用
    public static int screenTooShort = R.string.zbehavior_screen_too_short;
    /**
     * The too-short and too-long ids sit in the shared group, apart from the enroll and verify
     * groups.
     */
    public static int screenTooLong = R.string.zbehavior_screen_too_long;
    //click 验证码fail
    public static int captchaFailRetry = R.string.zbehavior_captcha_fail_retry;
    public static int captchaTitle = R.string.zbehavior_captcha_title;
    //用户主动中断相关字符串
    public static int userCancelTitle = R.string.zbehavior_user_cancel_title;
    public static int userBack = R.string.zbehavior_user_back;
    public static int userCancelQuit = R.string.zbehavior_user_cancel_quit;
    public static int userCancelStay = R.string.zbehavior_user_cancel_stay;
}
