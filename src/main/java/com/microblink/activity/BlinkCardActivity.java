/*
 * Supplies the two hooks that the base activity calls in onCreate before super.onCreate, so the
 * payment-card overlay exists before any restored fragment asks for it.
 */
package com.microblink.activity;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.microblink.fragment.overlay.verification.BaseVerificationOverlayController;
import com.microblink.fragment.overlay.verification.BlinkCardOverlayController;
import com.microblink.uisettings.BlinkCardUISettings;

/**
 * The payment card scan screen (BlinkCardUISettings).
 */
public class BlinkCardActivity extends BaseVerificationActivity<BlinkCardUISettings> {

    @NonNull
    @Override
    protected BlinkCardUISettings createUISettings(@NonNull Intent intent) {
        return new BlinkCardUISettings(intent);
    }

    @NonNull
    @Override
    protected BaseVerificationOverlayController<?> createOverlayController(@NonNull BlinkCardUISettings uiSettings) {
        // The overlay settings are built with this activity as context, and the controller
        // returned here is what getScanningOverlay hands to the fragment.
        return new BlinkCardOverlayController(uiSettings.toOverlaySettings(this), this);
    }
}
