/*
 * Builds and drives the BlinkCard camera overlay. setup inflates the layout and wires a status
 * text switcher, a card flip view, a scan-line animator, and the back and torch buttons according
 * to the settings. It must run before the other methods, which use the managers it creates. Side
 * changes, pauses and resumes are posted to a main-looper handler, so callers on any thread update
 * the UI on the main thread. For the second side it shows an interim status, starts the flip, and
 * only after the flip time swaps in the second-side instructions.
 */
package com.microblink.fragment.overlay.verification;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import com.microblink.fragment.overlay.components.FlipManager;
import com.microblink.fragment.overlay.components.statusmsg.StatusTextManager;
import com.microblink.fragment.overlay.components.statusmsg.StatusTextStyler;
import com.microblink.fragment.overlay.verification.BaseVerificationOverlayController.DocumentSide;
import com.microblink.fragment.overlay.verification.settings.BlinkCardOverlaySettings;
import com.microblink.library.R;
import com.microblink.recognition.Right;
import com.microblink.recognition.RightsManager;
import com.microblink.view.animation.DefaultScanLineAnimator;
import com.microblink.view.animation.ScanLineAnimator;
import com.microblink.view.blinkid.BlinkidCameraOverlay;
import com.microblink.view.recognition.RecognizerRunnerView;

import ns.StringTable;

class BlinkCardOverlayView {

    /**
     * Stored by setup and read later when instructions are resolved for a side.
     */
    private BlinkCardOverlaySettings settings;
    private StatusTextManager statusTextManager;
    private ScanLineAnimator scanLineAnimator;
    private FlipManager flipManager;
    private ImageView torchButton;
    /**
     * Bound to the main looper so every posted UI update runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public BlinkCardOverlayView() {
    }

    public View setup(final Activity activity, RecognizerRunnerView recognizerRunnerView, BlinkCardOverlaySettings overlaySettings) {
        this.settings = overlaySettings;
        // Inflated against the runner view for layout params but not attached; the caller attaches
        // the returned view.
        View overlay = activity.getLayoutInflater().inflate(R.layout.mb_overlay_blink_card, recognizerRunnerView, false);
        statusTextManager = new StatusTextManager(
                (TextSwitcher) overlay.findViewById(R.id.scanInstructionsTv),
                new StatusTextStyler.Default(R.style.MB_scan_instructions_text));
        statusTextManager.setShouldAnimate(true);
        flipManager = new FlipManager(overlay.findViewById(R.id.flipCardView));
        BlinkidCameraOverlay cameraOverlay = (BlinkidCameraOverlay) overlay.findViewById(R.id.scan_frame_layout);
        // The ad is made visible unless both rights checks pass; otherwise its visibility stays as
        // the layout defines it.
        if (!RightsManager.lIIllllllI() || !RightsManager.llIIlIlIIl(Right.ALLOW_REMOVE_BLINK_CARD_OVERLAY)) {
            cameraOverlay.setMicroblinkAdVisibility(View.VISIBLE);
        }

        scanLineAnimator = new DefaultScanLineAnimator(cameraOverlay);
        overlay.findViewById(R.id.top_buttons_container).setFitsSystemWindows(overlaySettings.shouldShowControlButtons());
        ImageView backButton = (ImageView) overlay.findViewById(R.id.defaultBackButton);
        int drawableRes = overlaySettings.getControlButtonResources().getBackButtonDrawableId();
        // Both conditions are needed: a drawable id of 0 or hidden control buttons leave the back
        // button GONE.
        if ((drawableRes != 0) && overlaySettings.shouldShowControlButtons()) {
            backButton.setImageResource(drawableRes);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping back is delegated to the activity's own back handling.
                    activity.onBackPressed();
                }
            });
        } else {
            backButton.setVisibility(View.GONE);
        }
        torchButton = (ImageView) overlay.findViewById(R.id.defaultTorchButton);
        if (!overlaySettings.shouldShowControlButtons()) {
            torchButton.setVisibility(View.GONE);
            // Cleared so getTorchButton returns null and the controller gets no torch button to
            // wire.
            torchButton = null;
        } else {
            torchButton.setVisibility(View.VISIBLE);
        }

        View toolbarSpace = overlay.findViewById(R.id.toolbarSpace);
        // The spacer is looked up optionally, and its visibility is the inverse of the control
        // buttons' visibility.
        if (toolbarSpace != null) {
            toolbarSpace.setVisibility(overlaySettings.shouldShowControlButtons() ? View.GONE : View.VISIBLE);
        }

        return overlay;
    }

    public ImageView getTorchButton() {
        return torchButton;
    }

    /**
     * Any side other than FIRST_SIDE gets the second-side instructions.
     */
    private String resolveInstructions(DocumentSide documentSide) {
        if (documentSide == DocumentSide.FIRST_SIDE) {
            return settings.getInstructionsResources().getFirstSideInstructions();
        } else {
            return settings.getInstructionsResources().getSecondSideInstructions();
        }
    }

    public void onDocumentSideChanged(final DocumentSide documentSide) {
        if (documentSide == DocumentSide.FIRST_SIDE) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The first side shows its instructions at once and starts the scan-line
                    // animation.
                    statusTextManager.updateStatusImmediately(resolveInstructions(documentSide));
                    scanLineAnimator.onScanStart();
                }
            });
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Shows an interim status while the card flips, before the real second-side
                    // instructions.
                    statusTextManager.updateStatusImmediately(StringTable.get(0x4CFC));
                    // The flip duration it returns delays the instruction swap until the animation
                    // ends.
                    long flipTime = flipManager.flipToBackSide();

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            statusTextManager.updateStatusImmediately(resolveInstructions(documentSide));
                        }
                    }, flipTime);
                }
            });
        }
    }

    public void onScanningPaused() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Guards against pause or resume arriving before setup created the animator.
                if (scanLineAnimator != null) {
                    scanLineAnimator.onScanPause();
                }
            }
        });
    }

    public void onScanningResumed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (scanLineAnimator != null) {
                    scanLineAnimator.onScanResume();
                }
            }
        });
    }

    public long getFlipSidesDelay() {
        // Used by the controller as the resume delay; flipManager exists only after setup.
        return flipManager.getFlipDurationMs();
    }

}
