package com.microblink.fragment.overlay.verification;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.fragment.overlay.OverlayState;
import com.microblink.fragment.overlay.verification.settings.DocumentVerificationOverlaySettings;
import com.microblink.view.recognition.ScanResultListener;

/**
 * Overlay controller for document verification scanning.
 */
public class DocumentVerificationOverlayController<T extends DocumentVerificationOverlaySettings> extends BaseVerificationOverlayController<T> {

    /**
     * Created along with the controller, but it holds no views until
     * createDocumentStepCameraOverlay() calls setup().
     */
    private DocumentVerificationOverlayView overlayView = new DocumentVerificationOverlayView();
    private OverlayTitleUpdateListener titleUpdateListener;

    /**
     * Constructs the default overlay controller with provided overlay settings and scan result listener.
     *
     * @param overlaySettings - settings used for configuring the overlay
     * @param listener - listener that receives scan results
     */
    public DocumentVerificationOverlayController(@NonNull T overlaySettings, @NonNull ScanResultListener listener) {
        super(overlaySettings, listener);
    }

    @Nullable
    @Override
    public AdditionalStepConfiguration createAdditionalStepConfiguration() {
        return null;
    }

    @NonNull
    @Override
    public View createDocumentStepCameraOverlay() {
        View overlay = overlayView.setup(mRecognizerRunnerFragment.getActivity(), mRecognizerRunnerView, mOverlaySettings);
        setTorchButton(overlayView.getTorchButton());
        return overlay;
    }

    @Override
    public void onGlare(boolean glare) {
        // Only the start of glare is forwarded; the end of glare causes no overlay update.
        if (glare) {
            overlayView.onGlare();
        }
    }

    @Override
    public void onOverlayStateUpdated(@NonNull OverlayState state) {
        overlayView.onOverlayStateUpdate(state);
    }

    @Override
    public void onStartDocumentFirstSide(boolean withSplash) {
        showDocumentSide(DocumentSide.FIRST_SIDE, withSplash);
    }

    @Override
    public void onStartDocumentSecondSide(boolean withSplash) {
        showDocumentSide(DocumentSide.SECOND_SIDE, withSplash);
    }

    /**
     * With a splash, scanning is paused first and resumed by dismissSplashScreen(true) 1000 ms
     * later. Without a splash, the scanning state is left unchanged.
     */
    private void showDocumentSide(final DocumentSide side, boolean withSplash) {
        if (withSplash) {
            pauseScanning();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                overlayView.onDocumentSideChanged(side);
                notifyOverlayTitleUpdated(getSideTitle(side));
            }
        });
        if (withSplash) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissSplashScreen(true);
                }
            }, 1000);
        }
    }

    /**
     * Sets listener that will be invoked when the user clicks on field instructions in the overlay
     * @param clickListener the listener for field instructions click, can be null
     */
    public void setDocumentInstructionsClickListener(@Nullable View.OnClickListener clickListener) {
        overlayView.setDocumentInstructionsClickListener(clickListener);
    }

    /**
     * Sets the listener that will be invoked when the overlay should change the title.
     * @param titleUpdateListener the listener that will be notified when overlay title should be updated
     */
    public void setOverlayTitleUpdateListener(@Nullable OverlayTitleUpdateListener titleUpdateListener) {
        this.titleUpdateListener = titleUpdateListener;
    }

    /**
     * Notifies the overlay title listener that the title can be updated with provided value.
     * @param title the title that should be displayed to user by implementing the {@link OverlayTitleUpdateListener}
     */
    public void notifyOverlayTitleUpdated(String title) {
        // The listener may be null, and the title update is then dropped.
        if (titleUpdateListener != null) {
            titleUpdateListener.onOverlayTitleUpdated(title);
        }
    }

    /**
     * Clears the splash screen, with option whether or not to resume the
     * scanning first (true - resume).
     */
    public void dismissSplashScreen(boolean resumeScanningAfter) {
        // Scanning is resumed before the splash is cleared, so it is already running when the
        // camera view is revealed.
        if (resumeScanningAfter) {
            resumeScanning();
        }
        this.overlayView.clearSplashScreen();
    }

    @Override
    public void onCameraPreviewStarted() {
        super.onCameraPreviewStarted();
        // Scanning starts paused when the preview begins. It resumes together with the splash
        // removal 500 ms later.
        pauseScanning();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissSplashScreen(true);
            }
        }, 500);
    }

    private String getSideTitle(DocumentSide documentSide) {
        if (documentSide == DocumentSide.FIRST_SIDE) {
            return mOverlaySettings.getDocumentScanResources().getFirstSideTitle();
        } else {
            return mOverlaySettings.getDocumentScanResources().getSecondSideTitle();
        }
    }
}
