/*
 * Supplies the two hooks the base verification activity needs for a two-sided document scan: UI
 * settings read from the launching Intent, and an overlay controller built from the overlay
 * settings those UI settings derive, with this activity as its second argument.
 */
package com.microblink.activity;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.microblink.fragment.overlay.verification.BaseVerificationOverlayController;
import com.microblink.fragment.overlay.verification.DocumentVerificationOverlayController;
import com.microblink.uisettings.DocumentVerificationUISettings;

/**
 * The two-sided document verification scan screen (DocumentVerificationUISettings).
 */
public class DocumentVerificationActivity extends BaseVerificationActivity<DocumentVerificationUISettings> {

    @NonNull
    @Override
    protected DocumentVerificationUISettings createUISettings(@NonNull Intent intent) {
        // The settings come only from the Intent extras, so a screen started without them gets
        // whatever defaults the settings class applies.
        return new DocumentVerificationUISettings(intent);
    }

    @NonNull
    @Override
    protected BaseVerificationOverlayController<?> createOverlayController(@NonNull DocumentVerificationUISettings uiSettings) {
        return new DocumentVerificationOverlayController<>(uiSettings.toOverlaySettings(this), this);
    }
}
