/*
 * Holds the look of a two-sided card scanning screen: per-side instruction text, set either as a
 * literal string or as a string resource ID, and the drawable IDs of the back and torch buttons.
 * Each getter and setter pair reads or writes one value in storage inherited from the base
 * settings class, under a key computed once in the static initializer. toOverlaySettings gathers
 * these values, together with the base class's camera, sound, splash, listener and verification
 * options, into a BlinkCardOverlaySettings for the activity named by getTargetActivity.
 */
package com.microblink.uisettings;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.microblink.activity.BlinkCardActivity;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.fragment.overlay.components.settings.ControlButtonResources;
import com.microblink.fragment.overlay.components.settings.InstructionsResources;
import com.microblink.fragment.overlay.verification.settings.BlinkCardOverlaySettings;
import com.microblink.library.R;
import com.microblink.uisettings.options.ScanInstructionsUIOptions;
import com.microblink.uisettings.options.TopButtonsUIOptions;

import strings.StringTable;

public class BlinkCardUISettings extends BaseVerificationUISettings implements TopButtonsUIOptions,
        ScanInstructionsUIOptions {
    /**
     * Storage keys, one per option, assigned once in the static block below and shared by every
     * instance. A settings object rebuilt from an Intent therefore looks values up under the same
     * keys they were written with.
     */
    private static final String backIconResIdKey;
    private static final String firstSideInstructionsKey;
    private static final String secondSideInstructionsKey;
    private static final String torchOffIconResIdKey;
    private static final String torchOnIconResIdKey;
    private static final String firstSideInstructionsResIdKey;
    private static final String secondSideInstructionsResIdKey;

    static {
        // Every key joins one shared prefix with a per-option suffix through
        // buildOptionKeyConstant. Giving two options the same suffix would make them share one
        // stored value.
        String prefix = StringTable.get(34239);
        firstSideInstructionsResIdKey = buildOptionKeyConstant(prefix, StringTable.get(34238));
        firstSideInstructionsKey = buildOptionKeyConstant(prefix, StringTable.get(34240));
        secondSideInstructionsResIdKey = buildOptionKeyConstant(prefix, StringTable.get(34241));
        secondSideInstructionsKey = buildOptionKeyConstant(prefix, StringTable.get(34242));
        backIconResIdKey = buildOptionKeyConstant(prefix, StringTable.get(34243));
        torchOnIconResIdKey = buildOptionKeyConstant(prefix, StringTable.get(34244));
        torchOffIconResIdKey = buildOptionKeyConstant(prefix, StringTable.get(34245));
    }

    // Instructions

    @Override
    @Nullable
    public String getFirstSideInstructions() {
        return readString(firstSideInstructionsKey);
    }

    @Override
    public void setFirstSideInstructions(@Nullable String value) {
        putString(firstSideInstructionsKey, value);
    }

    @Override
    @StringRes
    public int getFirstSideInstructionsResourceID() {
        // Falls back to 0, which Android never assigns to a real resource, so 0 means no
        // instruction resource was chosen.
        return readInteger(firstSideInstructionsResIdKey, 0);
    }

    @Override
    public void setFirstSideInstructionsResourceID(@StringRes int firstSideInstructionsResourceID) {
        putInteger(firstSideInstructionsResIdKey, firstSideInstructionsResourceID);
    }

    @Override
    @Nullable
    public String getSecondSideInstructions() {
        return readString(secondSideInstructionsKey);
    }

    @Override
    public void setSecondSideInstructions(@NonNull String value) {
        putString(secondSideInstructionsKey, value);
    }

    @Override
    @StringRes
    public int getSecondSideInstructionsResourceID() {
        return readInteger(secondSideInstructionsResIdKey, 0);
    }

    @Override
    public void setSecondSideInstructionsResourceID(@StringRes int secondSideInstructionsResourceID) {
        putInteger(secondSideInstructionsResIdKey, secondSideInstructionsResourceID);
    }

    // TopButtonsUIOptions

    @Override
    @DrawableRes
    public int getTorchOnIconResourceID() {
        // The torch and back icon getters fall back to the library's own drawables, so these
        // buttons have an icon even when the caller set none.
        return readInteger(torchOnIconResIdKey, R.drawable.mb_ic_flash_on_24dp);
    }

    @Override
    public void setTorchOnIconResourceID(@DrawableRes int torchOnIconResourceID) {
        putInteger(torchOnIconResIdKey, torchOnIconResourceID);
    }

    @Override
    @DrawableRes
    public int getTorchOffIconResourceID() {
        return readInteger(torchOffIconResIdKey, R.drawable.mb_ic_flash_off_24dp);
    }

    @Override
    public void setTorchOffIconResourceID(@DrawableRes int torchOffIconResourceID) {
        putInteger(torchOffIconResIdKey, torchOffIconResourceID);
    }

    @Override
    public int getBackIconResourceID() {
        return readInteger(backIconResIdKey, R.drawable.mb_ic_exit);
    }

    @Override
    public void setBackIconResourceID(int backIconResourceID) {
        putInteger(backIconResIdKey, backIconResourceID);
    }

    /**
     * The bundle may be null here; it is passed straight to the base constructor.
     */
    public BlinkCardUISettings(@Nullable RecognizerBundle recognizerBundle) {
        super(recognizerBundle);
    }

    /**
     * Rebuilds the settings from an Intent; values are found only under the same keys this class
     * writes.
     */
    public BlinkCardUISettings(@NonNull Intent settingsIntent) {
        super(settingsIntent);
    }

    @NonNull
    @Override
    public Class<?> getTargetActivity() {
        return BlinkCardActivity.class;
    }

    @NonNull
    @Override
    public BlinkCardOverlaySettings toOverlaySettings(@NonNull Activity activity) {
        // Every option is read at the moment of the call, so setter calls made afterwards do not
        // change an overlay settings object that was already built. Each side's instructions are
        // handed to the instructions builder in both forms, string first and resource ID second;
        // that builder decides which one is shown. Control buttons are always turned on here, and
        // the back and torch icon IDs travel together in one ControlButtonResources.
        return new BlinkCardOverlaySettings.Builder(activity, getDocumentRecognizerBundle())
                .setSplashResourceId(getSplashScreenLayoutResourceID())
                .setBeepResourceId(getBeepSoundResourceID())
                .setCameraSettings(buildCameraSettings())
                .setControlButtonResources(new ControlButtonResources(getBackIconResourceID(),
                        getTorchOnIconResourceID(), getTorchOffIconResourceID()))
                .setIsHighResEnabled(isHighResSuccessFrameCaptureEnabled())
                .setDebugImageListener(getDebugImageListener())
                .setCurrentImageListener(getCurrentImageListener())
                .setInstructionResources(new InstructionsResources.Builder(activity)
                        .setFirstSideInstructions(getFirstSideInstructions())
                        .setFirstSideInstructions(getFirstSideInstructionsResourceID())
                        .setSecondSideInstructions(getSecondSideInstructions())
                        .setSecondSideInstructions(getSecondSideInstructionsResourceID())
                        .buildWithBlinkCardDefaults())
                .setShouldShowControlButtons(true)
                .setVerificationResources(buildVerificationResources(activity))
                .build();
    }
}
