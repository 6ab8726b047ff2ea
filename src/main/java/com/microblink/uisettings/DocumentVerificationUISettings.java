/*
 * Collects the texts and images of a two-sided document verification screen: per side a title,
 * splash message, splash icon, instruction text and instruction icon, plus a glare message and the
 * back and torch button icons. Text items can be set either as a literal string or as a string
 * resource ID, and the two forms are stored under separate keys. All values live in storage
 * inherited from the base settings class, under keys built once in the static initializer.
 * toOverlaySettings reads them back and groups them through buildTwoSideScanResources and
 * buildInstructionResources. It then adds the base camera, sound, splash, listener and
 * verification options to build DocumentVerificationOverlaySettings.
 */
package com.microblink.uisettings;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.microblink.activity.DocumentVerificationActivity;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.fragment.overlay.components.settings.ControlButtonResources;
import com.microblink.fragment.overlay.components.settings.DocumentScanResources;
import com.microblink.fragment.overlay.components.settings.InstructionsResources;
import com.microblink.fragment.overlay.verification.settings.DocumentVerificationOverlaySettings;
import com.microblink.library.R;
import com.microblink.uisettings.options.ScanInstructionsUIOptions;
import com.microblink.uisettings.options.TopButtonsUIOptions;

import strings.StringTable;

