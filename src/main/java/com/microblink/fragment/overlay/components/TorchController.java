/*
 * Binds one ImageView to the torch of a RecognizerRunnerView. setup hides the button and makes
 * clicks toggle the torch. onTorchSupportStatusAvailable shows the button only if the camera
 * reports a torch. updateTorchState asks the view to switch. The remembered state, icon and
 * listener change only after the camera reports success. Those updates and the visibility check
 * are posted to the main looper, so they run on the UI thread whichever thread reports.
 */
package com.microblink.fragment.overlay.components;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.microblink.fragment.overlay.verification.OverlayTorchStateListener;
import com.microblink.hardware.SuccessCallback;
import com.microblink.library.R;
import com.microblink.view.recognition.RecognizerRunnerView;

/**
 * The overlay's torch button: shown once the camera says it has a torch, it switches the torch on
 * the RecognizerRunnerView and shows the on or off icon.
 */
public class TorchController {

    @Nullable
    private ImageView torchButton;
    @Nullable
    private RecognizerRunnerView recognizerRunnerView;
    @Nullable
    private OverlayTorchStateListener torchStateListener;
    /**
     * Defaults; the four-argument setup replaces them, and the replacements stay for later calls
     * of the two-argument setup.
     */
    @DrawableRes
    private int torchOffDrawable = R.drawable.mb_ic_flash_off_24dp;
    @DrawableRes
    private int torchOnDrawable = R.drawable.mb_ic_flash_on_24dp;
    /**
     * Last torch state the camera confirmed; clicks toggle from it, and setup resets it to off.
     */
    private boolean torchOn;

    /**
     * Every state and view update below is posted through this main-looper handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setup(@Nullable ImageView torchButton, @Nullable RecognizerRunnerView recognizerRunnerView) {
        this.torchButton = torchButton;
        this.recognizerRunnerView = recognizerRunnerView;
        torchOn = false;
        if (torchButton != null) {
            // hidden until the camera tells whether it has a torch
            torchButton.setVisibility(View.GONE);
            torchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles from the confirmed state, so a second tap before the camera answers
                    // asks for the same state again.
                    updateTorchState(!torchOn);
                }
            });
        }
    }

    public void setup(@Nullable ImageView torchButton, @Nullable RecognizerRunnerView recognizerRunnerView,
                      @DrawableRes int torchOffDrawable, @DrawableRes int torchOnDrawable) {
        // Stored before delegating, so later icon updates use them.
        this.torchOffDrawable = torchOffDrawable;
        this.torchOnDrawable = torchOnDrawable;
        setup(torchButton, recognizerRunnerView);
    }

    public void setTorchStateListener(@Nullable OverlayTorchStateListener torchStateListener) {
        this.torchStateListener = torchStateListener;
    }

    /** Asks the camera to switch the torch; the icon and the listener follow when it did. */
    public void updateTorchState(final boolean enabled) {
        // Before setup has given a view, a request is dropped and nothing changes.
        if (recognizerRunnerView == null) {
            return;
        }
        recognizerRunnerView.setTorchState(enabled, new SuccessCallback() {
            @Override
            public void onOperationDone(final boolean success) {
                // A failed switch leaves the state, the icon and the listener untouched.
                if (!success) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        torchOn = enabled;
                        showTorchIcon();
                        if (torchStateListener != null) {
                            torchStateListener.onTorchStateChanged(enabled);
                        }
                    }
                });
            }
        });
    }

    /** Called once the camera preview runs: shows the button when the camera has a torch. */
    public void onTorchSupportStatusAvailable() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the posted task, because setup may have replaced the button or
                // view with null by the time the task runs.
                if (torchButton == null || recognizerRunnerView == null) {
                    return;
                }
                // Showing the icon here also applies the current torchOn, which is off right after
                // setup.
                if (recognizerRunnerView.isCameraTorchSupported()) {
                    torchButton.setVisibility(View.VISIBLE);
                    showTorchIcon();
                } else {
                    torchButton.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showTorchIcon() {
        if (torchButton != null) {
            torchButton.setImageResource(torchOn ? torchOnDrawable : torchOffDrawable);
        }
    }
}
