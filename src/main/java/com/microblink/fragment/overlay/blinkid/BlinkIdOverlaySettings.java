/*
 * Settings for the BlinkId overlay that add nothing to DocumentVerificationOverlaySettings: the
 * constructor passes every value on unchanged. Its Builder takes the shared fields from
 * BaseVerificationOverlaySettings.Builder and supplies the two it owns. These are instruction
 * resources built with the document-scan defaults and default document-scan resources. Both are
 * fixed when the builder is created, and this Builder has no setter for them.
 */
package com.microblink.fragment.overlay.blinkid;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.fragment.overlay.components.settings.ControlButtonResources;
import com.microblink.fragment.overlay.components.settings.DocumentScanResources;
import com.microblink.fragment.overlay.components.settings.InstructionsResources;
import com.microblink.fragment.overlay.components.settings.OverlayCameraSettings;
import com.microblink.fragment.overlay.components.settings.VerificationResources;
import com.microblink.fragment.overlay.verification.settings.DocumentVerificationOverlaySettings;
import com.microblink.image.CurrentImageListener;
import com.microblink.image.DebugImageListener;

/**
 * Settings of the BlinkId scan overlay: a two-sided document scan with the document-scan
 * instructions, splash texts and icons (those are not settable through BlinkIdUISettings).
 */
public class BlinkIdOverlaySettings extends DocumentVerificationOverlaySettings {

    public BlinkIdOverlaySettings(@NonNull ControlButtonResources controlButtonResources,
                                  @NonNull VerificationResources verificationResources,
                                  @NonNull InstructionsResources instructionsResources,
                                  @NonNull OverlayCameraSettings cameraSettings,
                                  @NonNull DocumentScanResources documentScanResources,
                                  @NonNull RecognizerBundle recognizerBundle,
                                  @Nullable DebugImageListener debugImageListener,
                                  @Nullable CurrentImageListener currentImageListener,
                                  boolean highResSuccessFrameCaptureEnabled,
                                  int beepSoundResourceId,
                                  boolean showControlButtons,
                                  int splashResourceId,
                                  boolean documentDataMatchRequired) {
        // The arguments go on in the order the superclass constructor declares them; the two image
        // listeners may be null.
        super(controlButtonResources, verificationResources, instructionsResources, cameraSettings,
                documentScanResources, recognizerBundle, debugImageListener, currentImageListener,
                highResSuccessFrameCaptureEnabled, beepSoundResourceId, showControlButtons,
                splashResourceId, documentDataMatchRequired);
    }

    /**
     * Self-typed builder: the second type argument lets the inherited setters return this Builder,
     * so calls chain up to build().
     */
    public static class Builder extends com.microblink.fragment.overlay.verification.settings.BaseVerificationOverlaySettings.Builder<BlinkIdOverlaySettings, Builder> {

        @NonNull
        private final InstructionsResources instructionsResources;

        @NonNull
        private final DocumentScanResources documentScanResources;

        public Builder(@NonNull Context context, @NonNull RecognizerBundle recognizerBundle) {
            super(context, recognizerBundle);
            // Both are built from the builder's context; the instructions use
            // buildWithDocumentScanDefaults, while the scan resources use the plain build().
            this.instructionsResources = new InstructionsResources.Builder(context).buildWithDocumentScanDefaults();
            this.documentScanResources = new DocumentScanResources.Builder(context).build();
        }

        @NonNull
        @Override
        public Builder self() {
            // Returning this is what gives the inherited setters their Builder return type.
            return this;
        }

        @NonNull
        @Override
        public BlinkIdOverlaySettings build() {
            // The other values are inherited builder fields read at this moment, so setters called
            // before build take effect, and each call makes a new settings object.
            return new BlinkIdOverlaySettings(controlButtonResources, verificationResources,
                    instructionsResources, cameraSettings, documentScanResources, recognizerBundle,
                    debugImageListener, currentImageListener, highResEnabled,
                    beepResourceId, showControlButtons, splashResourceId, documentDataMatchRequired);
        }
    }
}