public class DocumentVerificationUISettings extends BaseVerificationUISettings implements TopButtonsUIOptions,
        ScanInstructionsUIOptions {
    /**
     * One storage key per option. Text items such as titles have a Key field for literal text and
     * a ResIdKey field for a resource ID, while icons have only a ResIdKey. All keys are static
     * and final and are assigned exactly once in the static block.
     */
    private static final String firstSideTitleResIdKey;
    private static final String secondSideTitleResIdKey;
    private static final String firstSideSplashIconResIdKey;
    private static final String secondSideSplashIconResIdKey;
    private static final String glareMessageResIdKey;
    private static final String glareMessageKey;
    private static final String firstSideSplashMessageResIdKey;
    private static final String secondSideSplashMessageResIdKey;
    private static final String firstSideInstructionsIconResIdKey;
    private static final String secondSideInstructionsIconResIdKey;
    private static final String firstSideTitleKey;
    private static final String secondSideTitleKey;
    private static final String firstSideSplashMessageKey;
    private static final String secondSideSplashMessageKey;
    private static final String firstSideInstructionsResIdKey;
    private static final String secondSideInstructionsResIdKey;
    private static final String firstSideInstructionsKey;
    private static final String secondSideInstructionsKey;
    private static final String torchOnIconResIdKey;
    private static final String torchOffIconResIdKey;
    private static final String backIconResIdKey;

    static {
        // Each key joins one prefix shared by this class with a distinct per-option suffix, so an
        // option maps to the same key in every instance and in settings rebuilt from an Intent. No
        // key depends on another, so the order of these assignments does not matter.
        String prefix = StringTable.get(15583);
        firstSideTitleResIdKey = buildOptionKeyConstant(prefix, StringTable.get(15582));
        firstSideTitleKey = buildOptionKeyConstant(prefix, StringTable.get(15584));
        firstSideSplashMessageResIdKey = buildOptionKeyConstant(prefix, StringTable.get(15585));
        firstSideSplashMessageKey = buildOptionKeyConstant(prefix, StringTable.get(15586));
        firstSideSplashIconResIdKey = buildOptionKeyConstant(prefix, StringTable.get(15587));
        firstSideInstructionsResIdKey = buildOptionKeyConstant(prefix, StringTable.get(15588));
        firstSideInstructionsKey = buildOptionKeyConstant(prefix, StringTable.get(15589));
        firstSideInstructionsIconResIdKey = buildOptionKeyConstant(prefix, StringTable.get(15590));
        secondSideTitleResIdKey = buildOptionKeyConstant(prefix, StringTable.get(15591));
        secondSideTitleKey = buildOptionKeyConstant(prefix, StringTable.get(15592));
        secondSideSplashMessageResIdKey = buildOptionKeyConstant(prefix, StringTable.get(15593));
        secondSideSplashMessageKey = buildOptionKeyConstant(prefix, StringTable.get(15594));
        secondSideSplashIconResIdKey = buildOptionKeyConstant(prefix, StringTable.get(15595));
        secondSideInstructionsResIdKey = buildOptionKeyConstant(prefix, StringTable.get(15596));
        secondSideInstructionsKey = buildOptionKeyConstant(prefix, StringTable.get(15597));
        secondSideInstructionsIconResIdKey = buildOptionKeyConstant(prefix, StringTable.get(15598));
        torchOnIconResIdKey = buildOptionKeyConstant(prefix, StringTable.get(15599));
        torchOffIconResIdKey = buildOptionKeyConstant(prefix, StringTable.get(15600));
        backIconResIdKey = buildOptionKeyConstant(prefix, StringTable.get(15601));
        glareMessageResIdKey = buildOptionKeyConstant(prefix, StringTable.get(15602));
        glareMessageKey = buildOptionKeyConstant(prefix, StringTable.get(15603));
    }

    @Override
    @DrawableRes
    public int getBackIconResourceID() {
        // Falls back to the library's exit drawable when no back icon was stored.
        return readInteger(backIconResIdKey, R.drawable.mb_ic_exit);
    }

    @Override
    public void setBackIconResourceID(@DrawableRes int backIconResourceID) {
        putInteger(backIconResIdKey, backIconResourceID);
    }

    // Scan screens graphics and text
    @Nullable
    public String getFirstSideTitle() {
        // Literal title text, marked @Nullable because nothing guarantees one was set. It is
        // passed to the scan-resources builder together with the resource-ID form below.
        return readString(firstSideTitleKey);
    }

    @Nullable
    public String getSecondSideTitle() {
        return readString(secondSideTitleKey);
    }

    /**
     * Each setter writes only its own key. Setting the literal title does not clear its
     * resource-ID counterpart, so both forms can be stored at once.
     */
    public void setFirstSideTitle(@NonNull String value) {
        putString(firstSideTitleKey, value);
    }

    public void setSecondSideTitle(@NonNull String value) {
        putString(secondSideTitleKey, value);
    }

    @StringRes
    public int getFirstSideTitleResourceID() {
        // Unlike the instruction resource getters, titles fall back to the library's front-side
        // and back-side step strings. The title resource ID is therefore nonzero unless a caller
        // stores 0.
        return readInteger(firstSideTitleResIdKey, R.string.mb_activity_title_step_front_side);
    }

    @StringRes
    public int getSecondSideTitleResourceID() {
        return readInteger(secondSideTitleResIdKey, R.string.mb_activity_title_step_back_side);
    }

    public void setFirstSideTitleResourceID(@StringRes int value) {
        putInteger(firstSideTitleResIdKey, value);
    }

    public void setSecondSideTitleResourceID(@StringRes int value) {
        putInteger(secondSideTitleResIdKey, value);
    }

    @Nullable
    public String getFirstSideSplashMessage() {
        return readString(firstSideSplashMessageKey);
    }

    @Nullable
    public String getSecondSideSplashMessage() {
        return readString(secondSideSplashMessageKey);
    }

    public void setFirstSideSplashMessage(@NonNull String value) {
        putString(firstSideSplashMessageKey, value);
    }

    public void setSecondSideSplashMessage(@NonNull String value) {
        putString(secondSideSplashMessageKey, value);
    }

    @StringRes
    public int getFirstSideSplashMessageResourceID() {
        // Splash message resource IDs also fall back to library strings, one per side, so one is
        // available even when the caller never set it.
        return readInteger(firstSideSplashMessageResIdKey, R.string.mb_splash_msg_id_front);
    }

    @StringRes
    public int getSecondSideSplashMessageResourceID() {
        return readInteger(secondSideSplashMessageResIdKey, R.string.mb_splash_msg_id_back);
    }

    public void setFirstSideSplashMessageResourceID(@StringRes int value) {
        putInteger(firstSideSplashMessageResIdKey, value);
    }

    public void setSecondSideSplashMessageResourceID(@StringRes int value) {
        putInteger(secondSideSplashMessageResIdKey, value);
    }

    @DrawableRes
    public int getFirstSideSplashIconResourceID() {
        // The same pair of front and back drawables is the default for both the splash icons and
        // the instruction icons further down. Each getter holds its own literal, so changing one
        // default leaves the other unchanged.
        return readInteger(firstSideSplashIconResIdKey, R.drawable.mb_frontid_white);
    }

    @DrawableRes
    public int getSecondSideSplashIconResourceID() {
        return readInteger(secondSideSplashIconResIdKey, R.drawable.mb_backid_white);
    }

    public void setFirstSideSplashIconResourceID(@DrawableRes int value) {
        putInteger(firstSideSplashIconResIdKey, value);
    }

    public void setSecondSideSplashIconResourceID(@DrawableRes int value) {
        putInteger(secondSideSplashIconResIdKey, value);
    }

    @Override
    @Nullable
    public String getFirstSideInstructions() {
        return readString(firstSideInstructionsKey);
    }

    @Override
    @Nullable
    public String getSecondSideInstructions() {
        return readString(secondSideInstructionsKey);
    }

    @Override
    public void setFirstSideInstructions(@NonNull String value) {
        putString(firstSideInstructionsKey, value);
    }

    @Override
    public void setSecondSideInstructions(@NonNull String value) {
        putString(secondSideInstructionsKey, value);
    }

    @Override
    @StringRes
    public int getFirstSideInstructionsResourceID() {
        // Falls back to 0, which Android never assigns to a resource, so 0 stands for no
        // instruction resource chosen. The glare message resource ID below uses the same fallback.
        return readInteger(firstSideInstructionsResIdKey, 0);
    }

    @Override
    @StringRes
    public int getSecondSideInstructionsResourceID() {
        return readInteger(secondSideInstructionsResIdKey, 0);
    }

    @Override
    public void setFirstSideInstructionsResourceID(@StringRes int value) {
        putInteger(firstSideInstructionsResIdKey, value);
    }

    @Override
    public void setSecondSideInstructionsResourceID(@StringRes int value) {
        putInteger(secondSideInstructionsResIdKey, value);
    }

    @DrawableRes
    public int getFirstSideInstructionsIconResourceID() {
        return readInteger(firstSideInstructionsIconResIdKey, R.drawable.mb_frontid_white);
    }

    @DrawableRes
    public int getSecondSideInstructionsIconResourceID() {
        return readInteger(secondSideInstructionsIconResIdKey, R.drawable.mb_backid_white);
    }

    public void setFirstSideInstructionsIconResourceID(@DrawableRes int value) {
        putInteger(firstSideInstructionsIconResIdKey, value);
    }

    public void setSecondSideInstructionsIconResourceID(@DrawableRes int value) {
        putInteger(secondSideInstructionsIconResIdKey, value);
    }

    @Nullable
    public String getGlareMessage() {
        // The glare message text has no fallback and, like the glare resource ID that defaults to
        // 0, may be unset when the overlay settings are built.
        return readString(glareMessageKey);
    }

    public void setGlareMessage(@NonNull String value) {
        putString(glareMessageKey, value);
    }

    @StringRes
    public int getGlareMessageResourceID() {
        return readInteger(glareMessageResIdKey, 0);
    }

    public void setGlareMessageResourceID(@StringRes int value) {
        putInteger(glareMessageResIdKey, value);
    }

    /**
     * Creates UI settings without a recognizer bundle.
     */
    public DocumentVerificationUISettings() {
        // The cast picks the RecognizerBundle base constructor; a bare null would match both it
        // and the Intent constructor and would not compile. The recognizer bundle is left null.
        super((RecognizerBundle)null);
    }

    /**
     * Creates UI settings for the given recognizer bundle.
     * @param recognizerBundle recognizerBundle containing recognizers for extracting information
     *                         from Document images; must not be null.
     */
    public DocumentVerificationUISettings(@NonNull RecognizerBundle recognizerBundle) {
        super(recognizerBundle);
        // Throws IllegalArgumentException for a null bundle; the no-argument constructor is the
        // route for settings without one. The message text comes from the string table.
        if (recognizerBundle == null) {
            throw new IllegalArgumentException(StringTable.get(15604));
        }
    }

    public DocumentVerificationUISettings(@NonNull Intent settingsIntent) {
        // Rebuilds settings from an Intent; values are read back under the keys from the static
        // block.
        super(settingsIntent);
    }

    @NonNull
    @Override
    public Class<?> getTargetActivity() {
        return DocumentVerificationActivity.class;
    }

    @DrawableRes
    @Override
    public int getTorchOnIconResourceID() {
        // Both torch icon getters fall back to the library's flash-on and flash-off drawables.
        return readInteger(torchOnIconResIdKey, R.drawable.mb_ic_flash_on_24dp);
    }

    @Override
    public void setTorchOnIconResourceID(@DrawableRes int torchOnIconResourceID) {
        putInteger(torchOnIconResIdKey, torchOnIconResourceID);
    }

    @DrawableRes
    @Override
    public int getTorchOffIconResourceID() {
        return readInteger(torchOffIconResIdKey, R.drawable.mb_ic_flash_off_24dp);
    }

    @Override
    public void setTorchOffIconResourceID(@DrawableRes int torchOffIconResourceID) {
        putInteger(torchOffIconResIdKey, torchOffIconResourceID);
    }

    @NonNull
    @Override
    public DocumentVerificationOverlaySettings toOverlaySettings(@NonNull Activity activity) {
        // Every value is read at call time, so later setter calls do not affect the returned
        // object. Per-side text and icons are grouped by buildTwoSideScanResources and
        // buildInstructionResources, the three button icons by ControlButtonResources, and the
        // rest comes from the base class. Control buttons are always turned on, and the
        // document-data-match flag is passed through.
        return new DocumentVerificationOverlaySettings.Builder(activity, getDocumentRecognizerBundle())
                .setBeepResourceId(getBeepSoundResourceID())
                .setCameraSettings(buildCameraSettings())
                .setControlButtonResources(new ControlButtonResources(getBackIconResourceID(),
                        getTorchOnIconResourceID(), getTorchOffIconResourceID()))
                .setIsHighResEnabled(isHighResSuccessFrameCaptureEnabled())
                .setDebugImageListener(getDebugImageListener())
                .setCurrentImageListener(getCurrentImageListener())
                .setDocumentScanResources(buildTwoSideScanResources(activity))
                .setInstructionResources(buildInstructionResources(activity))
                .setShouldShowControlButtons(true)
                .setVerificationResources(buildVerificationResources(activity))
                .setSplashResourceId(getSplashScreenLayoutResourceID())
                .setDocumentDataMatchRequired(getIsDocumentDataMatchRequired())
                .build();
    }

    @NonNull
    public InstructionsResources buildInstructionResources(@NonNull Activity activity) {
        // For each side, the literal text is set first and the resource ID second on the same
        // builder; InstructionsResources.Builder decides which form is shown when both are
        // present. This uses buildWithDocumentScanDefaults, where the BlinkCard settings call
        // buildWithBlinkCardDefaults.
        return new InstructionsResources.Builder(activity)
                .setFirstSideInstructions(getFirstSideInstructions())
                .setFirstSideInstructions(getFirstSideInstructionsResourceID())
                .setSecondSideInstructions(getSecondSideInstructions())
                .setSecondSideInstructions(getSecondSideInstructionsResourceID())
                .buildWithDocumentScanDefaults();
    }

    @NonNull
    public DocumentScanResources buildTwoSideScanResources(@NonNull Activity activity) {
        // Gathers the five per-side items and the glare message. Icons are set once from their
        // resource IDs, while each text item is set twice, literal string then resource ID, so a
        // caller may supply either form. For example, a title with no stored string still carries
        // its default step resource ID.
        return new DocumentScanResources.Builder(activity)
                .setFirstSideSplashIcon(getFirstSideSplashIconResourceID())
                .setSecondSideSplashIcon(getSecondSideSplashIconResourceID())
                .setFirstSideInstructionsIcon(getFirstSideInstructionsIconResourceID())
                .setSecondSideInstructionsIcon(getSecondSideInstructionsIconResourceID())
                .setFirstSideTitle(getFirstSideTitle())
                .setFirstSideTitle(getFirstSideTitleResourceID())
                .setSecondSideTitle(getSecondSideTitle())
                .setSecondSideTitle(getSecondSideTitleResourceID())
                .setFirstSideSplashMessage(getFirstSideSplashMessage())
                .setFirstSideSplashMessage(getFirstSideSplashMessageResourceID())
                .setSecondSideSplashMessage(getSecondSideSplashMessage())
                .setSecondSideSplashMessage(getSecondSideSplashMessageResourceID())
                .setGlareMessage(getGlareMessage())
                .setGlareMessage(getGlareMessageResourceID())
                .build();
    }
}
