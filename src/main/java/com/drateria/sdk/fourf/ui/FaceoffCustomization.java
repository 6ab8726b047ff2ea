package com.drateria.sdk.fourf.ui;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import ns.StringTable;

/**
 * The class {@code FaceoffCustomization} contains some basic customization options
 * for Faceoff UI. You can customize
 * following UI elements:
 * <ul>
 * <li>GuidanceScreen</li>
 * <li>CameraScreen</li>
 * <li>Dialogs (error, success, timeout)</li>
 * <li>Custom font</li>
 * </ul>
 *
 */
public class FaceoffCustomization {
    // Must run before the string fields below are initialised
    static {
        // Java runs static initializers and field initializers in textual order. Every StringTable
        // lookup in the fields below therefore depends on this block. A new string field declared
        // above the block would be initialised before it.
        StringTable.a(FaceoffCustomization.class, 125);
    }

    // Guidance screen customization
    private static boolean useBlob = false;
    /**
     * Every setting is a static field, so one value is shared by all screens in the process and
     * lasts until it is changed again. The fields are neither volatile nor guarded by a lock, so
     * set them before the screens that read them start.
     */
    private static boolean useMitten = false;
    /**
     * Left at 0 until setTimeoutSeconds is called. The setter stores any int, including 0 or a
     * negative value, without checks.
     */
    private static int timeoutSeconds;
    /**
     * Like the timeout, this is 0 until set and is stored unchecked.
     */
    private static int allowedRetries;
    /**
     * Int settings with no initializer start at 0. For a color that is 0x00000000, which is fully
     * transparent. For a resource id, 0 is never a valid id on Android, so it cannot be passed to
     * a resource lookup.
     */
    private static int mAppBarBackgroundImage;
    private static int mAppBarTextColor;
    private static int mAppBarColor;
    private static int mIconsColor;
    private static int mGuidanceScreenBackgroundColor;
    private static int mGuidanceScreenInstructionTextColor;
    /**
     * This is the only image with a built-in default. The dialog images below start at 0 instead.
     */
    private static int mGuidanceScreenInstructionImage = R.drawable.drateria_fourf_fingers_together;
    /**
     * This has no initializer, so it stays null until set and the getter returns null.
     */
    private static String mGuidanceScreenInstructionText;
    private static String mGuidanceScreenAppBarTitle = StringTable.a(6515);
    /**
     * Stored and returned as an index, with 0 as the default. The setter accepts any int without a
     * range check.
     */
    private static int mGuidanceScreenAnimation = 0;
    private static int mGuidanceScreenButtonColor;
    private static int mGuidanceScreenButtonTextColor;
    /**
     * Also null until setGuidanceScreenButtonText is called.
     */
    private static String mGuidanceScreenButtonText;
    /**
     * Defaults to false. It is written by setGuidanceScreenFullWidthButton and read back through
     * isFullWidthButtons.
     */
    private static boolean mGuidanceScreenFullWidthButton;

    // Camera screen customization
    private static String mCameraScreenAppBarTitle = StringTable.a(6516);
    /**
     * Colors are packed ARGB ints with alpha in the top byte, and 0xFF there makes them opaque.
     * For example, 0xFF38C0CC is opaque with red 0x38, green 0xC0 and blue 0xCC.
     */
    private static int mCameraScreenMessageTextColor = 0xFFFFFFFF; // white
    private static String mCameraScreenLeftHandInfo = StringTable.a(6517);
    private static String mCameraScreenRightHandInfo = StringTable.a(6518);
    private static int mCameraScreenLeftAndRightHandInfoColor = 0xFFFFFFFF; // white

    // Dialog customization
    private static int mDialogColour = 0xFFFFFFFF; // white
    private static int mDialogTitleColor = 0xFF000000; // black
    private static int mDialogMessageColor = 0xFF000000; // black
    private static int mDialogImageBackgroundColor = 0xFF38C0CC; // teal
    private static int mDialogImageForegroundColor = 0xFF888888; // gray
    private static int mDialogButtonBackgroundColor = 0xFF38C0CC; // teal
    private static int mDialogButtonTextColor = 0xFFFFFFFF; // white
    /**
     * Zero means no image id has been set. The same holds for the other dialog image fields below.
     */
    private static int mDialogErrorImage = 0;
    private static String mErrorDialogTitle = StringTable.a(6519);

