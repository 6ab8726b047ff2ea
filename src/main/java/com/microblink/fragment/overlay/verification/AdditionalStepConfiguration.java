package com.microblink.fragment.overlay.verification;

import android.view.View;

import androidx.annotation.NonNull;

import com.microblink.entities.recognizers.Recognizer;
import com.microblink.hardware.camera.CameraType;

/**
 * A class that configures the camera options that will be used when starting additional recognition step.
 */
public abstract class AdditionalStepConfiguration {

    /**
     * A listener that will be called when starting the scanning for additional step.
     */
    public interface EventListener {
        /**
         * Called when the {@link BaseVerificationOverlayController} is about to start
         * scanning for additional step.
         * @param withSplash indicates if the splash screen is shown
         */
        void onStartAdditionalStep(boolean withSplash);
    }

    /**
     * Both fields are assigned only in the constructor, so the getters always return the instances
     * passed in there.
     */
    private Recognizer<?> recognizer;
    private EventListener listener;

    /**
     * Constructs the configuration for the additional step.
     * @param recognizer recognizer that will be used for additional step.
     * @param listener a listener that will be invoked when the additional step started or needs
     *                 to be started.
     */
    public AdditionalStepConfiguration(@NonNull Recognizer<?> recognizer,
                                       @NonNull EventListener listener) {
        this.recognizer = recognizer;
        this.listener = listener;
    }

    /**
     * Get the recognizer that will be used when the additional step is started.
     * @return the recognizer for additional step
     */
    @NonNull
    public Recognizer<?> getRecognizer() {
        return recognizer;
    }

    /**
     * Get the additional step event listener that will be invoked when additional
     * step is started or when additional step needs to be started.
     * @return event listener
     */
    @NonNull
    public EventListener getAdditionalStepEventListener() {
        return listener;
    }

    /**
     * Get the camera type that will be used for additional step.
     * @return camera type for additional step
     */
    @NonNull
    public abstract CameraType getCameraType();

    /**
     * Creates and returns an overlay view that should be used for scanning additional step.
     * @return overlay view that should be used for scanning additional step
     */
    @NonNull
    public abstract View createStepCameraOverlay();

    /**
     * Get the amount of ms after which the scanning will be stopped, if no result has been obtained.
     * Returns 0 by default.
     * @return the number of ms after which additional step recognition will timeout
     */
    public int getNumMsBeforeTimeout() {
        // Subclasses override this to give their own limit. The value is in milliseconds, so 3000
        // means three seconds.
        return 0;
    }
}
