/*
 * Holds the settings that verification overlays share: camera settings, recognizer bundle,
 * optional image listeners, beep and splash resources, control button and verification resources,
 * and two flags. The abstract Builder collects these values with defaults, and each subclass's
 * build passes them to its own constructor, which forwards them here. The self-typed parameter B
 * lets the inherited setters return the concrete builder, so setters from the base and the
 * subclass chain in any order. The settings class has no setters, so its values are fixed once
 * built.
 */
package com.microblink.fragment.overlay.verification.settings;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.fragment.overlay.components.settings.ControlButtonResources;
import com.microblink.fragment.overlay.components.settings.OverlayCameraSettings;
import com.microblink.fragment.overlay.components.settings.VerificationResources;
import com.microblink.image.CurrentImageListener;
import com.microblink.image.DebugImageListener;
import com.microblink.library.R;

public abstract class BaseVerificationOverlaySettings {

    @NonNull
    private OverlayCameraSettings cameraSettings;

    @NonNull
    private RecognizerBundle recognizerBundle;

    @Nullable
    private DebugImageListener debugImageListener;

    @Nullable
    private CurrentImageListener currentImageListener;

    /**
     * Passed in from the builder's highResEnabled, which defaults to false.
     */
    private boolean highResSuccessFrameCaptureEnabled;

    /**
     * The builder never sets a default, so this is 0 unless setBeepResourceId was called.
     */
    private int beepSoundResourceId;

    @NonNull
    private ControlButtonResources controlButtonResources;

    @NonNull
    private VerificationResources verificationResources;

    /**
     * When false, the document overlay view hides both the back button and the torch container.
     */
    private boolean showControlButtons;

    /**
     * Like the beep id, this stays 0 unless the builder's setSplashResourceId was called.
     */
    @LayoutRes
    private int splashResourceId;

    private boolean documentDataMatchRequired;

    /**
     * Stores every argument as given, with no validation. Subclasses decide which value reaches
     * documentDataMatchRequired.
     */
    public BaseVerificationOverlaySettings(@NonNull ControlButtonResources controlButtonResources, @NonNull OverlayCameraSettings cameraSettings,
                                           @NonNull RecognizerBundle recognizerBundle, @Nullable DebugImageListener debugImageListener,
                                           @Nullable CurrentImageListener currentImageListener, boolean highResSuccessFrameCaptureEnabled,
                                           int beepSoundResourceId, @NonNull VerificationResources verificationResources, boolean showControlButtons,
                                           @LayoutRes int splashResourceId, boolean documentDataMatchRequired) {
        this.cameraSettings = cameraSettings;
        this.recognizerBundle = recognizerBundle;
        this.debugImageListener = debugImageListener;
        this.currentImageListener = currentImageListener;
        this.highResSuccessFrameCaptureEnabled = highResSuccessFrameCaptureEnabled;
        this.beepSoundResourceId = beepSoundResourceId;
        this.controlButtonResources = controlButtonResources;
        this.verificationResources = verificationResources;
        this.showControlButtons = showControlButtons;
        this.splashResourceId = splashResourceId;
        this.documentDataMatchRequired = documentDataMatchRequired;
    }

    public int getBeepSoundResourceId() {
        return beepSoundResourceId;
    }

    @NonNull
    public OverlayCameraSettings getCameraSettings() {
        return cameraSettings;
    }

    @NonNull
    public ControlButtonResources getControlButtonResources() {
        return controlButtonResources;
    }

    @Nullable
    public CurrentImageListener getCurrentImageListener() {
        return currentImageListener;
    }

    @Nullable
    public DebugImageListener getDebugImageListener() {
        return debugImageListener;
    }

    @NonNull
    public RecognizerBundle getRecognizerBundle() {
        return recognizerBundle;
    }

    @LayoutRes
    public int getSplashResourceId() {
        return splashResourceId;
    }

    @NonNull
    public VerificationResources getVerificationResources() {
        return verificationResources;
    }

    public boolean isDocumentDataMatchRequired() {
        return documentDataMatchRequired;
    }

