/*
 * Builds and updates the camera overlay for scanning a document one side at a time. setup must run
 * first: it stores the settings and context, inflates the layout, and wires up the instruction
 * text, the glare message, the back button and the torch button. It also creates the
 * DocumentViewfinderManager, which the splash methods depend on. After that, onDocumentSideChanged
 * shows a splash and swaps the instructions for the current side. clearSplashScreen removes the
 * splash and reveals the instructions again. onGlare shows a glare warning, which a countdown
 * timer hides about 1.5 s later, but only while onOverlayStateUpdate has last reported RESUMED.
 * Most view changes are posted to a main-looper Handler rather than applied in place.
 */
package com.microblink.fragment.overlay.verification;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.microblink.fragment.overlay.OverlayState;
import com.microblink.fragment.overlay.components.settings.DocumentScanResources;
import com.microblink.fragment.overlay.verification.settings.DocumentVerificationOverlaySettings;
import com.microblink.library.R;
import com.microblink.secured.LogMessageBuilder;
import com.microblink.util.Log;
import com.microblink.view.recognition.RecognizerRunnerView;
import com.microblink.view.viewfinder.ViewfinderShapeView;
import com.microblink.view.viewfinder.managers.DocumentViewfinderManager;

import ns.StringTable;

@SuppressWarnings("deprecation")
class DocumentVerificationOverlayView {

    /**
     * Kept so that setup can attach a listener that was given before the instruction view existed.
     */
    @Nullable
    private View.OnClickListener documentInstructionsClickListener;

    @Nullable
    private TextView glareMessageView;

    @Nullable
    private ImageView torchButton;

    @Nullable
    private TextView documentInstructionsView;

    @Nullable
    private DocumentViewfinderManager viewfinderManager;

    @NonNull
    private Context context;

    @NonNull
    private DocumentVerificationOverlaySettings settings;

    /**
     * Bound to the main looper, so every Runnable posted here touches the views on the UI thread.
     */
    @NonNull
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts as DESTROYED and changes only through onOverlayStateUpdate. The glare timer reads it
     * to decide whether to hide the message.
     */
    @NonNull
    private OverlayState overlayState = OverlayState.DESTROYED;

    public DocumentVerificationOverlayView() {

    }