    private static int mDialogSuccessImage = 0;
    private static String mSuccessDialogTitle = StringTable.a(6520);
    private static String mSuccessDialogMessage = StringTable.a(6521);
    private static String mSuccessDialogButtonText = StringTable.a(6522);

    private static int mDialogSwitchHandImage = 0;
    /**
     * This copies the success title reference once, when the class is initialised. A later
     * setSuccessDialogTitle call does not change this field, so the two dialogs keep separate
     * values. The line must stay below mSuccessDialogTitle, because a forward reference by simple
     * name in an initializer does not compile.
     */
    private static String mSwitchHandDialogTitle = mSuccessDialogTitle;
    private static String mSwitchHandDialogMessage = StringTable.a(6523);
    /**
     * Same one-time copy: the switch-hand button text starts as the success button text but is not
     * tied to it afterwards.
     */
    private static String mSwitchHandDialogButtonText = mSuccessDialogButtonText;

    private static int mDialogTimeoutImage = 0;
    private static String mTimeoutDialogTitle = StringTable.a(6524);
    private static String mTimeoutDialogMessage = StringTable.a(6525);
    private static String mTimeoutDialogButtonText = StringTable.a(6526);

    private static int mDialogLivenessFailImage = 0;
    private static String mLivenessFailDialogTitle = StringTable.a(6527);
    private static String mLivenessFailDialogMessage = StringTable.a(6528);
    /**
     * Starts as the timeout button text. A later setTimeoutDialogButtonText call leaves this field
     * unchanged.
     */
    private static String mLivenessFailDialogButtonText = mTimeoutDialogButtonText;


    // Fonts customization
    private static int mCustomFontRegular = 0;
    private static int mCustomFontBold = 0;
    private static int mCustomFontSemiBold = 0;

    /**
     * Stores the flag and returns the same value, so the call can be used inside an expression.
     * The no-argument overload reads it back.
     */
    public static boolean useBlob(boolean useBlob) {
        FaceoffCustomization.useBlob = useBlob;
        return useBlob;
    }

    /**
     * Same pattern as useBlob(boolean): stores the flag and returns it.
     */
    public static boolean useMitten(boolean useMitten) {
        FaceoffCustomization.useMitten = useMitten;
        return useMitten;
    }

    public static boolean useBlob() {
        return useBlob;
    }

