/*
 * Settings for the document verification overlay. On top of the shared base settings, they add
 * DocumentScanResources, which hold the splash and glare messages and icons, and
 * InstructionsResources, which hold the per-side instruction text. DocumentVerificationOverlayView
 * receives these settings in setup and reads both objects when a document side changes. The nested
 * Builder fills in document-scan defaults from a Context. Its build forwards every collected
 * field, including documentDataMatchRequired, through the constructor to the base class.
 */
package com.microblink.fragment.overlay.verification.settings;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.fragment.overlay.components.settings.ControlButtonResources;
import com.microblink.fragment.overlay.components.settings.DocumentScanResources;
import com.microblink.fragment.overlay.components.settings.InstructionsResources;
import com.microblink.fragment.overlay.components.settings.OverlayCameraSettings;
import com.microblink.fragment.overlay.components.settings.VerificationResources;
import com.microblink.image.CurrentImageListener;
import com.microblink.image.DebugImageListener;

/**
 * Settings for a document verification overlay.
 */
public class DocumentVerificationOverlaySettings extends BaseVerificationOverlaySettings {

    @NonNull
    private DocumentScanResources documentScanResources;

    @NonNull
    private InstructionsResources instructionsResources;

    /**
     * Keeps the two resource objects itself and forwards everything else, unchanged, to the base
     * constructor.
     */
    public DocumentVerificationOverlaySettings(@NonNull ControlButtonResources controlButtonResources,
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
        // Unlike the card settings, this passes the caller's documentDataMatchRequired through, so
        // it follows the builder's value, which defaults to true.
        super(controlButtonResources, cameraSettings, recognizerBundle, debugImageListener,
                currentImageListener, highResSuccessFrameCaptureEnabled, beepSoundResourceId, verificationResources, showControlButtons,
                splashResourceId, documentDataMatchRequired);
        this.documentScanResources = documentScanResources;
        this.instructionsResources = instructionsResources;
    }

    /**
     * @return the {@link DocumentScanResources} used to show messages on screen while the overlay is running.
     */
    @NonNull
    public DocumentScanResources getDocumentScanResources() {
        return documentScanResources;
    }

    /**
     * @return the {@link InstructionsResources} used to show instructions on screen while the overlay is running.
     */
    @NonNull
    public InstructionsResources getInstructionsResources() {
        return instructionsResources;
    }

    /**
     * Fixes B to this Builder, so base setters such as setBeepResourceId can be chained with
     * setDocumentScanResources.
     */
    public static class Builder extends BaseVerificationOverlaySettings.Builder<DocumentVerificationOverlaySettings, Builder> {

        @NonNull
        protected InstructionsResources instructionsResources;

        @NonNull
        protected DocumentScanResources documentScanResources;

        /**
         * Constructs a settings object with mandatory parameters
         *
         * @param context          a valid {@link android.content.Context} reference
         * @param recognizerBundle a bundle of recognizers that will be used to fetch results from
         */
        public Builder(@NonNull Context context, @NonNull RecognizerBundle recognizerBundle) {
            super(context, recognizerBundle);

            // These defaults are built from the context, and the document-scan preset is used for
            // the instructions. Either can be replaced with a setter before build.
            this.instructionsResources = new InstructionsResources.Builder(context).buildWithDocumentScanDefaults();
            this.documentScanResources = new DocumentScanResources.Builder(context).build();
        }

        @Override
        @NonNull
        public DocumentVerificationOverlaySettings build() {
            // The argument order here must match the constructor's parameter list. Several
            // neighbouring parameters share a type, so swapping two of them would still compile.
            return new DocumentVerificationOverlaySettings(controlButtonResources, verificationResources,
                    instructionsResources, cameraSettings, documentScanResources, recognizerBundle,
                    debugImageListener, currentImageListener, highResEnabled,
                    beepResourceId, showControlButtons, splashResourceId, documentDataMatchRequired);
        }

        @NonNull
        @Override
        public Builder self() {
            return this;
        }

        /**
         * The same object is handed to the overlay view, which reads its splash, icon and glare
         * values.
         */
        @NonNull
        public Builder setDocumentScanResources(@NonNull DocumentScanResources documentScanResources) {
            this.documentScanResources = documentScanResources;
            return this;
        }

        /**
         * Replaces the default document-scan instructions as a whole. No partial merge is done.
         */
        @NonNull
        public Builder setInstructionResources(@NonNull InstructionsResources instructionsResources) {
            this.instructionsResources = instructionsResources;
            return this;
        }

    }

}
