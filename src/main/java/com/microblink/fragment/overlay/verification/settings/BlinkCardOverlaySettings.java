/*
 * Settings for the card verification overlay. On top of the shared base settings, they add the
 * InstructionsResources that hold on-screen instructions. The nested Builder starts from the base
 * defaults plus card-specific instruction defaults. Its build passes the collected fields to the
 * constructor. documentDataMatchRequired is fixed to false there, so the base setter for that flag
 * has no effect on these settings.
 */
package com.microblink.fragment.overlay.verification.settings;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.fragment.overlay.components.settings.ControlButtonResources;
import com.microblink.fragment.overlay.components.settings.InstructionsResources;
import com.microblink.fragment.overlay.components.settings.OverlayCameraSettings;
import com.microblink.fragment.overlay.components.settings.VerificationResources;
import com.microblink.image.CurrentImageListener;
import com.microblink.image.DebugImageListener;

/**
 *  Settings for a BlinkCard verification overlay.
 */
public class BlinkCardOverlaySettings extends BaseVerificationOverlaySettings {

    @NonNull
    private InstructionsResources instructionsResources;

    public BlinkCardOverlaySettings(int splashResourceId, @NonNull InstructionsResources instructionsResources,
                             @NonNull ControlButtonResources controlButtonResources,
                             @NonNull VerificationResources verificationResources,
                             @NonNull OverlayCameraSettings cameraSettings,
                             @NonNull RecognizerBundle recognizerBundle,
                             @Nullable DebugImageListener debugImageListener,
                             @Nullable CurrentImageListener currentImageListener,
                             boolean highResSuccessFrameCaptureEnabled,
                             int beepSoundResourceId,
                             boolean showControlButtons) {
        // The final argument is a literal false, so isDocumentDataMatchRequired returns false for
        // every instance of this class.
        super(controlButtonResources, cameraSettings, recognizerBundle, debugImageListener,
                currentImageListener, highResSuccessFrameCaptureEnabled, beepSoundResourceId,
                verificationResources, showControlButtons, splashResourceId, false);
        this.instructionsResources = instructionsResources;
    }

    /**
     * @return the {@link InstructionsResources} used to show instructions on screen while the overlay is running.
     */
    @NonNull
    public InstructionsResources getInstructionsResources() {
        return instructionsResources;
    }

    /**
     * Binds the base builder's type parameters to this class, so the inherited setters return this
     * Builder.
     */
    public static class Builder extends BaseVerificationOverlaySettings.Builder<BlinkCardOverlaySettings, Builder> {

        private @NonNull InstructionsResources instructionsResources;

        /**
         * Constructs a settings object with mandatory parameters
         *  @param context a valid {@link android.content.Context} reference
         * @param recognizerBundle a bundle of recognizers that will be used to fetch results from
         */
        public Builder(@NonNull Context context, @NonNull RecognizerBundle recognizerBundle) {
            super(context, recognizerBundle);
            // Uses the card-specific default instructions, which replace anything the base
            // constructor left unset.
            this.instructionsResources = new InstructionsResources.Builder(context).buildWithBlinkCardDefaults();
        }

        /**
         * Returns this rather than self(). The result is the same, because self() also returns
         * this.
         */
        @NonNull
        public Builder setInstructionResources(@NonNull InstructionsResources instructionsResources) {
            this.instructionsResources = instructionsResources;
            return this;
        }

        @Override
        @NonNull
        public BlinkCardOverlaySettings build() {
            // Maps the builder fields onto the constructor's parameter order.
            // documentDataMatchRequired is not passed.
            return new BlinkCardOverlaySettings(splashResourceId, instructionsResources, controlButtonResources,
                    verificationResources, cameraSettings, recognizerBundle, debugImageListener, currentImageListener,
                    highResEnabled, beepResourceId, showControlButtons);
        }

        @NonNull
        @Override
        public Builder self() {
            return this;
        }

    }

}