    public boolean isHighResSuccessFrameCaptureEnabled() {
        return highResSuccessFrameCaptureEnabled;
    }

    public boolean shouldShowControlButtons() {
        return showControlButtons;
    }

    /**
     * T is the settings type that build produces. B is the concrete builder, and self returns it
     * so that each setter keeps the subclass's type for chaining.
     */
    public abstract static class Builder<T extends BaseVerificationOverlaySettings, B extends Builder<T, B>> {
        @NonNull
        protected ControlButtonResources controlButtonResources;

        @NonNull
        protected VerificationResources verificationResources;

        @NonNull
        protected OverlayCameraSettings cameraSettings;

        @Nullable
        protected DebugImageListener debugImageListener;

        @Nullable
        protected CurrentImageListener currentImageListener;

        protected boolean highResEnabled;

        protected boolean showControlButtons;

        @NonNull
        protected RecognizerBundle recognizerBundle;

        protected int beepResourceId;

        @LayoutRes
        protected int splashResourceId;

        protected boolean documentDataMatchRequired;

        /**
         * Sets the defaults: camera settings from an empty OverlayCameraSettings builder, high-res
         * capture off, control buttons shown, the default exit and flash icons, data match
         * required, and verification resources built from the context. The context is used only to
         * build these resources and is not stored.
         */
        public Builder(@NonNull Context context, @NonNull RecognizerBundle recognizerBundle) {
            this.recognizerBundle = recognizerBundle;
            this.cameraSettings = new OverlayCameraSettings.Builder().build();
            this.highResEnabled = false;
            this.showControlButtons = true;
            this.controlButtonResources = new ControlButtonResources(
                    R.drawable.mb_ic_exit, R.drawable.mb_ic_flash_on_24dp, R.drawable.mb_ic_flash_off_24dp);
            this.documentDataMatchRequired = true;
            this.verificationResources = new VerificationResources.Builder(context).build();
        }

        // returns the concrete builder for call chaining
        @NonNull
        public abstract B self();

        /**
         * Subclasses create their settings object from the protected fields that these setters
         * fill.
         */
        @NonNull
        public abstract T build();

        /**
         * Every setter here only overwrites its field and returns self(). Later calls replace
         * earlier ones.
         */
        @NonNull
        public B setBeepResourceId(int beepSoundResourceId) {
            this.beepResourceId = beepSoundResourceId;
            return self();
        }

        @NonNull
        public B setCameraSettings(@NonNull OverlayCameraSettings cameraSettings) {
            this.cameraSettings = cameraSettings;
            return self();
        }

        @NonNull
        public B setControlButtonResources(@NonNull ControlButtonResources controlButtonResources) {
            this.controlButtonResources = controlButtonResources;
            return self();
        }

        @NonNull
        public B setCurrentImageListener(@Nullable CurrentImageListener currentImageListener) {
            this.currentImageListener = currentImageListener;
            return self();
        }

        @NonNull
        public B setDebugImageListener(@Nullable DebugImageListener debugImageListener) {
            this.debugImageListener = debugImageListener;
            return self();
        }

        /**
         * This value reaches the settings only if the subclass's build passes it along.
         */
        @NonNull
        public B setDocumentDataMatchRequired(boolean documentDataMatchRequired) {
            this.documentDataMatchRequired = documentDataMatchRequired;
            return self();
        }

        @NonNull
        public B setIsHighResEnabled(boolean highResEnabled) {
            this.highResEnabled = highResEnabled;
            return self();
        }

        @NonNull
        public B setShouldShowControlButtons(boolean showControlButtons) {
            this.showControlButtons = showControlButtons;
            return self();
        }

        @NonNull
        public B setSplashResourceId(@LayoutRes int splashResourceId) {
            this.splashResourceId = splashResourceId;
            return self();
        }

        @NonNull
        public B setVerificationResources(@NonNull VerificationResources verificationResources) {
            this.verificationResources = verificationResources;
            return self();
        }
    }
}
