/*
 * Holds UI settings for a document verification flow: camera, beep sound, image listeners,
 * high-resolution success frame capture, splash layout, the texts of the "sides not matching"
 * dialog, and whether document data must match. Each option lives in the inherited key-value store
 * under its own constant key. The document RecognizerBundle is the exception and is kept as a
 * plain field. Subclasses turn the settings into overlay settings through toOverlaySettings, where
 * buildCameraSettings and buildVerificationResources gather the related options into builder
 * objects. For an Intent round trip, saveToIntent writes the store and then the bundle, and the
 * Intent constructor reads both back.
 */
package com.microblink.uisettings;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.fragment.overlay.components.settings.OverlayCameraSettings;
import com.microblink.fragment.overlay.components.settings.VerificationResources;
import com.microblink.fragment.overlay.verification.settings.BaseVerificationOverlaySettings;
import com.microblink.hardware.camera.CameraType;
import com.microblink.hardware.camera.VideoResolutionPreset;
import com.microblink.image.CurrentImageListener;
import com.microblink.image.DebugImageListener;
import com.microblink.library.R;
import com.microblink.uisettings.options.BeepSoundUIOptions;
import com.microblink.uisettings.options.CameraSettingsUIOptions;
import com.microblink.uisettings.options.CurrentImageListenerUIOptions;
import com.microblink.uisettings.options.DebugImageListenerUIOptions;
import com.microblink.uisettings.options.HighResSuccessFrameCaptureUIOptions;
import com.microblink.uisettings.options.SplashScreenUIOptions;

import ns.StringTable;

