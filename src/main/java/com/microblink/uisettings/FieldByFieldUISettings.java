/*
 * Holds the field-by-field scan screen's options in the UISettings bundle, and keeps a
 * FieldByFieldBundle next to them. The bundle constructor starts with an empty RecognizerBundle.
 * The Intent constructor reads both the options and the field bundle back, and saveToIntent writes
 * both out, so an Intent filled by saveToIntent rebuilds the same settings. Each getter returns a
 * fixed default when its key was never set.
 */
package com.microblink.uisettings;

import android.content.Intent;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.activity.FieldByFieldScanActivity;
import com.microblink.entities.parsers.config.fieldbyfield.FieldByFieldBundle;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.hardware.camera.VideoResolutionPreset;
import com.microblink.image.CurrentImageListener;
import com.microblink.image.DebugImageListener;
import com.microblink.image.ImageConsumer;
import com.microblink.library.R;
import com.microblink.uisettings.options.CameraSettingsUIOptions;
import com.microblink.uisettings.options.CurrentImageListenerUIOptions;
import com.microblink.uisettings.options.DebugImageListenerUIOptions;
import com.microblink.uisettings.options.SplashScreenUIOptions;
import com.microblink.uisettings.options.SuccessfulImageListenerUIOptions;

/**
 * Settings of the field-by-field scan screen: the fields to scan (a FieldByFieldBundle, which
 * travels in the Intent next to the options), the help screen, whether the scan starts over once
 * every field is done, and the camera and image listener options.
 */