    public static boolean useMitten() {
        return useMitten;
    }
    /**
     * Sets a custom font to a button.
     *
     * @param button button to set font to.
     * @param context context containing custom font.
     * @param customFont custom font resource id.
     */
    public static void changeButtonFont(Button button, Context context, int customFont) {
        // ResourcesCompat.getFont loads the font synchronously and throws
        // Resources.NotFoundException when the id does not name a font resource.
        button.setTypeface(ResourcesCompat.getFont(context, customFont));
    }
    /**
     * Sets a custom font to a text view.
     *
     * @param textView text view to set font to.
     * @param context context containing custom font.
     * @param customFont custom font resource id.
     */
    public static void changeTextFont(TextView textView, Context context, int customFont) {
        // Same lookup as changeButtonFont, applied to a TextView.
        textView.setTypeface(ResourcesCompat.getFont(context, customFont));
    }
    /**
     * Returns how many retries are allowed.
     *
     * @return allowed retries.
     */
    public static int getAllowedRetries() {
        return allowedRetries;
    }
    /**
     * Returns id of background image of App Bar.
     *
     * @return background image id.
     */
    public static int getAppBarBackgroundImage() {
        return mAppBarBackgroundImage;
    }
    /**
     * Returns App Bar's main color.
     *
     * @return App Bar's main color.
     */
    public static int getAppBarColor() {
        return mAppBarColor;
    }
    /**
     * Returns App Bar's text color.
     *
     * @return App Bar's text color.
     */
    public static int getAppBarTextColor() {
        return mAppBarTextColor;
    }
    /**
     * Returns Camera Screen's App Bar title.
     *
     * @return Camera Screen's App Bar title.
     */
    public static String getCameraScreenAppBarTitle() {
        return mCameraScreenAppBarTitle;
    }
    /**
     * Returns Camera Screen's left and right hand info text color.
     *
     * @return Camera Screen's left and right hand info text color.
     */
    public static int getCameraScreenLeftAndRightHandInfoColor() {
        return mCameraScreenLeftAndRightHandInfoColor;
    }
    /**
     * Returns Camera Screen's left hand info text.
     *
     * @return Camera Screen's left hand info text.
     */
    public static String getCameraScreenLeftHandInfo() {
        return mCameraScreenLeftHandInfo;
    }
    /**
     * Returns Camera Screen's message text color.
     *
     * @return Camera Screen's message text color.
     */
    public static int getCameraScreenMessageTextColor() {
        return mCameraScreenMessageTextColor;
    }
    /**
     * Returns Camera Screen's right hand info text.
     *
     * @return Camera Screen's right hand info text.
     */
    public static String getCameraScreenRightHandInfo() {
        return mCameraScreenRightHandInfo;
    }
    /**
     * Returns custom font id for bold text.
     *
     * @return custom font id for bold text.
     */
    public static int getCustomFontBold() {
        return mCustomFontBold;
    }
    /**
     * Returns custom font id for regular text.
     *
     * @return custom font id for regular text.
     */
    public static int getCustomFontRegular() {
        return mCustomFontRegular;
    }
    /**
     * Returns custom font id for semibold text.
     *
     * @return custom font id for semibold text.
     */
    public static int getCustomFontSemiBold() {
        return mCustomFontSemiBold;
    }
    /**
     * Returns Dialog's background color.
     *
     * @return Dialog's background color.
     */
    public static int getDialogBackgroundColour() {
        // Backed by mDialogColour, which is also the field setDialogBackgroundColour writes.
        return mDialogColour;
    }
    /**
     * Returns Dialog's button background color.
     *
     * @return Dialog's button background color.
     */
    public static int getDialogButtonBackgroundColor() {
        return mDialogButtonBackgroundColor;
    }
    /**
     * Returns Dialog's button text color.
     *
     * @return Dialog's button text color.
     */
    public static int getDialogButtonTextColor() {
        return mDialogButtonTextColor;
    }
    /**
     * Returns Dialog's error image id.
     *
     * @return Dialog's error image id.
     */
    public static int getDialogErrorImage() {
        return mDialogErrorImage;
    }
    /**
     * Returns Dialog's background color of the image.
     *
     * @return Dialog's background color of the image.
     */
    public static int getDialogImageBackgroundColor() {
        return mDialogImageBackgroundColor;
    }
    /**
     * Returns Dialog's image foreground color.
     *
     * @return Dialog's image foreground color.
     */
    public static int getDialogImageForegroundColor() {
        return mDialogImageForegroundColor;
    }
    /**
     * Returns Dialog's liveness fail image id.
     *
     * @return Dialog's liveness fail image id.
     */
    public static int getDialogLivenessFailImage() {
        return mDialogLivenessFailImage;
    }
    /**
     * Returns Dialog's message text color.
     *
     * @return Dialog's message text color.
     */
    public static int getDialogMessageColor() {
        return mDialogMessageColor;
    }
    /**
     * Returns Dialog's success image id.
     *
     * @return Dialog's success image id.
     */
    public static int getDialogSuccessImage() {
        return mDialogSuccessImage;
    }
    /**
     * Returns Dialog's switch hand image id.
     *
     * @return Dialog's switch hand image id.
     */
    public static int getDialogSwitchHandImage() {
        return mDialogSwitchHandImage;
    }
    /**
     * Returns Dialog's timeout image id.
     *
     * @return Dialog's timeout image id.
     */
    public static int getDialogTimeoutImage() {
        return mDialogTimeoutImage;
    }
    /**
     * Returns Dialog's title text color.
     *
     * @return Dialog's title text color.
     */
    public static int getDialogTitleColor() {
        return mDialogTitleColor;
    }
    /**
     * Returns Dialog's title in case of an error.
     *
     * @return Dialog's title in case of an error.
     */
    public static String getErrorDialogTitle() {
        return mErrorDialogTitle;
    }
    /**
     * Returns index of the animation you want to use in guidance screen.
     *
     * @return index of the guidance screen animation.
     */
    public static int getGuidanceScreenAnimation() {
        return mGuidanceScreenAnimation;
    }
    /**
     * Returns Gudance Screen's App Bar title.
     *
     * @return Guidance Screen's App Bar title.
     */
    public static String getGuidanceScreenAppBarTitle() {
        return mGuidanceScreenAppBarTitle;
    }
    /**
     * Returns Guidance Screen's background color.
     *
     * @return Guidance Screen's background color.
     */
    public static int getGuidanceScreenBackgroundColor() {
        return mGuidanceScreenBackgroundColor;
    }
    /**
     * Returns Guidance Screen's action button's background color.
     *
     * @return Guidance Screen's action button's background color.
     */
    public static int getGuidanceScreenButtonColor() {
        return mGuidanceScreenButtonColor;
    }
    /**
     * Returns Guidance Screen's action button's text.
     *
     * @return Guidance Screen's action button's text.
     */
    public static String getGuidanceScreenButtonText() {
        // Returns null when no button text has been set.
        return mGuidanceScreenButtonText;
    }
    /**
     * Returns Guidance Screen's action button's text color.
     *
     * @return Guidance Screen's action button's text color.
     */
    public static int getGuidanceScreenButtonTextColor() {
        return mGuidanceScreenButtonTextColor;
    }
    /**
     * Returns Guidance Screen's image id.
     *
     * @return Guidance Screen's image id.
     */
    public static int getGuidanceScreenInstructionImage() {
        return mGuidanceScreenInstructionImage;
    }
    /**
     * Returns Guidance Screen's instruction text.
     *
     * @return Guidance Screen's instruction text.
     */
    public static String getGuidanceScreenInstructionText() {
        // Returns null when no instruction text has been set.
        return mGuidanceScreenInstructionText;
    }
    /**
     * Returns Guidance Screen's instruction text color.
     *
     * @return Guidance Screen's instruction text color.
     */
    public static int getGuidanceScreenInstructionTextColor() {
        return mGuidanceScreenInstructionTextColor;
    }
    /**
     * Returns icons's color.
     *
     * @return icons's color.
     */
    public static int getIconsColor() {
        return mIconsColor;
    }
    /**
     * Returns Liveness Fail Dialog's button text.
     *
     * @return Liveness Fail Dialog's button text.
     */
    public static String getLivenessFailDialogButtonText() {
        return mLivenessFailDialogButtonText;
    }
    /**
     * Returns Liveness Fail Dialog's message.
     *
     * @return Liveness Fail Dialog's message.
     */
    public static String getLivenessFailDialogMessage() {
        return mLivenessFailDialogMessage;
    }
    /**
     * Returns Liveness Fail Dialog's title.
     *
     * @return Liveness Fail Dialog's title.
     */
    public static String getLivenessFailDialogTitle() {
        return mLivenessFailDialogTitle;
    }
    /**
     * Returns Success Dialog's button text.
     *
     * @return Success Dialog's button text.
     */
    public static String getSuccessDialogButtonText() {
        return mSuccessDialogButtonText;
    }
    /**
     * Returns Success Dialog's message.
     *
     * @return Success Dialog's message.
     */
    public static String getSuccessDialogMessage() {
        return mSuccessDialogMessage;
    }
    /**
     * Returns Success Dialog's title.
     *
     * @return Success Dialog's title.
     */
    public static String getSuccessDialogTitle() {
        return mSuccessDialogTitle;
    }
    /**
     * Returns Switch Hand Dialog's button text.
     *
     * @return Switch Hand Dialog's text.
     */
    public static String getSwitchHandDialogButtonText() {
        return mSwitchHandDialogButtonText;
    }
    /**
     * Returns Switch Hand Dialog's message.
     *
     * @return Switch Hand Dialog's message.
     */
    public static String getSwitchHandDialogMessage() {
        return mSwitchHandDialogMessage;
    }
    /**
     * Returns Switch Hand Dialog's title.
     *
     * @return Switch Hand Dialog's title.
     */
    public static String getSwitchHandDialogTitle() {
        return mSwitchHandDialogTitle;
    }
    /**
     * Returns Timeout Dialog's button text.
     *
     * @return Timeout Dialog's button text.
     */
    public static String getTimeoutDialogButtonText() {
        return mTimeoutDialogButtonText;
    }
    /**
     * Returns Timeout Dialog's message.
     *
     * @return Timeout Dialog's message.
     */
    public static String getTimeoutDialogMessage() {
        return mTimeoutDialogMessage;
    }
    /**
     * Returns Timeout Dialog's title.
     *
     * @return Timeout Dialog's title.
     */
    public static String getTimeoutDialogTitle() {
        return mTimeoutDialogTitle;
    }
    /**
     * Returns timeout in seconds.
     *
     * @return timeout in seconds.
     */
    public static int getTimeoutSeconds() {
        return timeoutSeconds;
    }
    /**
     * Return if given button is full width of the screen.
     *
     * @return If button is full width of the screen.
     */
    public static boolean isFullWidthButtons() {
        return mGuidanceScreenFullWidthButton;
    }
    /**
     * Sets allowed retries.
     *
     * @param allowedRetries number of allowed retries.
     */
    public static void setAllowedRetries(int allowedRetries) {
        // Stored as given with no bounds, so a negative count reaches readers unchanged.
        FaceoffCustomization.allowedRetries = allowedRetries;
    }
    /**
     * Sets id of App Bar's background image.
     *
     * @param appBarBackgroundImage resource id of App Bar's background image.
     */
    public static void setAppBarBackgroundImage(int appBarBackgroundImage) {
        FaceoffCustomization.mAppBarBackgroundImage = appBarBackgroundImage;
    }
    /**
     * Sets color of App Bar.
     *
     * @param appBarColor color of App Bar.
     */
    public static void setAppBarColor(int appBarColor) {
        FaceoffCustomization.mAppBarColor = appBarColor;
    }
    /**
     * Sets color of App Bar's text.
     *
     * @param appBarTextColor color of App Bar's text.
     */
    public static void setAppBarTextColor(int appBarTextColor) {
        FaceoffCustomization.mAppBarTextColor = appBarTextColor;
    }
    /**
     * Sets text of Camera Screen's App Bar.
     *
     * @param cameraScreenAppBarTitle text of Camera Screen's App Bar.
     */
    public static void setCameraScreenAppBarTitle(String cameraScreenAppBarTitle) {
        FaceoffCustomization.mCameraScreenAppBarTitle = cameraScreenAppBarTitle;
    }
    /**
     * Sets color of Camera Screen's left and right hand info text.
     *
     * @param cameraScreenLeftAndRightHandInfoColor color of Camera Screen's left and right hand info
     *                                              text.
     */
    public static void setCameraScreenLeftAndRightHandInfoColor(
            int cameraScreenLeftAndRightHandInfoColor) {
        FaceoffCustomization.mCameraScreenLeftAndRightHandInfoColor =
                cameraScreenLeftAndRightHandInfoColor;
    }
    /**
     * Sets text of Camera Screen's left hand info.
     *
     * @param cameraScreenLeftHandInfo text of Camera Screen's left hand info.
     */
    public static void setCameraScreenLeftHandInfo(String cameraScreenLeftHandInfo) {
        FaceoffCustomization.mCameraScreenLeftHandInfo = cameraScreenLeftHandInfo;
    }
    /**
     * Sets color of Camera Screen's message text color.
     *
     * @param cameraScreenMessageTextColor color of Camera Screen's message text color.
     */
    public static void setCameraScreenMessageTextColor(int cameraScreenMessageTextColor) {
        FaceoffCustomization.mCameraScreenMessageTextColor = cameraScreenMessageTextColor;
    }
    /**
     * Sets text of Camera Screen's right hand info.
     *
     * @param cameraScreenRightHandInfo text of Camera Screen's right hand info.
     */
    public static void setCameraScreenRightHandInfo(String cameraScreenRightHandInfo) {
        FaceoffCustomization.mCameraScreenRightHandInfo = cameraScreenRightHandInfo;
    }
    /**
     * Sets custom fonts.
     *
     * @param customFontRegular custom font resource id for regular text.
     * @param customFontBold custom font resource id for bold text.
     * @param customFontSemiBold custom font resource id for semibold text.
     */
    public static void setCustomFont(int customFontRegular, int customFontBold,
            int customFontSemiBold) {
        // All three ids are replaced together, so passing 0 for one of them clears any font set
        // for it earlier.
        FaceoffCustomization.mCustomFontRegular = customFontRegular;
        FaceoffCustomization.mCustomFontBold = customFontBold;
        FaceoffCustomization.mCustomFontSemiBold = customFontSemiBold;
    }
    /**
     * Sets background color of Dialog.
     *
     * @param dialogBackgroundColour background color of the Dialog.
     */
    public static void setDialogBackgroundColour(int dialogBackgroundColour) {
        // Writes mDialogColour, the field returned by getDialogBackgroundColour.
        FaceoffCustomization.mDialogColour = dialogBackgroundColour;
    }
    /**
     * Sets color of Dialog's button background.
     *
     * @param dialogButtonBackgroundColor color of Dialog's button background.
     */
    public static void setDialogButtonBackgroundColor(int dialogButtonBackgroundColor) {
        FaceoffCustomization.mDialogButtonBackgroundColor = dialogButtonBackgroundColor;
    }
    /**
     * Sets text color color of Dialog's button.
     *
     * @param dialogButtonTextColor text color color of Dialog's button.
     */
    public static void setDialogButtonTextColor(int dialogButtonTextColor) {
        FaceoffCustomization.mDialogButtonTextColor = dialogButtonTextColor;
    }
    /**
     * Sets id of Dialog's error image.
     *
     * @param dialogErrorImage resource id of Dialog's error image.
     */
    public static void setDialogErrorImage(int dialogErrorImage) {
        FaceoffCustomization.mDialogErrorImage = dialogErrorImage;
    }
    /**
     * Sets color of Dialog's background of the image.
     *
     * @param dialogImageBackgroundColor color of Dialog's background of the image.
     */
    public static void setDialogImageBackgroundColor(int dialogImageBackgroundColor) {
        FaceoffCustomization.mDialogImageBackgroundColor = dialogImageBackgroundColor;
    }
    /**
     * Sets color of Dialog's image foreground.
     *
     * @param dialogImageForegroundColor color of Dialog's image foreground.
     */
    public static void setDialogImageForegroundColor(int dialogImageForegroundColor) {
        FaceoffCustomization.mDialogImageForegroundColor = dialogImageForegroundColor;
    }
    /**
     * Sets id of Dialog's liveness fail image.
     *
     * @param dialogLivenessFailImage resource id of Dialog's liveness fail image.
     */
    public static void setDialogLivenessFailImage(int dialogLivenessFailImage) {
        FaceoffCustomization.mDialogLivenessFailImage = dialogLivenessFailImage;
    }
    /**
     * Sets color of Dialog's message text.
     *
     * @param dialogMessageColor color of Dialog's message text.
     */
    public static void setDialogMessageColor(int dialogMessageColor) {
        FaceoffCustomization.mDialogMessageColor = dialogMessageColor;
    }
    /**
     * Sets id of Dialog's success image.
     *
     * @param dialogSuccessImage resource id of Dialog's success image.
     */
    public static void setDialogSuccessImage(int dialogSuccessImage) {
        FaceoffCustomization.mDialogSuccessImage = dialogSuccessImage;
    }
    /**
     * Sets id of Dialog's switch hand image.
     *
     * @param dialogSwitchHandImage resource id of Dialog's switch hand image.
     */
    public static void setDialogSwitchHandImage(int dialogSwitchHandImage) {
        FaceoffCustomization.mDialogSwitchHandImage = dialogSwitchHandImage;
    }
    /**
     * Sets id of Dialog's timeout image.
     *
     * @param dialogTimeoutImage resource id of Dialog's timeout image.
     */
    public static void setDialogTimeoutImage(int dialogTimeoutImage) {
        FaceoffCustomization.mDialogTimeoutImage = dialogTimeoutImage;
    }
    /**
     * Sets color of Dialog's title text.
     *
     * @param dialogTitleColor color of Dialog's title text.
     */
    public static void setDialogTitleColor(int dialogTitleColor) {
        FaceoffCustomization.mDialogTitleColor = dialogTitleColor;
    }
    /**
     * Sets Dialog's title in case of an error.
     *
     * @param errorDialogTitle Dialog's title in case of an error.
     */
    public static void setErrorDialogTitle(String errorDialogTitle) {
        FaceoffCustomization.mErrorDialogTitle = errorDialogTitle;
    }
    /**
     * Sets index of the animation you want to use in guidance screen.
     *
     * @param guidanceScreenAnimation index of the guidance screen animation.
     */
    public static void setGuidanceScreenAnimation(int guidanceScreenAnimation) {
        // Any int is stored without a range check.
        FaceoffCustomization.mGuidanceScreenAnimation = guidanceScreenAnimation;
    }
    /**
     * Sets text of Gudance Screen's App Bar.
     *
     * @param guidanceScreenAppBarTitle text of Guidance Screen's App Bar.
     */
    public static void setGuidanceScreenAppBarTitle(String guidanceScreenAppBarTitle) {
        FaceoffCustomization.mGuidanceScreenAppBarTitle = guidanceScreenAppBarTitle;
    }
    /**
     * Sets color of Guidance Screen's background.
     *
     * @param guidanceScreenBackgroundColor color of Guidance Screen's background.
     */
    public static void setGuidanceScreenBackgroundColor(int guidanceScreenBackgroundColor) {
        FaceoffCustomization.mGuidanceScreenBackgroundColor = guidanceScreenBackgroundColor;
    }
    /**
     * Sets color of Guidance Screen's action button's background.
     *
     * @param guidanceScreenButtonColor color of Guidance Screen's action button's background.
     */
    public static void setGuidanceScreenButtonColor(int guidanceScreenButtonColor) {
        FaceoffCustomization.mGuidanceScreenButtonColor = guidanceScreenButtonColor;
    }
    /**
     * Sets text of Guidance Screen's action button's text.
     *
     * @param guidanceScreenButtonText text of Guidance Screen's action button's text.
     */
    public static void setGuidanceScreenButtonText(String guidanceScreenButtonText) {
        FaceoffCustomization.mGuidanceScreenButtonText = guidanceScreenButtonText;
    }
    /**
     * Sets color of Guidance Screen's action button's text.
     *
     * @param guidanceScreenButtonTextColor color of Guidance Screen's action button's text.
     */
    public static void setGuidanceScreenButtonTextColor(int guidanceScreenButtonTextColor) {
        FaceoffCustomization.mGuidanceScreenButtonTextColor = guidanceScreenButtonTextColor;
    }
    /**
     * Changes button width of all buttons in Guidance Screen
     *
     * @param fullWidthButton if buttons should be full width of the screen.
     */
    public static void setGuidanceScreenFullWidthButton(boolean fullWidthButton) {
        // This is the same flag that isFullWidthButtons returns.
        FaceoffCustomization.mGuidanceScreenFullWidthButton = fullWidthButton;
    }
    /**
     * Sets id of Guidance Screen's instruction image.
     *
     * @param guidanceScreenInstructionImage resource id of Guidance Screen's instruction image.
     */
    public static void setGuidanceScreenInstructionImage(int guidanceScreenInstructionImage) {
        FaceoffCustomization.mGuidanceScreenInstructionImage = guidanceScreenInstructionImage;
    }
    /**
     * Sets Guidance Screen's instruction text.
     *
     * @param guidanceScreenInstructionText Guidance Screen's instruction text.
     */
    public static void setGuidanceScreenInstructionText(String guidanceScreenInstructionText) {
        // Passing null returns this setting to its initial, unset state.
        FaceoffCustomization.mGuidanceScreenInstructionText = guidanceScreenInstructionText;
    }
    /**
     * Sets color of Guidance Screen's instruction text.
     *
     * @param guidanceScreenInstructionTextColor color of Guidance Screen's instruction text.
     */
    public static void setGuidanceScreenInstructionTextColor(int guidanceScreenInstructionTextColor) {
        FaceoffCustomization.mGuidanceScreenInstructionTextColor =
                guidanceScreenInstructionTextColor;
    }
    /**
     * Sets color of icons.
     *
     * @param iconsColor color of icons.
     */
    public static void setIconsColor(int iconsColor) {
        FaceoffCustomization.mIconsColor = iconsColor;
    }
    /**
     * Sets button text of Liveness Fail Dialog.
     *
     * @param livenessFailDialogButtonText text of Liveness Fail Dialog.
     */
    public static void setLivenessFailDialogButtonText(String livenessFailDialogButtonText) {
        FaceoffCustomization.mLivenessFailDialogButtonText = livenessFailDialogButtonText;
    }
    /**
     * Sets message of Liveness Fail Dialog.
     *
     * @param livenessFailDialogMessage message of Liveness Fail Dialog.
     */
    public static void setLivenessFailDialogMessage(String livenessFailDialogMessage) {
        FaceoffCustomization.mLivenessFailDialogMessage = livenessFailDialogMessage;
    }
    /**
     * Sets title of Liveness Fail Dialog.
     *
     * @param livenessFailDialogTitle title of Liveness Fail Dialog.
     */
    public static void setLivenessFailDialogTitle(String livenessFailDialogTitle) {
        FaceoffCustomization.mLivenessFailDialogTitle = livenessFailDialogTitle;
    }
    /**
     * Sets button text of Success Dialog.
     *
     * @param successDialogButtonText text of Success Dialog.
     */
    public static void setSuccessDialogButtonText(String successDialogButtonText) {
        // Does not update the switch-hand button text, which copied only the default value at
        // class initialisation.
        FaceoffCustomization.mSuccessDialogButtonText = successDialogButtonText;
    }
    /**
     * Sets message of Success Dialog.
     *
     * @param successDialogMessage message of Success Dialog.
     */
    public static void setSuccessDialogMessage(String successDialogMessage) {
        FaceoffCustomization.mSuccessDialogMessage = successDialogMessage;
    }
    /**
     * Sets title of Success Dialog.
     *
     * @param successDialogTitle title of Success Dialog.
     */
    public static void setSuccessDialogTitle(String successDialogTitle) {
        // Does not update the switch-hand title, which copied only the default title at class
        // initialisation.
        FaceoffCustomization.mSuccessDialogTitle = successDialogTitle;
    }
    /**
     * Sets button text of Switch Hand Dialog.
     *
     * @param switchHandDialogButtonText text of Switch Hand Dialog.
     */
    public static void setSwitchHandDialogButtonText(String switchHandDialogButtonText) {
        FaceoffCustomization.mSwitchHandDialogButtonText = switchHandDialogButtonText;
    }
    /**
     * Sets message of Switch Hand Dialog.
     *
     * @param switchHandDialogMessage message of Switch Hand Dialog.
     */
    public static void setSwitchHandDialogMessage(String switchHandDialogMessage) {
        FaceoffCustomization.mSwitchHandDialogMessage = switchHandDialogMessage;
    }
    /**
     * Sets title of Switch Hand Dialog.
     *
     * @param switchHandDialogTitle title of Switch Hand Dialog.
     */
    public static void setSwitchHandDialogTitle(String switchHandDialogTitle) {
        FaceoffCustomization.mSwitchHandDialogTitle = switchHandDialogTitle;
    }
    /**
     * Sets button text of Timeout Dialog.
     *
     * @param timeoutDialogButtonText text of Timeout Dialog.
     */
    public static void setTimeoutDialogButtonText(String timeoutDialogButtonText) {
        // Does not update the liveness-fail button text, which copied only the default value at
        // class initialisation.
        FaceoffCustomization.mTimeoutDialogButtonText = timeoutDialogButtonText;
    }
    /**
     * Sets message of Timeout Dialog.
     *
     * @param timeoutDialogMessage message of Timeout Dialog.
     */
    public static void setTimeoutDialogMessage(String timeoutDialogMessage) {
        FaceoffCustomization.mTimeoutDialogMessage = timeoutDialogMessage;
    }
    /**
     * Sets title of Timeout Dialog.
     *
     * @param timeoutDialogTitle title of Timeout Dialog.
     */
    public static void setTimeoutDialogTitle(String timeoutDialogTitle) {
        FaceoffCustomization.mTimeoutDialogTitle = timeoutDialogTitle;
    }
    /**
     * Sets timeout in seconds.
     *
     * @param timeoutSeconds timeout in seconds.
     */
    public static void setTimeoutSeconds(int timeoutSeconds) {
        // Stored unchecked. 0 is also the value before any call.
        FaceoffCustomization.timeoutSeconds = timeoutSeconds;
    }
}
