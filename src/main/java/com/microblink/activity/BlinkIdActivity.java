/*
 * Fills the base activity's hooks for documents: the UI settings are read from the launching
 * Intent and turned into overlay settings for a DocumentVerificationOverlayController.
 */
package com.microblink.activity;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.microblink.fragment.overlay.verification.BaseVerificationOverlayController;
import com.microblink.fragment.overlay.verification.DocumentVerificationOverlayController;
import com.microblink.uisettings.BlinkIdUISettings;

/**
 * The BlinkId scan screen (BlinkIdUISettings): the document overlay with the BlinkId defaults.
 */
public class BlinkIdActivity extends BaseVerificationActivity<BlinkIdUISettings> {

    @NonNull
    @Override
    protected BlinkIdUISettings createUISettings(@NonNull Intent intent) {
        // Called from onCreate before super.onCreate, so it can rely only on the Intent, not on
        // restored state or views.
        return new BlinkIdUISettings(intent);
    }

    @NonNull
    @Override
    protected BaseVerificationOverlayController<?> createOverlayController(@NonNull BlinkIdUISettings uiSettings) {
        // The diamond infers the controller's type argument, and the activity itself goes in as
        // the second argument.
        return new DocumentVerificationOverlayController<>(uiSettings.toOverlaySettings(this), this);
    }
}