public abstract class BaseVerificationUISettings extends UISettings implements
        CameraSettingsUIOptions,
        BeepSoundUIOptions,
        DebugImageListenerUIOptions,
        CurrentImageListenerUIOptions,
        HighResSuccessFrameCaptureUIOptions,
        SplashScreenUIOptions {

    /**
     * Every key here shares the first table entry and differs only in the second. Keys must stay
     * distinct, or two options would overwrite each other in the store.
     */
    private static final String usingLegacyCameraApiKey =
            UISettings.buildOptionKeyConstant(StringTable.get(30427), StringTable.get(30426));
    private static final String cameraVideoPresetKey =
            UISettings.buildOptionKeyConstant(StringTable.get(30427), StringTable.get(30428));
    private static final String beepSoundResourceIdKey =
            UISettings.buildOptionKeyConstant(StringTable.get(30427), StringTable.get(30429));
    private static final String cameraTypeForDocumentScanKey =
            UISettings.buildOptionKeyConstant(StringTable.get(30427), StringTable.get(30430));
    private static final String dialogNotMatchTitleResourceIdKey =
            UISettings.buildOptionKeyConstant(StringTable.get(30427), StringTable.get(30431));
    private static final String dialogNotMatchTitleKey =
            UISettings.buildOptionKeyConstant(StringTable.get(30427), StringTable.get(30432));
    private static final String dialogNotMatchMessageResourceIdKey =
            UISettings.buildOptionKeyConstant(StringTable.get(30427), StringTable.get(30433));
    private static final String dialogNotMatchMessageKey =
            UISettings.buildOptionKeyConstant(StringTable.get(30427), StringTable.get(30434));
    private static final String dialogNotMatchButtonTextResourceIdKey =
            UISettings.buildOptionKeyConstant(StringTable.get(30427), StringTable.get(30435));
    private static final String dialogNotMatchButtonTextKey =
            UISettings.buildOptionKeyConstant(StringTable.get(30427), StringTable.get(30436));
    private static final String debugImageListenerKey =
            UISettings.buildOptionKeyConstant(StringTable.get(30427), StringTable.get(30437));
    private static final String currentImageListenerKey =
            UISettings.buildOptionKeyConstant(StringTable.get(30427), StringTable.get(30438));
    private static final String highResSuccessFrameCaptureKey =
            UISettings.buildOptionKeyConstant(StringTable.get(30427), StringTable.get(30439));
    private static final String splashScreenLayoutResourceIdKey =
            UISettings.buildOptionKeyConstant(StringTable.get(30427), StringTable.get(30440));
    private static final String documentDataMatchRequiredKey =
            UISettings.buildOptionKeyConstant(StringTable.get(30427), StringTable.get(30441));

    /**
     * Kept outside the key-value store, so it travels through saveToIntent separately. It is null
     * when null was passed in, or when the Intent carried no bundle.
     */
    private RecognizerBundle documentRecognizerBundle;

    /**
     * Calls the superclass no-arg constructor, so the option store starts without any values from
     * an Intent.
     */
    public BaseVerificationUISettings(@Nullable RecognizerBundle recognizerBundle) {
        documentRecognizerBundle = recognizerBundle;
    }

    public BaseVerificationUISettings(@NonNull Intent intent) {
        super(intent);
        // A temporary bundle is used only to probe the Intent. The field is assigned only when a
        // bundle exists, so otherwise it keeps its default null.
        RecognizerBundle documentRecognizerBundle = new RecognizerBundle();
        if (documentRecognizerBundle.existsInIntent(intent)) {
            documentRecognizerBundle.loadFromIntent(intent);
            this.documentRecognizerBundle = documentRecognizerBundle;
        }
    }

    /**
     * Each concrete verification screen supplies its own overlay settings. It can draw on the two
     * builder helpers below.
     */
    @NonNull
    public abstract BaseVerificationOverlaySettings toOverlaySettings(@NonNull Activity forActivity);

    @NonNull
    public OverlayCameraSettings buildCameraSettings() {
        // Unset options fall back to the back camera, the non-legacy camera API and the default
        // video resolution preset.
        return new OverlayCameraSettings.Builder()
                .setType(getCameraTypeForDocumentScan())
                .setForceLegacyApi(getUsingLegacyCameraAPI())
                .setVideoResolutionPreset(getCameraVideoPreset())
                .build();
    }

    @NonNull
    public VerificationResources buildVerificationResources(@NonNull Activity forActivity) {
        // Each dialog part is passed twice, first as a string and then as a resource ID. Unset
        // strings read as null and unset IDs as 0. How the two are reconciled is left to
        // VerificationResources.Builder.
        return new VerificationResources.Builder(forActivity)
                .setSidesNotMatchingTitle(getDialogNotMatchTitle())
                .setSidesNotMatchingTitle(getDialogNotMatchTitleResourceID())
                .setSidesNotMatchingMessage(getDialogNotMatchMessage())
                .setSidesNotMatchingMessage(getDialogNotMatchMessageResourceID())
                .setSidesNotMatchingButtonText(getDialogNotMatchButtonText())
                .setSidesNotMatchingButtonText(getDialogNotMatchButtonTextResourceID())
                .build();
    }

    @Override
    public void enableHighResSuccessFrameCapture(boolean enable) {
        putBoolean(highResSuccessFrameCaptureKey, enable);
    }

    @RawRes
    @Override
    public int getBeepSoundResourceID() {
        // Reads 0 when no beep sound resource has been stored.
        return readInteger(beepSoundResourceIdKey, 0);
    }

    @NonNull
    public CameraType getCameraTypeForDocumentScan() {
        return readParcelable(cameraTypeForDocumentScanKey, CameraType.CAMERA_BACKFACE);
    }

    @NonNull
    @Override
    public VideoResolutionPreset getCameraVideoPreset() {
        return readParcelable(cameraVideoPresetKey, VideoResolutionPreset.VIDEO_RESOLUTION_DEFAULT);
    }

    @Nullable
    @Override
    public CurrentImageListener getCurrentImageListener() {
        // The cast relies on this key only ever being written by setCurrentImageListener.
        return (CurrentImageListener) readParcelable(currentImageListenerKey);
    }

    /**
     * Final, so subclasses cannot redirect where the debug listener is read from.
     */
    @Nullable
    @Override
    public final DebugImageListener getDebugImageListener() {
        return (DebugImageListener) readParcelable(debugImageListenerKey);
    }

    @Nullable
    public String getDialogNotMatchButtonText() {
        return readString(dialogNotMatchButtonTextKey);
    }

    @StringRes
    public int getDialogNotMatchButtonTextResourceID() {
        return readInteger(dialogNotMatchButtonTextResourceIdKey, 0);
    }

    @Nullable
    public String getDialogNotMatchMessage() {
        return readString(dialogNotMatchMessageKey);
    }

    @StringRes
    public int getDialogNotMatchMessageResourceID() {
        return readInteger(dialogNotMatchMessageResourceIdKey, 0);
    }

    @Nullable
    public String getDialogNotMatchTitle() {
        return readString(dialogNotMatchTitleKey);
    }

    @StringRes
    public int getDialogNotMatchTitleResourceID() {
        return readInteger(dialogNotMatchTitleResourceIdKey, 0);
    }

    @Override
    public boolean getUsingLegacyCameraAPI() {
        // Defaults to false, so the newer camera API is requested unless a caller opts in.
        return readBoolean(usingLegacyCameraApiKey, false);
    }


    @Override
    public boolean isHighResSuccessFrameCaptureEnabled() {
        // Off unless enableHighResSuccessFrameCapture(true) was called.
        return readBoolean(highResSuccessFrameCaptureKey, false);
    }

    @Override
    @CallSuper
    public void saveToIntent(@NonNull Intent intent) {
        // The superclass writes the option store first. The bundle is then added to the same
        // Intent, matching the order the Intent constructor reads them back.
        super.saveToIntent(intent);
        // The bundle is optional, so nothing is written for it when none was given or found.
        if (documentRecognizerBundle != null) {
            documentRecognizerBundle.saveToIntent(intent);
        }
    }

    @Override
    public void setBeepSoundResourceID(@RawRes int beepSoundResourceID) {
        putInteger(beepSoundResourceIdKey, beepSoundResourceID);
    }

    public void setCameraTypeForDocumentScan(@NonNull CameraType type) {
        putParcelable(cameraTypeForDocumentScanKey, type);
    }

    @Override
    public void setCameraVideoPreset(@NonNull VideoResolutionPreset cameraVideoPreset) {
        putParcelable(cameraVideoPresetKey, cameraVideoPreset);
    }

    @Override
    public void setCurrentImageListener(@Nullable CurrentImageListener listener) {
        putParcelable(currentImageListenerKey, listener);
    }

    @Override
    public final void setDebugImageListener(@Nullable DebugImageListener listener) {
        putParcelable(debugImageListenerKey, listener);
    }

    public void setDialogNotMatchButtonText(@NonNull String dialogNotMatchButtonText) {
        putString(dialogNotMatchButtonTextKey, dialogNotMatchButtonText);
    }

    public void setDialogNotMatchButtonTextResourceID(@StringRes int dialogNotMatchButtonTextResourceID) {
        putInteger(dialogNotMatchButtonTextResourceIdKey, dialogNotMatchButtonTextResourceID);
    }

    public void setDialogNotMatchMessage(@NonNull String dialogNotMatchMessage) {
        putString(dialogNotMatchMessageKey, dialogNotMatchMessage);
    }

    public void setDialogNotMatchMessageResourceID(@StringRes int dialogNotMatchMessageResourceID) {
        putInteger(dialogNotMatchMessageResourceIdKey, dialogNotMatchMessageResourceID);
    }

    public void setDialogNotMatchTitle(@NonNull String dialogNotMatchTitle) {
        putString(dialogNotMatchTitleKey, dialogNotMatchTitle);
    }

    public void setDialogNotMatchTitleResourceID(@StringRes int dialogNotMatchTitleResourceID) {
        putInteger(dialogNotMatchTitleResourceIdKey, dialogNotMatchTitleResourceID);
    }

    @Override
    public void setUsingLegacyCameraAPI(boolean usingLegacyCameraAPI) {
        putBoolean(usingLegacyCameraApiKey, usingLegacyCameraAPI);
    }

    @Nullable
    public RecognizerBundle getDocumentRecognizerBundle() {
        // Returns the held field itself, which may be null per the constructors above.
        return documentRecognizerBundle;
    }

    public final boolean getIsDocumentDataMatchRequired() {
        // Defaults to true, unlike the other boolean options, so data matching is required unless
        // explicitly turned off.
        return readBoolean(documentDataMatchRequiredKey, true);
    }

    public final void setDocumentDataMatchRequired(boolean documentDataMatchRequired) {
        putBoolean(documentDataMatchRequiredKey, documentDataMatchRequired);
    }

    @Override
    public final int getSplashScreenLayoutResourceID() {
        // When no layout has been stored, the library's bundled splash layout is used.
        return readInteger(splashScreenLayoutResourceIdKey, R.layout.mb_camera_splash);
    }

    @Override
    public final void setSplashScreenLayoutResourceID(int layoutResourceID) {
        putInteger(splashScreenLayoutResourceIdKey, layoutResourceID);
    }
}
