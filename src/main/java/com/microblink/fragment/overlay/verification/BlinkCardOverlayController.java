/*
 * Drives the BlinkCard scanning overlay on top of the base verification controller's flow. It
 * builds the camera overlay through a BlinkCardOverlayView, hands that view's torch button to the
 * base class, and forwards side changes and pause and resume calls to the view. For the second
 * side, scanning pauses while the view plays its card flip, and a handler resumes scanning after
 * the view's flip duration. No additional step is configured, and glare events are ignored.
 */
package com.microblink.fragment.overlay.verification;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.fragment.overlay.verification.settings.BlinkCardOverlaySettings;
import com.microblink.view.recognition.ScanResultListener;

/**
 * Overlay controller that shows the BlinkCard scanning overlay.
 */
public class BlinkCardOverlayController extends BaseVerificationOverlayController<BlinkCardOverlaySettings> {

    /**
     * Created eagerly but only usable after createDocumentStepCameraOverlay runs setup, because
     * getFlipSidesDelay and the posted side updates use the managers that setup creates.
     */
    private BlinkCardOverlayView overlayView = new BlinkCardOverlayView();

    /**
     * Constructs the default BlinkCard controller with provided overlay
     * settings and scan result listener.
     *
     * @param overlaySettings - settings used for configuring the overlay
     * @param listener - listener that receives scan results
     */
    public BlinkCardOverlayController(@NonNull BlinkCardOverlaySettings overlaySettings, @NonNull ScanResultListener listener) {
        super(overlaySettings, listener);
    }

    @Nullable
    @Override
    public AdditionalStepConfiguration createAdditionalStepConfiguration() {
        // Null means the flow has no extra recognition step after the document sides.
        return null;
    }

    @NonNull
    @Override
    public View createDocumentStepCameraOverlay() {
        View overlay = overlayView.setup(mRecognizerRunnerFragment.getActivity(), mRecognizerRunnerView, mOverlaySettings);
        // When the settings hide the control buttons the view returns a null torch button, so null
        // is passed here.
        setTorchButton(overlayView.getTorchButton());
        return overlay;
    }

    @Override
    public void onGlare(boolean glare) {
    }

    @Override
    public void onStartDocumentFirstSide(boolean withSplash) {
        overlayView.onDocumentSideChanged(DocumentSide.FIRST_SIDE);
    }

    @Override
    public void onStartDocumentSecondSide(boolean withSplash) {
        // Pausing before the flip keeps frames taken during the animation from being recognized.
        pauseScanning();
        overlayView.onDocumentSideChanged(DocumentSide.SECOND_SIDE);
        // The delay equals the flip animation length, so scanning resumes once the back side is
        // shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resumeScanning();
            }
        }, overlayView.getFlipSidesDelay());
    }

    @Override
    public void pauseScanning() {
        super.pauseScanning();
        // Runs after the base pause so the scan-line animation stops together with recognition.
        overlayView.onScanningPaused();
    }

    @Override
    public void resumeScanning() {
        super.resumeScanning();
        overlayView.onScanningResumed();
    }
}