    // hides the glare message once it has been shown for a while
    @NonNull
    private CountDownTimer glareTimer = new CountDownTimer(1500, 1500) {
        @Override
        public void onTick(long l) {

        }

        // The interval and the duration are both 1500 ms, so onTick does nothing useful and only
        // this callback matters.
        @Override
        public void onFinish() {
            // If the overlay is not RESUMED when the 1.5 s ends, the glare message is left as it
            // is.
            if (overlayState == OverlayState.RESUMED && glareMessageView != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        glareMessageView.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    };

    /**
     * Does nothing before setup, because viewfinderManager is still null then. Once the manager
     * finishes clearing the splash, the Runnable makes the instructions that onDocumentSideChanged
     * hid visible again.
     */
    public void clearSplashScreen() {
        if (viewfinderManager != null) {
            viewfinderManager.clearSplashScreen(0, 500, new Runnable() {
                @Override
                public void run() {
                    if (documentInstructionsView != null) {
                        documentInstructionsView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public ImageView getTorchButton() {
        return torchButton;
    }

    /**
     * First chooses the splash message and icon for the given side. For example, SECOND_SIDE uses
     * getSecondSideSplashMessage and getSecondSideSplashIcon. It then posts the hiding of the
     * instructions and the showing of the splash. Finally, it sets the instruction text and icon
     * for the same side directly, so they are ready when clearSplashScreen shows them.
     */
    public void onDocumentSideChanged(@NonNull BaseVerificationOverlayController.DocumentSide documentSide) {

        DocumentScanResources documentScanResources = settings.getDocumentScanResources();

        final String firstSideSplashMessage;
        final int firstSideSplashIcon;

        // The variable names say first side, but they hold whichever side's splash values the
        // branch selects.
        if (documentSide == BaseVerificationOverlayController.DocumentSide.FIRST_SIDE) {
            firstSideSplashMessage = documentScanResources.getFirstSideSplashMessage();
            firstSideSplashIcon = documentScanResources.getFirstSideSplashIcon();
        } else {
            firstSideSplashMessage = documentScanResources.getSecondSideSplashMessage();
            firstSideSplashIcon = documentScanResources.getSecondSideSplashIcon();
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                documentInstructionsView.setVisibility(View.INVISIBLE);
                if (viewfinderManager != null) {
                    viewfinderManager.showSplashScreen(firstSideSplashMessage, firstSideSplashIcon, R.color.mb_viewfinder_inner_splash);
                }
            }
        });

        //noinspection ConstantConditions
        @DrawableRes
        int resId;
        if (documentSide == BaseVerificationOverlayController.DocumentSide.FIRST_SIDE) {
            documentInstructionsView.setText(settings.getInstructionsResources().getFirstSideInstructions());
            resId = settings.getDocumentScanResources().getFirstSideInstructionsIcon();
        } else {
            documentInstructionsView.setText(settings.getInstructionsResources().getSecondSideInstructions());
            resId = settings.getDocumentScanResources().getSecondSideInstructionsIcon();
        }

        // If the icon id cannot be resolved, the exception is logged and the previous compound
        // drawable stays on the view.
        try {
            Drawable overlayDrawable = ContextCompat.getDrawable(context, resId);
            documentInstructionsView.setCompoundDrawablesWithIntrinsicBounds(null, null, overlayDrawable, null);
        } catch (Resources.NotFoundException exception) {
            Log.w(this, LogMessageBuilder.create(StringTable.get(37245)).append(exception.getMessage()).toString());
            // just don't change it
        }
    }

    /**
     * Cancelling before start restarts the 1500 ms countdown. Repeated glare events therefore keep
     * the message visible until 1.5 s after the last one. Nothing happens before setup has found
     * the view.
     */
    public void onGlare() {
        if (glareMessageView != null) {
            glareTimer.cancel();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    glareMessageView.setVisibility(View.VISIBLE);
                }
            });
            glareTimer.start();
        }
    }

    /**
     * Only stores the state. The glare timer reads it when it finishes.
     */
    public void onOverlayStateUpdate(@NonNull OverlayState state) {
        overlayState = state;
    }

    /**
     * Applies the listener at once if the view exists. Otherwise setup applies the stored listener
     * later. Passing null is stored and applied as given.
     */
    public void setDocumentInstructionsClickListener(@Nullable View.OnClickListener documentInstructionsClickListener) {
        this.documentInstructionsClickListener = documentInstructionsClickListener;

        if (documentInstructionsView != null) {
            documentInstructionsView.setOnClickListener(documentInstructionsClickListener);
        }
    }

    /**
     * Inflates with attachToRoot false, so the caller must add the returned view itself. The
     * activity reference is kept as the context, and the back button uses it.
     */
    public View setup(final Activity activity, RecognizerRunnerView recognizerRunnerView, DocumentVerificationOverlaySettings settings) {
        this.settings = settings;
        this.context = activity;
        LayoutInflater inflater = activity.getLayoutInflater();
        View subView = inflater.inflate(R.layout.mb_verification_document_camera_overlay, recognizerRunnerView, false);

        documentInstructionsView = subView.findViewById(R.id.documentScanInstructions);

        if (documentInstructionsClickListener != null) {
            documentInstructionsView.setOnClickListener(documentInstructionsClickListener);
        }

        glareMessageView = subView.findViewById(R.id.tvGlareMessage);
        glareMessageView.setText(settings.getDocumentScanResources().getGlareMessage());

        ImageView backButton = subView.findViewById(R.id.defaultBackButton);

        int backButtonDrawableId = settings.getControlButtonResources().getBackButtonDrawableId();
        // The back button shows only when a drawable id other than 0 is configured and control
        // buttons are enabled. A click forwards to activity.onBackPressed.
        if (backButtonDrawableId != 0 && settings.shouldShowControlButtons()) {
            backButton.setImageResource(backButtonDrawableId);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onBackPressed();
                }
            });
        } else {
            backButton.setVisibility(View.GONE);
        }

        View torchContainer = subView.findViewById(R.id.torchContainer);

        // With control buttons off, the whole torch container is hidden and torchButton is set to
        // null, so getTorchButton returns null. With them on, the top margin view is removed if
        // the layout has one.
        if (!settings.shouldShowControlButtons()) {
            torchContainer.setVisibility(View.GONE);
            torchButton = null;
        } else {
            View viewfinderMargin = subView.findViewById(R.id.viewfinderMarginTop);
            if (viewfinderMargin != null) {
                viewfinderMargin.setVisibility(View.GONE);
            }

            torchButton = torchContainer.findViewById(R.id.defaultTorchButton);
        }

        ViewfinderShapeView viewfinderView = subView.findViewById(R.id.viewfinderRectangle);
        TextView cardMessageView = subView.findViewById(R.id.tvCardMessage);
        ImageView cardIconView = subView.findViewById(R.id.ivCardIcon);
        // The manager combines the viewfinder shape with the card message and icon views. The
        // splash calls in this class go through it.
        viewfinderManager = new DocumentViewfinderManager(viewfinderView, cardMessageView, cardIconView);

        return subView;
    }
}
