/*
 * Configures the BlinkID scanning screen with no options beyond those of the base verification
 * settings. It only names BlinkIdActivity as the target and turns the inherited values into
 * BlinkIdOverlaySettings.
 */
package com.microblink.uisettings;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.activity.BlinkIdActivity;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.fragment.overlay.blinkid.BlinkIdOverlaySettings;

public class BlinkIdUISettings extends BaseVerificationUISettings {

    /**
     * A null bundle is accepted and forwarded as is.
     */
    public BlinkIdUISettings(@Nullable RecognizerBundle recognizerBundle) {
        super(recognizerBundle);
    }

    public BlinkIdUISettings(@NonNull Intent settingsIntent) {
        super(settingsIntent);
    }

    @NonNull
    @Override
    public Class<?> getTargetActivity() {
        return BlinkIdActivity.class;
    }

    @NonNull
    @Override
    public BlinkIdOverlaySettings toOverlaySettings(@NonNull Activity activity) {
        // Sets no control-button or instruction resources, leaving those to the overlay builder,
        // yet still turns control buttons on. The document-data-match flag from the base settings
        // is passed through unchanged.
        return new BlinkIdOverlaySettings.Builder(activity, getDocumentRecognizerBundle())
                .setSplashResourceId(getSplashScreenLayoutResourceID())
                .setBeepResourceId(getBeepSoundResourceID())
                .setCameraSettings(buildCameraSettings())
                .setIsHighResEnabled(isHighResSuccessFrameCaptureEnabled())
                .setDebugImageListener(getDebugImageListener())
                .setCurrentImageListener(getCurrentImageListener())
                .setShouldShowControlButtons(true)
                .setVerificationResources(buildVerificationResources(activity))
                .setDocumentDataMatchRequired(getIsDocumentDataMatchRequired())
                .build();
    }
}