public class FieldByFieldUISettings extends BaseOcrUISettings implements CameraSettingsUIOptions,
        DebugImageListenerUIOptions, CurrentImageListenerUIOptions, SuccessfulImageListenerUIOptions,
        SplashScreenUIOptions {

    /**
     * Every key below is this prefix, a dot and the option name, for example
     * FieldByFieldUISettings.helpIntent, which keeps them apart from keys that other settings
     * classes put in the same extras.
     */
    private static final String PREFIX = "FieldByFieldUISettings";
    private static final String helpIntentKey = buildOptionKeyConstant(PREFIX, "helpIntent");
    private static final String infiniteLoopScanKey = buildOptionKeyConstant(PREFIX, "infiniteLoopScan");
    private static final String flagSecureKey = buildOptionKeyConstant(PREFIX, "flagSecure");
    private static final String legacyCameraKey = buildOptionKeyConstant(PREFIX, "legacyCamera");
    private static final String videoPresetKey = buildOptionKeyConstant(PREFIX, "videoPreset");
    private static final String debugImageListenerKey = buildOptionKeyConstant(PREFIX, "debugImageListener");
    private static final String currentImageListenerKey = buildOptionKeyConstant(PREFIX, "currentImageListener");
    private static final String successfulImageListenerKey = buildOptionKeyConstant(PREFIX, "successfulImageListener");
    private static final String splashScreenKey = buildOptionKeyConstant(PREFIX, "splashScreen");

    /**
     * Never null: it is taken from the constructor argument or loaded from the Intent, and
     * saveToIntent writes it after the inherited settings.
     */
    @NonNull
    private final FieldByFieldBundle fieldByFieldBundle;

    public FieldByFieldUISettings(@NonNull FieldByFieldBundle fieldByFieldBundle) {
        // The superclass gets an empty RecognizerBundle; the fields to scan are held in
        // fieldByFieldBundle.
        super(new RecognizerBundle());
        this.fieldByFieldBundle = fieldByFieldBundle;
    }

    public FieldByFieldUISettings(@NonNull Intent intent) {
        super(intent);
        // A new bundle is filled from the Intent, so it holds what an earlier saveToIntent put
        // there.
        fieldByFieldBundle = new FieldByFieldBundle();
        fieldByFieldBundle.loadFromIntent(intent);
    }

    @NonNull
    @Override
    public Class<?> getTargetActivity() {
        return FieldByFieldScanActivity.class;
    }

    @Override
    @CallSuper
    public void saveToIntent(@NonNull Intent intent) {
        // The inherited settings are written first, then the field bundle goes into the same
        // Intent.
        super.saveToIntent(intent);
        fieldByFieldBundle.saveToIntent(intent);
    }

    @NonNull
    public FieldByFieldBundle getFieldByFieldBundle() {
        return fieldByFieldBundle;
    }

    /** The screen opened by the overlay's help button (none: no help button). */
    @Nullable
    public Intent getHelpIntent() {
        // Null when no help intent was set, or when it was set to null.
        return readParcelable(helpIntentKey);
    }

    public void setHelpIntent(@Nullable Intent helpIntent) {
        putParcelable(helpIntentKey, helpIntent);
    }

    /** Whether the scan starts over with the first field once every field is done. */
    public boolean getInfiniteLoopScan() {
        // False when unset.
        return readBoolean(infiniteLoopScanKey, false);
    }

    public void setInfiniteLoopScan(boolean infiniteLoopScan) {
        putBoolean(infiniteLoopScanKey, infiniteLoopScan);
    }

    /** Whether the scan screen is kept out of screenshots (FLAG_SECURE). */
    public boolean getUsingFlagSecure() {
        // False when unset, so screenshots of the scan screen are allowed unless this is turned
        // on.
        return readBoolean(flagSecureKey, false);
    }

    public void setUsingFlagSecure(boolean usingFlagSecure) {
        putBoolean(flagSecureKey, usingFlagSecure);
    }

    @NonNull
    @Override
    public VideoResolutionPreset getCameraVideoPreset() {
        // Falls back to VIDEO_RESOLUTION_DEFAULT when the key is missing or holds null, so the
        // result is never null.
        return readParcelable(videoPresetKey, VideoResolutionPreset.VIDEO_RESOLUTION_DEFAULT);
    }

    @Override
    public void setCameraVideoPreset(@NonNull VideoResolutionPreset cameraVideoPreset) {
        putParcelable(videoPresetKey, cameraVideoPreset);
    }

    @Override
    public boolean getUsingLegacyCameraAPI() {
        // False when unset.
        return readBoolean(legacyCameraKey, false);
    }

    @Override
    public void setUsingLegacyCameraAPI(boolean usingLegacyCameraAPI) {
        putBoolean(legacyCameraKey, usingLegacyCameraAPI);
    }

    @Nullable
    @Override
    public DebugImageListener getDebugImageListener() {
        // Listeners are stored with putParcelable, so each listener type must be Parcelable to
        // travel in the Intent. This returns null when none was set.
        return (DebugImageListener) readParcelable(debugImageListenerKey);
    }

    @Override
    public void setDebugImageListener(@Nullable DebugImageListener listener) {
        // Passing null stores null under the key, and the getter then returns no listener.
        putParcelable(debugImageListenerKey, listener);
    }

    @Nullable
    @Override
    public CurrentImageListener getCurrentImageListener() {
        // Read the same way as the debug listener; null when none was set.
        return (CurrentImageListener) readParcelable(currentImageListenerKey);
    }

    @Override
    public void setCurrentImageListener(@Nullable CurrentImageListener listener) {
        putParcelable(currentImageListenerKey, listener);
    }

    @Nullable
    @Override
    public ImageConsumer getSuccessfulImageListener() {
        // Null when no listener for successful images was set.
        return (ImageConsumer) readParcelable(successfulImageListenerKey);
    }

    @Override
    public void setSuccessfulImageListener(@Nullable ImageConsumer successfulImageListener) {
        putParcelable(successfulImageListenerKey, successfulImageListener);
    }

    @Override
    @LayoutRes
    public int getSplashScreenLayoutResourceID() {
        // Falls back to the library's mb_camera_splash layout when the key is missing;
        // Bundle.getInt also returns that default if the key holds a value of another type.
        return readInteger(splashScreenKey, R.layout.mb_camera_splash);
    }

    @Override
    public void setSplashScreenLayoutResourceID(@LayoutRes int layoutResourceID) {
        // The resource ID is stored exactly as given; nothing checks here that it names a layout.
        putInteger(splashScreenKey, layoutResourceID);
    }
}
