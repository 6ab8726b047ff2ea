/*
 * Drives the on-screen guidance for a fingerprint capture session. It inflates the capture layout,
 * asks for the camera permission and reports readiness through a one-shot listener, then reacts to
 * calls from the capture engine. configureUI scales the preview and the hand or finger guide to
 * the ROI and picks the left or right distance meter. handleUIInstruction updates the text, meter
 * arrow and indicator, while displayRealTimeInformation paints ROI shapes on a transparent
 * SurfaceView above the preview. Dialog and animator work is posted to the main thread through
 * mainHandler, and user choices go back through FourFUIIntegrationWrapper's static request
 * methods.
 */
package com.drateria.sdk.fourf.ui;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.drateria.sdk.fourf.FourFUIIntegrationWrapper;
import com.drateria.sdk.fourf.FourFUIInterface;
import com.drateria.sdk.fourf.SupportDefinition;
import com.drateria.sdk.fourf.UICustomization;
import com.drateria.sdk.fourf.onFourFFragmentReadyListener;
import com.drateria.sdk.support.ui.AspectRatioSafeFrameLayout;

import strings.StringTable;

/**
 * Serves both as the engine-facing FourFUIInterface and as the callback for the ROI surface's
 * lifecycle, so one instance both draws and tracks whether drawing is possible.
 */
public class FourFUIFragment extends Fragment implements FourFUIInterface, SurfaceHolder.Callback {

    private static final String LOGTAG = null;

    static {
        // Runs once when the class loads, before any instance code calls StringTable.get; the
        // permission flow, dialogs and digit labels all depend on it.
        StringTable.init(FourFUIFragment.class, 997);
    }

    /**
     * Drives the sweep in the processing dialog from 0 to 1. setupProcessingDialog configures it,
     * onProcessingStart starts it and onProcessingStop pauses it.
     */
    private final ValueAnimator processing_animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    /**
     * Rotation in degrees applied to the box of every message dialog built in dismiss and
     * handleBlockingUIInstruction. It starts at 0, so dialogs are upright unless it is changed.
     */
    protected float dialog_orientation = 0.0f;
    protected ToggleButton btn_toggle_force_capture;
    protected LayoutSwitchHand l_switch_hand;
    /**
     * Built once in setupProcessingDialog and null until initView has run, which is why the
     * processing callbacks check it for null.
     */
    private Dialog processing_dialog;
    private AspectRatioSafeFrameLayout cameraLayout;
    /**
     * Built by setupRetryDialog; onImageRejection shows it briefly and FourFUIFinish closes it.
     */
    protected Dialog retry_dialog;
    /**
     * Created in initView on the main looper. Every callback that touches dialogs, animators or
     * the force toggle posts through it, so that UI work runs on the main thread whatever thread
     * calls the callback.
     */
    private Handler mainHandler;
    /**
     * Holder of the overlay SurfaceView that receives ROI drawings; the surface callbacks replace
     * it with the holder the system hands them.
     */
    private SurfaceHolder roisSurfaceHolder;
    /**
     * Declared volatile so a value written by the surface callbacks is seen at once by
     * displayRealTimeInformation on whatever thread calls it.
     */
    private volatile boolean surfaceAvailable; // whether the surface is currently available for drawing

    /**
     * Set by each configureUI and null before the first one. handleUIInstruction uses it to decide
     * whether indicator images apply, and the instruction and help dialogs receive it.
     */
    protected FourFUIInterface.captureMode mCaptureMode;
    protected TextView instruction_text;
    protected ImageView iv_arrowLeft;
    protected RelativeLayout rl_meterLeft;
    protected TextView tv_tooFarLeft;
    protected TextView tv_tooCloseLeft;
    protected ImageView iv_arrowRight;
    protected RelativeLayout rl_meterRight;
    protected TextView tv_tooFarRight;
    protected TextView tv_tooCloseRight;
    /**
     * The Chosen fields are aliases to either the left or the right meter views. setMeter sets
     * them from the hand being captured, and initView first points them at the left set, so
     * handleUIInstruction and displayRealTimeInformation find views after creation.
     */
    protected ImageView iv_arrowChosen;
    protected RelativeLayout rl_meterChosen;
    protected TextView tv_tooCloseChosen;
    protected TextView tv_tooFarChosen;
    protected ImageView iv_img_finger_hint;
    protected ImageView iv_indicator;
    protected TextView tv_indicator;
    private ImageView iv_focus_icon;
    /**
     * Visible from initView onward; configureUI hides it on its first call when no instruction
     * screen was requested, and displayInstructionDialog or displayHelpDialog hide it when no
     * context is available.
     */
    public RelativeLayout screen_overlay;
    private TextView top_text;
    protected Button iv_close;
    protected ImageView iv_help;
    private RelativeLayout rl_handInfo;
    private TextView tv_handInfo;
    private RelativeLayout rl_topBar;
    private ImageView rl_top_image;

    /**
     * Pulses the focus icon's scale between 0.5 and 1.0. setupFocusAnimation configures it, and it
     * runs between onTakePictureStart and onTakePictureStop.
     */
    private final ValueAnimator focus_animator = ValueAnimator.ofFloat(0.5f, 1.0f);
    
    /**
     * True when the latest instruction was Yes or Wait; it selects green instead of red for the
     * ROI shapes.
     */
    private boolean shouldStayStill = false;

    /**
     * Cleared after readiness is reported, so onStart and the permission result report it only
     * once. Its non-null state is also what makes onStart run the permission check.
     */
    private onFourFFragmentReadyListener mOnFourFFragmentReadyListener;

    /**
     * Set by each configureUI as the opposite of the target's left-hand flag.
     */
    public boolean usingRightHand;

    /**
     * Counts processing starts minus stops. Example: start, start, stop leaves the count at 1, so
     * the delayed hide in onProcessingStop returns early and the dialog stays up.
     */
    private int processing_counter = 0;
    /**
     * Keeps a second start from showing the dialog again while it is already up; only the delayed
     * hide in onProcessingStop clears it.
     */
    private boolean showing_processing = false;

    /**
     * Set through setShowInstructionScreen and read only on the first configureUI, so it must be
     * set before that call.
     */
    private boolean shouldShowInstructionScreen = false;

    /**
     * initView reads this once, so indicateForceCaptureAllowed only shows the toggle when it is
     * called before the view is created.
     */
    private boolean allowForceCapture = false;

    /**
     * Defaults to the left hand until configureUI stores the real target. It feeds the switch-hand
     * text and the mirroring of the indicator in handleUIInstruction.
     */
    protected FourFUIInterface.printToCapture print_to_capture = FourFUIInterface.printToCapture.HAND_LEFT;

    /**
     * Lets the instruction-or-overlay decision in configureUI run only on its first call.
     */
    private boolean isConfigureFirstTime = true;

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult before
     * the fragment is created. On grant it reports readiness once and clears the listener. On
     * denial it shows the rationale dialog when the system says a rationale is due, and otherwise
     * the dialog that offers the settings screen.
     */
    private final ActivityResultLauncher<String> cameraPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    if (mOnFourFFragmentReadyListener != null) {
                        mOnFourFFragmentReadyListener.onFourFFragmentReady();
                        mOnFourFFragmentReadyListener = null;
                    }
                    return;
                }
                // The permission name passed here comes from the string table.
                if (shouldShowRequestPermissionRationale(StringTable.get(7993))) {
                    showCameraPermissionRationaleDialog();
                } else {
                    showPermissionSettingsDialog();
                }
            });

    /**
     * Wipes the ROI overlay to transparent. lockCanvas returns null while the surface cannot be
     * drawn on, and then nothing is cleared. Every successful lock is paired with
     * unlockCanvasAndPost to release the surface.
     */
    private void clear_rois() {
        Canvas canvas = roisSurfaceHolder.lockCanvas();
        if (canvas == null) {
            return;
        }
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // CLEAR mode replaces every pixel with transparent instead of blending, so earlier shapes
        // vanish.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        roisSurfaceHolder.unlockCanvasAndPost(canvas);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.drateria_fourf_capture_fragment, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // initView throws IllegalArgumentException when a required view is missing. That, or
            // any other RuntimeException, becomes a failure report to the listener, which is then
            // cleared so onStart does not also report readiness.
            initView(view);
        } catch (RuntimeException e) {
            mOnFourFFragmentReadyListener.onFourFFragmentFail();
            mOnFourFFragmentReadyListener = null;
        }
    }

    // BEGIN Visibility control methods
    
    private String getSwitchHandInstructionString() {
        // Joins the present-your resource, a separator from the string table and the display name
        // of the current target.
        return getString(R.string.drateria_fourf_present_your) + StringTable.get(7992)
                + getDigitDisplayString(print_to_capture);
    }

    /**
     * Returns true unconditionally, so setMeter and displayRealTimeInformation always drive the
     * distance meter.
     */
    public boolean useMeter() {
        return true;
    }

    /**
     * Decides whether displayRealTimeInformation draws ROI shapes at all.
     */
    public boolean useBlobs() {
        return FaceoffCustomization.useBlob();
    }

    /**
     * Chooses the mitten guide image and its larger finger scale factor in Hand and AgentHand
     * modes.
     */
    public boolean useMitten() {
        return FaceoffCustomization.useMitten();
    }

    /**
     * Shows the finger picture through setIndicatorImage. A text label appears only for digit
     * targets, and its text comes from getDigitDisplayString.
     */
    public void setIndicator(FourFUIInterface.printToCapture finger_to_capture) {
        setIndicatorImage(finger_to_capture);

        if (finger_to_capture.isDigit()) {
            tv_indicator.setVisibility(View.VISIBLE);
            String indicator = getDigitDisplayString(finger_to_capture);
            // capitalize first letter
            indicator = indicator.substring(0,1).toUpperCase() + indicator.substring(1);
            tv_indicator.setText(indicator);
        } else {
            tv_indicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps each digit, whatever the hand, to one of five drawables. Hand targets and any other
     * value fall to default and hide the indicator.
     */
    public void setIndicatorImage(FourFUIInterface.printToCapture finger_to_capture) {
        boolean show_indicator = true;
        int image = 0;

        switch (finger_to_capture) {
            case THUMB_RIGHT:
            case THUMB_LEFT:
                image = R.drawable.drateria_fourf_indicator_thumb;
                break;
            case INDEX_RIGHT:
            case INDEX_LEFT:
                image = R.drawable.drateria_fourf_indicator_index;
                break;
            case MIDDLE_RIGHT:
            case MIDDLE_LEFT:
                image = R.drawable.drateria_fourf_indicator_middle;
                break;
            case RING_RIGHT:
            case RING_LEFT:
                image = R.drawable.drateria_fourf_indicator_ring;
                break;
            case LITTLE_RIGHT:
            case LITTLE_LEFT:
                image = R.drawable.drateria_fourf_indicator_little;
                break;
            default:
                show_indicator = false;
                break;
        }

        if(show_indicator){
            iv_indicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), image, null));

            iv_indicator.setVisibility(View.VISIBLE);
            // The drawables face the left hand; a scale of -1 mirrors them horizontally for
            // right-hand targets.
            if (finger_to_capture.isLeftHand()) {
                iv_indicator.setScaleX(1);
            } else {
                iv_indicator.setScaleX(-1);
            }
        } else {
            iv_indicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides both meters first so only the chosen one shows after a change of hand. It then points
     * the Chosen fields at the matching side and shows the hand-info banner only when that side's
     * customization text is non-empty. A RuntimeException is swallowed, so configureUI carries on.
     */
    public void setMeter(FourFUIInterface.captureMode captureMode, FourFUIInterface.printToCapture finger_to_capture) {
        try {
            iv_arrowRight.setVisibility(View.INVISIBLE);
            rl_meterRight.setVisibility(View.INVISIBLE);
            iv_arrowLeft.setVisibility(View.INVISIBLE);
            rl_meterLeft.setVisibility(View.INVISIBLE);

            if (!useMeter()) {
                return;
            }

            if (finger_to_capture.isLeftHand()) {
                iv_arrowChosen = iv_arrowLeft;
                rl_meterChosen = rl_meterLeft;
                tv_tooCloseChosen = tv_tooCloseLeft;
                tv_tooFarChosen = tv_tooFarLeft;
                if(FaceoffCustomization.getCameraScreenLeftHandInfo().isEmpty()) {
                    rl_handInfo.setVisibility(View.GONE);
                } else {
                    tv_handInfo.setText(FaceoffCustomization.getCameraScreenLeftHandInfo());
                    rl_handInfo.setVisibility(View.VISIBLE);
                }
            } else {
                iv_arrowChosen = iv_arrowRight;
                rl_meterChosen = rl_meterRight;
                tv_tooCloseChosen = tv_tooCloseRight;
                tv_tooFarChosen = tv_tooFarRight;

                if (FaceoffCustomization.getCameraScreenRightHandInfo().isEmpty()) {
                    rl_handInfo.setVisibility(View.GONE);
                } else {
                    tv_handInfo.setText(FaceoffCustomization.getCameraScreenRightHandInfo());
                    rl_handInfo.setVisibility(View.VISIBLE);
                }
            }
            rl_meterChosen.setVisibility(View.VISIBLE);
        } catch (RuntimeException ignored) {

        }
    }

    @Override
    public void indicateForceCaptureAllowed() {
        // Only stores the flag; initView is what wires and shows the force-capture toggle.
        allowForceCapture = true;
    }

    private void setupFocusAnimation() {
        iv_focus_icon.setVisibility(View.INVISIBLE);
        // One direction takes 800 ms, so with REVERSE a full grow-and-shrink cycle takes 1.6 s.
        // The icon stays hidden until onTakePictureStart.
        final int focus_duration = 800;
        focus_animator.setRepeatMode(ValueAnimator.REVERSE);
        focus_animator.setRepeatCount(ValueAnimator.INFINITE);
        focus_animator.setDuration(focus_duration);
        focus_animator.addUpdateListener(animation -> {
            iv_focus_icon.setScaleX((float) animation.getAnimatedValue());
            iv_focus_icon.setScaleY((float) animation.getAnimatedValue());
        });
    }

    /**
     * Builds the processing dialog with a transparent, title-less window and binds
     * processing_animator to the dialog's sliding image and splash line.
     */
    private void setupProcessingDialog() {
        processing_dialog = new Dialog(getActivity());
        processing_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        processing_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        processing_dialog.setContentView(R.layout.drateria_fourf_dialog_processing);
        final SlidingImageView processing_fingerprint_image = processing_dialog.findViewById(R.id.processing_fingerprint_image_authenticator);
        final ImageView splash_line = processing_dialog.findViewById(R.id.splash_line_authenticator);
        final int processing_duration = 800;
        processing_animator.setRepeatMode(ValueAnimator.REVERSE);
        processing_animator.setRepeatCount(ValueAnimator.INFINITE);
        processing_animator.setDuration(processing_duration);
        processing_animator.addUpdateListener(animation -> {
            processing_fingerprint_image.mPercent = (float) animation.getAnimatedValue();
            splash_line.setTranslationX(
                    (((float) animation.getAnimatedValue()) * processing_fingerprint_image.getWidth()) - 0.5f * splash_line.getWidth()
            );
        });
        // Not cancelable, so back presses or outside taps cannot close it; it is dismissed in
        // onProcessingStop or FourFUIFinish.
        processing_dialog.setCancelable(false);
    }

    /**
     * Builds the non-cancelable retry dialog with its slide animation style, a rounded background
     * in the customization colour, the error image and the title. onImageRejection shows it later.
     */
    public void setupRetryDialog() {
        retry_dialog = new Dialog(getActivity());
        retry_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        retry_dialog.setCancelable(false);
        retry_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        retry_dialog.setContentView(R.layout.drateria_fourf_dialog_alert);
        final Window window = retry_dialog.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.drateria_fourf_dialog_slide;

        LinearLayout ll_retry_dialog = retry_dialog.findViewById(R.id.ll_retry_dialog);

        // Eight values give the x and y radii of the four corners, 10 px each, for an evenly
        // rounded box.
        float[] outerR = new float[] {10, 10, 10, 10, 10, 10, 10, 10};

        RoundRectShape retryDialogShape = new RoundRectShape(outerR, null, null);
        ShapeDrawable retryDialogDrawable = new ShapeDrawable(retryDialogShape);
        retryDialogDrawable.getPaint().setColor(FaceoffCustomization.getDialogBackgroundColour());
        ll_retry_dialog.setBackground(retryDialogDrawable);


        // Swap image with customized image, or set colors.
        ImageView imageViewBackground = retry_dialog.findViewById(R.id.imageView);
        ImageView imageViewForeground = retry_dialog.findViewById(R.id.imageView2);

        // A resource id of 0 means no custom error image. In that case the two-layer default art
        // is used and both layers are tinted with MULTIPLY; otherwise the custom image replaces
        // the foreground and the background layer is hidden.
        if (FaceoffCustomization.getDialogErrorImage() == 0) {
            imageViewBackground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_error_background, null));
            imageViewForeground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_error_foreground, null));

            imageViewBackground.setColorFilter(FaceoffCustomization.getDialogImageBackgroundColor(), PorterDuff.Mode.MULTIPLY);
            imageViewForeground.setColorFilter(FaceoffCustomization.getDialogImageForegroundColor(), PorterDuff.Mode.MULTIPLY);
        } else {
            imageViewBackground.setVisibility(View.GONE);
            imageViewForeground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), FaceoffCustomization.getDialogErrorImage(), null));
        }

        TextView tv_mainText = retry_dialog.findViewById(R.id.tv_mainText);
        tv_mainText.setText(FaceoffCustomization.getErrorDialogTitle());
        tv_mainText.setTextColor(FaceoffCustomization.getDialogTitleColor());

        // Custom fonts apply only when all three weights are configured; if any one is 0 the
        // layout's fonts stay.
        if (FaceoffCustomization.getCustomFontBold() != 0 &&
                FaceoffCustomization.getCustomFontSemiBold() != 0 &&
                FaceoffCustomization.getCustomFontRegular() != 0) {

            FaceoffCustomization.changeTextFont(tv_mainText, getContext(), FaceoffCustomization.getCustomFontBold());

        }
    }

    /**
     * Grant launches the permission request again, which returns to the launcher's result
     * callback. Cancel reports failure to the listener.
     */
    private void showCameraPermissionRationaleDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.drateria_fourf_missing_permissions_explanation)
                .setPositiveButton(R.string.drateria_fourf_grant_permission, (dialog, which) -> {
                    cameraPermissionLauncher.launch(StringTable.get(7995));
                })
                .setNegativeButton(R.string.drateria_fourf_cancel, (dialog, which) -> {
                    mOnFourFFragmentReadyListener.onFourFFragmentFail();
                })
                .show();
    }

    /**
     * Shown when the permission was denied with no rationale due. The Settings button starts an
     * activity whose action and URI scheme come from the string table and whose data names this
     * app's package. Cancel reports failure.
     */
    private void showPermissionSettingsDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.drateria_fourf_missing_permissions_message)
                .setPositiveButton(R.string.drateria_fourf_settings, (dialog, which) -> {
                    Intent intent = new Intent().setAction(StringTable.get(7996));
                    String packageName = getContext().getPackageName();
                    startActivity(
                            intent.setData(Uri.fromParts(StringTable.get(7997), packageName, null)));
                })
                .setNegativeButton(R.string.drateria_fourf_cancel, (dialog, which) -> {
                    mOnFourFFragmentReadyListener.onFourFFragmentFail();
                })
                .show();
    }



    // END Visibility control methods

    // BEGIN Event callback methods

    @Override
    public void setPreviewResolution(int previewWidth, int previewHeight) {
    }

    /**
     * Counts every call, but shows the dialog only when it is not already showing. The show is
     * posted because dialogs and animators must be handled on the main thread.
     */
    @Override
    public void onProcessingStart() {
        processing_counter++;
        if (showing_processing) { return; }
        showing_processing = true;

        mainHandler.post(() -> {
            try {
                // Covers calls that arrive before initView has built the dialog.
                if ((processing_dialog != null) && (processing_animator != null)) {
                    processing_animator.start();
                    processing_dialog.show();
                }
            } catch (RuntimeException ignored) {

            }
        });
    }

    /**
     * Reconfigures the screen for a new target. It clears old ROI shapes, records the mode and
     * target, makes the first-call overlay choice, shows or hides the switch-hand control, repeats
     * a pending force capture and updates the meter and indicator. It then scales the preview and
     * guide to the ROI; a RuntimeException or OutOfMemoryError cancels the session.
     */
    @Override
    public void configureUI(FourFUIInterface.captureMode captureMode,
                            FourFUIInterface.printToCapture finger_to_capture,
                            RectF roi,
                            boolean show_change_hand_button) {

        try {
            clear_rois();

            usingRightHand = !finger_to_capture.isLeftHand();
            
            mCaptureMode = captureMode;
            print_to_capture = finger_to_capture;

            // Only the first configuration decides between requesting the instruction screen and
            // hiding the overlay; later calls leave the overlay as it is.
            if (isConfigureFirstTime) {
                isConfigureFirstTime = false;

                if (shouldShowInstructionScreen) {
                    FourFUIIntegrationWrapper.requestInstructions();
                } else {
                    screen_overlay.setVisibility(View.INVISIBLE);
                }
            }

            if (show_change_hand_button) {
                l_switch_hand.isLeftHand(finger_to_capture.isLeftHand());
                l_switch_hand.set_visible();
            } else {
                l_switch_hand.set_invisible();
            }

            // A toggle still checked from the previous target is honoured again for the new one.
            if (btn_toggle_force_capture.isChecked()) {
                FourFUIIntegrationWrapper.requestForceCapture();
            }

            setMeter(captureMode, finger_to_capture);

            setIndicator(finger_to_capture);


            float image_hand_scale;                   // scale of the image
            float finger_scale_factor_of_hand = 0.15f; // finger size relative to hand width (0.0-1.0)
            float uiScale = 1.0f;

            // Hand modes zoom the preview until the ROI height reaches at least half of the view.
            // Example: ROI height 0.25 gives uiScale max(0.5/0.25, 1) = 2 and a scaled ROI of 0.5.
            // The guide scale is then 0.5/0.15 ≈ 3.33, or 0.5/0.19166666 ≈ 2.61 with the mitten.
            // An ROI of 0.5 or taller keeps uiScale at 1.
            if (captureMode == FourFUIInterface.captureMode.Hand || captureMode == FourFUIInterface.captureMode.AgentHand) {
                float roiPhysicalSize = roi.height();
                uiScale = Math.max(0.5f / roiPhysicalSize, 1.0f);

                // Devices that cannot zoom the preview stay at scale 1, and the guide is then
                // sized from the unscaled ROI.
                if (!SupportDefinition.canPreviewZoom()) {
                    uiScale = 1.0f;
                }

                // scale the preview to match the roi size
                cameraLayout.setScaleX(uiScale);
                cameraLayout.setScaleY(uiScale);
                roiPhysicalSize *= uiScale;

                // scale the image hand to match roi size
                if (useMitten()) {
                    iv_img_finger_hint.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_mitten, null));
                    finger_scale_factor_of_hand = 0.19166666f;
                } else {
                    iv_img_finger_hint.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_finger_guide, null));
                }
                image_hand_scale = roiPhysicalSize / finger_scale_factor_of_hand;
                // A negative X scale mirrors the guide for the right hand, as with the indicator.
                iv_img_finger_hint.setScaleX(finger_to_capture.isLeftHand() ? image_hand_scale : -image_hand_scale);
                iv_img_finger_hint.setScaleY(image_hand_scale);
                // ROI coordinates are fractions of the preview, so the offset from centre (0.5)
                // times zoom times layout size gives pixels. Example: centreY 0.6, uiScale 2 and
                // height 1000 px give 0.1*2*1000 = 200 px down. Before layout, getHeight and
                // getWidth return 0 and the guide stays centred.
                double dx1 = roi.centerY() - 0.5;
                double dx2 = dx1 * uiScale * cameraLayout.getHeight();
                iv_img_finger_hint.setTranslationY((float)(dx2));
                iv_img_finger_hint.setTranslationX((float)((roi.centerX() - 0.5) * uiScale * cameraLayout.getWidth()));
            } else if (captureMode == FourFUIInterface.captureMode.Thumb) {
                iv_img_finger_hint.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_digit_portrait_guide, null));
                //note: finger scale factor does not need adjusting for being rotated due to white space from rotation
                finger_scale_factor_of_hand = (48f / 300f);

                float roiSize = roi.height();
                uiScale = Math.max(0.3f / roiSize, 1.0f);

                if (!SupportDefinition.canPreviewZoom()) {
                    uiScale = 1.0f;
                }

                // scale the preview to match the roi size
                cameraLayout.setScaleX(uiScale);
                cameraLayout.setScaleY(uiScale);

                roiSize = roiSize * uiScale;

                // scale the image hand to match roi size
                image_hand_scale = roiSize / finger_scale_factor_of_hand;
                iv_img_finger_hint.setScaleX(image_hand_scale);
                iv_img_finger_hint.setScaleY(image_hand_scale);
                iv_img_finger_hint.setTranslationY((float)((roi.centerY() - 0.5) * uiScale * cameraLayout.getHeight()));
                iv_img_finger_hint.setTranslationX((float)((roi.centerX() - 0.5) * uiScale * cameraLayout.getWidth()));
            } else if ((captureMode == FourFUIInterface.captureMode.Finger) || (captureMode == FourFUIInterface.captureMode.AgentFinger)) {
                iv_img_finger_hint.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_digit_landscape_guide, null));
                //note: finger scale factor does not need adjusting for being rotated due to white space from rotation
                finger_scale_factor_of_hand = (60f / 400f) * 0.5f;

                float roiSize = roi.height();
                uiScale = Math.max(0.15f / roiSize, 1.0f);

                if (!SupportDefinition.canPreviewZoom()) {
                    uiScale = 1.0f;
                }

                // scale the preview to match the roi size
                cameraLayout.setScaleX(uiScale);
                cameraLayout.setScaleY(uiScale);

                roiSize = roiSize * uiScale;

                // scale the image hand to match roi size
                image_hand_scale = roiSize / finger_scale_factor_of_hand;
                iv_img_finger_hint.setScaleX(finger_to_capture.isLeftHand() ? image_hand_scale : -image_hand_scale);
                iv_img_finger_hint.setScaleY(image_hand_scale);
                iv_img_finger_hint.setTranslationY((float)((roi.centerY() - 0.5) * uiScale * cameraLayout.getHeight()));
                iv_img_finger_hint.setTranslationX((float)((roi.centerX() - 0.5) * uiScale * cameraLayout.getWidth()));
            }
        } catch (RuntimeException e) {
            // An error part-way leaves the screen only partly configured, so the session is
            // cancelled instead.
            FourFUIIntegrationWrapper.requestCancel();
        } catch (OutOfMemoryError e) {
            FourFUIIntegrationWrapper.requestCancel();
        }
    }

    /**
     * Starts the focus pulse and shows the icon, posted to the main thread.
     */
    @Override
    public void onTakePictureStart() {
        mainHandler.post(() -> {
            try {
                if (focus_animator != null) {
                    focus_animator.start();
                    iv_focus_icon.setVisibility(View.VISIBLE);
                }
            } catch (RuntimeException ignored) {

            }
        });
    }

    /**
     * The count drops at once, but the hide runs 300 ms later and only if no new start has raised
     * the count again. This way a stop quickly followed by a start does not make the dialog
     * flicker. The animator is paused, not ended.
     */
    @Override
    public void onProcessingStop() {
        processing_counter--;

        final int hide_delay_ms = 300;

        mainHandler.postDelayed(() -> {
            // A count above zero means another processing phase began within the delay.
            if (processing_counter > 0) { return; }

            showing_processing = false;

            try {
                if (processing_animator != null) {
                    processing_animator.pause();
                }
                if ((processing_dialog != null)) {
                    processing_dialog.dismiss();
                }
            } catch (RuntimeException ignored) {

            }
        }, hide_delay_ms);
    }

    /**
     * Hides the focus icon and pauses its animation 50 ms later on the main thread.
     */
    @Override
    public void onTakePictureStop() {
        final int hide_delay_ms = 50;

        mainHandler.postDelayed(() -> {
            try {
                if (focus_animator != null) {
                    focus_animator.pause();
                }
                iv_focus_icon.setVisibility(View.INVISIBLE);
            } catch (RuntimeException ignored) {

            }
        }, hide_delay_ms);
    }

    /**
     * Builds a one-button message dialog for the finishing reason, styled from the customization
     * settings; its button closes it and ends the host activity through FourFUIFinish.
     * SUCCESS_AUTHENTICATE and reasons without their own case finish at once with no dialog. A
     * RuntimeException while building the dialog also finishes.
     */
    @Override
    public void dismiss(FourFUIInterface.FourFFinishReason reason) {
        try {
            Dialog dialog = new Dialog(getContext());

            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.drateria_fourf_dialog_message);

            TextView mainText = dialog.findViewById(R.id.tv_mainText);
            mainText.setTextColor(FaceoffCustomization.getDialogTitleColor());

            TextView smallMessage = dialog.findViewById(R.id.tv_smallMessage);
            smallMessage.setTextColor(FaceoffCustomization.getDialogMessageColor());

            Button cancelButton = dialog.findViewById(R.id.button_cancel);
            Button nextButton = dialog.findViewById(R.id.button_next);
            nextButton.setTextColor(FaceoffCustomization.getDialogButtonTextColor());

            float[] outerR = new float[] {10, 10, 10, 10, 10, 10, 10, 10};
            RoundRectShape nextButtonShape = new RoundRectShape(outerR, null, null);

            ShapeDrawable nextButtonDrawable = new ShapeDrawable(nextButtonShape);
            nextButtonDrawable.getPaint().setColor(FaceoffCustomization.getDialogButtonBackgroundColor());
            nextButton.setBackground(nextButtonDrawable);

            ImageView imageView = dialog.findViewById(R.id.imageView);
            ImageView imageView2 = dialog.findViewById(R.id.imageView2);
            View lineAcross = dialog.findViewById(R.id.lineAcross2);

            LinearLayout ll_dialog_box = dialog.findViewById(R.id.ll_dialog_box);

            RoundRectShape dialogBoxShape = new RoundRectShape(outerR, null, null);

            ShapeDrawable dialogBoxDrawable = new ShapeDrawable(dialogBoxShape);
            dialogBoxDrawable.getPaint().setColor(FaceoffCustomization.getDialogBackgroundColour());
            ll_dialog_box.setBackground(dialogBoxDrawable);

            nextButton.setText(FaceoffCustomization.getSuccessDialogButtonText());
            nextButton.setOnClickListener(v -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
                FourFUIFinish();
            });

            // The box is rotated by dialog_orientation, and the cancel button and separator are
            // hidden so only the next button remains.
            ll_dialog_box.setRotation(dialog_orientation);
            cancelButton.setVisibility(View.GONE);
            lineAcross.setVisibility(View.GONE);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
            // A weight of 2 in the parent LinearLayout sets the next button's share of the row.
            lp.weight = 2;
            nextButton.setLayoutParams(lp);

            switch (reason) {
                case SUCCESS_AUTHENTICATE:
                    imageView.setColorFilter(FaceoffCustomization.getDialogImageBackgroundColor(), PorterDuff.Mode.MULTIPLY);
                    // No dialog is shown for a successful authentication; the activity finishes
                    // right away.
                    FourFUIFinish();
                    break;
                case SUCCESS_ENROLL:
                    mainText.setText(getString(R.string.drateria_fourf_success_all_scans_complete));
                    smallMessage.setText(getString(R.string.drateria_fourf_you_have_completed_enrollment));

                    // The enrolment success images go through UICustomization colouring first and
                    // are then tinted again with MULTIPLY.
                    imageView.setImageDrawable(UICustomization.getImageWithBackgroundColor(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_encrypting_background, null)));
                    imageView2.setImageDrawable(UICustomization.getImageWithForegroundColor(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_encrypting_foreground, null)));
                    imageView.setColorFilter(FaceoffCustomization.getDialogImageBackgroundColor(), PorterDuff.Mode.MULTIPLY);
                    imageView2.setColorFilter(FaceoffCustomization.getDialogImageForegroundColor(), PorterDuff.Mode.MULTIPLY);
                    nextButton.setText(getString(R.string.drateria_fourf_ok));
                    cancelButton.setVisibility(View.GONE);
                    lineAcross.setVisibility(View.GONE);
                    dialog.show();
                    break;
                case SUCCESS_EXPORT:
                    mainText.setText(FaceoffCustomization.getSuccessDialogTitle());
                    smallMessage.setText(FaceoffCustomization.getSuccessDialogMessage());

                    // Same 0-means-default rule as the error image: either the tinted two-layer
                    // default art or the custom image alone.
                    if (FaceoffCustomization.getDialogSuccessImage() == 0) {
                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_complete_background, null));
                        imageView2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_complete_foreground, null));
                        imageView.setColorFilter(FaceoffCustomization.getDialogImageBackgroundColor(), PorterDuff.Mode.MULTIPLY);
                        imageView2.setColorFilter(FaceoffCustomization.getDialogImageForegroundColor(), PorterDuff.Mode.MULTIPLY);
                    } else {
                        imageView.setVisibility(View.GONE);
                        imageView2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), FaceoffCustomization.getDialogSuccessImage(), null));
                    }

                    dialog.show();
                    break;
                // Failure cases use one image layer. imageView2 is hidden, and the default error
                // drawable is tinted unless a custom error image id is set.
                case FAIL_AUTHENTICATE:
                    mainText.setText(R.string.drateria_fourf_fail_authenticate);
                    smallMessage.setText(R.string.drateria_fourf_fingerprint_recognition_failed);
                    imageView2.setVisibility(View.GONE);

                    if (FaceoffCustomization.getDialogErrorImage() == 0) {
                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_authenticator_error, null));
                        imageView.setColorFilter(FaceoffCustomization.getDialogImageBackgroundColor(), PorterDuff.Mode.MULTIPLY);
                    } else {
                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), FaceoffCustomization.getDialogErrorImage(), null));
                    }

                    dialog.show();
                    break;
                // Same single-image pattern as FAIL_AUTHENTICATE, with enrolment-failure text.
                case FAIL_ENROLL:
                    mainText.setText(R.string.drateria_fourf_sorry);
                    smallMessage.setText(R.string.drateria_fourf_enrollment_failed);
                    imageView2.setVisibility(View.GONE);

                    if (FaceoffCustomization.getDialogErrorImage() == 0) {
                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_authenticator_error, null));
                        imageView.setColorFilter(FaceoffCustomization.getDialogImageBackgroundColor(), PorterDuff.Mode.MULTIPLY);
                    } else {
                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), FaceoffCustomization.getDialogErrorImage(), null));
                    }

                    dialog.show();
                    break;
                // Same single-image pattern again, with the generic error text.
                case ERROR:
                    mainText.setText(R.string.drateria_fourf_sorry);
                    smallMessage.setText(R.string.drateria_fourf_encountered_error);
                    imageView2.setVisibility(View.GONE);

                    if (FaceoffCustomization.getDialogErrorImage() == 0) {
                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_authenticator_error, null));
                        imageView.setColorFilter(FaceoffCustomization.getDialogImageBackgroundColor(), PorterDuff.Mode.MULTIPLY);
                    } else {
                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), FaceoffCustomization.getDialogErrorImage(), null));
                    }

                    dialog.show();
                    break;
                // Liveness failure takes its title, message, button text and image id from the
                // customization, again with 0 selecting the tinted default.
                case FAIL_LIVENESS:
                    mainText.setText(FaceoffCustomization.getLivenessFailDialogTitle());
                    smallMessage.setText(FaceoffCustomization.getLivenessFailDialogMessage());
                    imageView2.setVisibility(View.GONE);
                    nextButton.setText(FaceoffCustomization.getLivenessFailDialogButtonText());

                    if (FaceoffCustomization.getDialogLivenessFailImage() == 0) {

                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_authenticator_error, null));
                        imageView.setColorFilter(FaceoffCustomization.getDialogImageBackgroundColor(), PorterDuff.Mode.MULTIPLY);
                    } else {
                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), FaceoffCustomization.getDialogLivenessFailImage(), null));
                    }



                    dialog.show();
                    break;
                // Timeout follows the liveness pattern with its own customization values.
                case TIMEOUT:
                    mainText.setText(FaceoffCustomization.getTimeoutDialogTitle());
                    smallMessage.setText(FaceoffCustomization.getTimeoutDialogMessage());
                    imageView2.setVisibility(View.GONE);
                    nextButton.setText(FaceoffCustomization.getTimeoutDialogButtonText());

                    if (FaceoffCustomization.getDialogTimeoutImage() == 0) {

                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_authenticator_error, null));
                        imageView.setColorFilter(FaceoffCustomization.getDialogImageBackgroundColor(), PorterDuff.Mode.MULTIPLY);
                    } else {
                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), FaceoffCustomization.getDialogTimeoutImage(), null));
                    }

                    dialog.show();
                    break;
                // Reasons without a dialog end the activity directly.
                default:
                    FourFUIFinish();
                    break;
            }

            // Font overrides run after the switch, so they apply to whatever texts the chosen case
            // set.
            if (FaceoffCustomization.getCustomFontBold() != 0 &&
                    FaceoffCustomization.getCustomFontSemiBold() != 0 &&
                    FaceoffCustomization.getCustomFontRegular() != 0) {

                FaceoffCustomization.changeTextFont(mainText, getContext(), FaceoffCustomization.getCustomFontBold());
                FaceoffCustomization.changeTextFont(smallMessage, getContext(), FaceoffCustomization.getCustomFontSemiBold());
                FaceoffCustomization.changeButtonFont(nextButton, getContext(), FaceoffCustomization.getCustomFontRegular());

            }
        } catch (RuntimeException e) {
            FourFUIFinish();
        }
    }

    /**
     * Closes any processing and retry dialogs before finishing, so none outlives the activity.
     * When the fragment is detached, getActivity is null and nothing is finished.
     */
    public void FourFUIFinish() {
        if (processing_dialog != null) {
            processing_dialog.dismiss();
        }
        if (retry_dialog != null) {
            retry_dialog.dismiss();
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Instructions and help open their own full-screen dialogs with the current capture mode.
     * Other instructions get the same styled one-button message dialog as dismiss, and its button
     * reports UserAction.NEXT so the blocked flow can go on. If building the dialog throws, NEXT
     * is reported at once instead.
     */
    @Override
    public void handleBlockingUIInstruction(FourFUIInterface.blockingUIInstruction uiInstruction) {

        if (uiInstruction == FourFUIInterface.blockingUIInstruction.DISPLAY_INSTRUCTIONS) {
            displayInstructionDialog(mCaptureMode);
            return;
        }

        if (uiInstruction == FourFUIInterface.blockingUIInstruction.DISPLAY_HELP) {
            displayHelpDialog(mCaptureMode);
            return;
        }

        try {
            Dialog dialog = new Dialog(getContext());

            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.drateria_fourf_dialog_message);

            LinearLayout ll_dialog_box = dialog.findViewById(R.id.ll_dialog_box);

            float[] outerR = new float[] {10, 10, 10, 10, 10, 10, 10, 10};

            RoundRectShape dialogBoxShape = new RoundRectShape(outerR, null, null);

            ShapeDrawable dialogBoxDrawable = new ShapeDrawable(dialogBoxShape);
            dialogBoxDrawable.getPaint().setColor(FaceoffCustomization.getDialogBackgroundColour());
            ll_dialog_box.setBackground(dialogBoxDrawable);

            TextView mainText = dialog.findViewById(R.id.tv_mainText);
            mainText.setTextColor(FaceoffCustomization.getDialogTitleColor());

            TextView smallMessage = dialog.findViewById(R.id.tv_smallMessage);
            smallMessage.setTextColor(FaceoffCustomization.getDialogMessageColor());

            Button cancelButton = dialog.findViewById(R.id.button_cancel);
            Button nextButton = dialog.findViewById(R.id.button_next);
            nextButton.setTextColor(FaceoffCustomization.getDialogButtonTextColor());

            RoundRectShape nextButtonShape = new RoundRectShape(outerR, null, null);

            ShapeDrawable nextButtonDrawable = new ShapeDrawable(nextButtonShape);
            nextButtonDrawable.getPaint().setColor(FaceoffCustomization.getDialogButtonBackgroundColor());
            nextButton.setBackground(nextButtonDrawable);

            ImageView imageView = dialog.findViewById(R.id.imageView);
            ImageView imageView2 = dialog.findViewById(R.id.imageView2);
            View lineAcross = dialog.findViewById(R.id.lineAcross2);

            nextButton.setText(FaceoffCustomization.getSwitchHandDialogButtonText());
            nextButton.setOnClickListener(v -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Tells the wrapper the user has acknowledged the instruction.
                FourFUIIntegrationWrapper.handledBlockingUIInstruction(UserAction.NEXT);
            });

            ll_dialog_box.setRotation(dialog_orientation);
            cancelButton.setVisibility(View.GONE);
            lineAcross.setVisibility(View.GONE);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
            lp.weight = 2;
            nextButton.setLayoutParams(lp);

            switch (uiInstruction) {
                // The three enrolment steps and INTERNAL_MISMATCH differ only in their title; all
                // use the success-image rule.
                case ENROLLMENT_STEP2_OF_3:
                    mainText.setText(getString(R.string.drateria_fourf_success_first_scan_of_three_complete));

                    if (FaceoffCustomization.getDialogSuccessImage() == 0) {

                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_complete_background, null));
                        imageView2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_complete_foreground, null));
                        imageView.setColorFilter(FaceoffCustomization.getDialogImageBackgroundColor(), PorterDuff.Mode.MULTIPLY);
                        imageView2.setColorFilter(FaceoffCustomization.getDialogImageForegroundColor(), PorterDuff.Mode.MULTIPLY);
                    } else {
                        imageView.setVisibility(View.GONE);
                        imageView2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), FaceoffCustomization.getDialogSuccessImage(), null));
                    }
                    dialog.show();
                    break;
                case ENROLLMENT_STEP2_OF_2:
                    mainText.setText(getString(R.string.drateria_fourf_success_first_scan_complete));

                    if (FaceoffCustomization.getDialogSuccessImage() == 0) {

                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_complete_background, null));
                        imageView2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_complete_foreground, null));
                        imageView.setColorFilter(FaceoffCustomization.getDialogImageBackgroundColor(), PorterDuff.Mode.MULTIPLY);
                        imageView2.setColorFilter(FaceoffCustomization.getDialogImageForegroundColor(), PorterDuff.Mode.MULTIPLY);
                    } else {
                        imageView.setVisibility(View.GONE);
                        imageView2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), FaceoffCustomization.getDialogSuccessImage(), null));
                    }
                    dialog.show();
                    break;
                case ENROLLMENT_STEP3_OF_3:
                    mainText.setText(getString(R.string.drateria_fourf_success_second_scan_of_three_complete));

                    if (FaceoffCustomization.getDialogSuccessImage() == 0) {

                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_complete_background, null));
                        imageView2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_complete_foreground, null));
                        imageView.setColorFilter(FaceoffCustomization.getDialogImageBackgroundColor(), PorterDuff.Mode.MULTIPLY);
                        imageView2.setColorFilter(FaceoffCustomization.getDialogImageForegroundColor(), PorterDuff.Mode.MULTIPLY);
                    } else {
                        imageView.setVisibility(View.GONE);
                        imageView2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), FaceoffCustomization.getDialogSuccessImage(), null));
                    }
                    dialog.show();
                    break;
                // Switching target uses the switch-hand title, message and image id, with 0
                // selecting the tinted default art.
                case SWITCH_CAPTURE_TARGET:
                    mainText.setText(FaceoffCustomization.getSwitchHandDialogTitle());
                    smallMessage.setText(FaceoffCustomization.getSwitchHandDialogMessage());

                    if (FaceoffCustomization.getDialogSwitchHandImage() == 0) {

                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_switch_hand_background, null));
                        imageView2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_switch_hand_foreground, null));
                        imageView.setColorFilter(FaceoffCustomization.getDialogImageBackgroundColor(), PorterDuff.Mode.MULTIPLY);
                        imageView2.setColorFilter(FaceoffCustomization.getDialogImageForegroundColor(), PorterDuff.Mode.MULTIPLY);
                    } else {
                        imageView.setVisibility(View.GONE);
                        imageView2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), FaceoffCustomization.getDialogSwitchHandImage(), null));
                    }
                    dialog.show();
                    break;
                case INTERNAL_MISMATCH:
                    mainText.setText(getString(R.string.drateria_fourf_requires_restart));

                    if (FaceoffCustomization.getDialogSuccessImage() == 0) {

                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_complete_background, null));
                        imageView2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_complete_foreground, null));
                        imageView.setColorFilter(FaceoffCustomization.getDialogImageBackgroundColor(), PorterDuff.Mode.MULTIPLY);
                        imageView2.setColorFilter(FaceoffCustomization.getDialogImageForegroundColor(), PorterDuff.Mode.MULTIPLY);
                    } else {
                        imageView.setVisibility(View.GONE);
                        imageView2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), FaceoffCustomization.getDialogSuccessImage(), null));
                    }
                    dialog.show();
                    break;
                default:
                    break;
            }

            if (FaceoffCustomization.getCustomFontBold() != 0 &&
                    FaceoffCustomization.getCustomFontSemiBold() != 0 &&
                    FaceoffCustomization.getCustomFontRegular() != 0) {

                FaceoffCustomization.changeTextFont(mainText, getContext(), FaceoffCustomization.getCustomFontBold());
                FaceoffCustomization.changeTextFont(smallMessage, getContext(), FaceoffCustomization.getCustomFontSemiBold());
                FaceoffCustomization.changeButtonFont(nextButton, getContext(), FaceoffCustomization.getCustomFontRegular());

            }
        } catch (RuntimeException e) {
            // Reporting NEXT on failure keeps the capture flow from waiting on a dialog that was
            // never shown.
            FourFUIIntegrationWrapper.handledBlockingUIInstruction(UserAction.NEXT);
        }
    }

    /**
     * Runs the camera permission check on each start, but only while a readiness listener is
     * pending. If permission is granted it reports readiness and clears the listener. Otherwise it
     * shows the rationale dialog or the system request, and the launcher callback finishes the
     * job.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mOnFourFFragmentReadyListener != null) {
            String permission = StringTable.get(8002);
            if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                mOnFourFFragmentReadyListener.onFourFFragmentReady();
                mOnFourFFragmentReadyListener = null;
            } else if (shouldShowRequestPermissionRationale(permission)) {
                showCameraPermissionRationaleDialog();
            } else {
                cameraPermissionLauncher.launch(permission);
            }
        }
    }

    /**
     * Must be called before onStart for the permission check to run; a later call waits for the
     * next onStart.
     */
    @Override
    public void onReady(onFourFFragmentReadyListener listener) {
        mOnFourFFragmentReadyListener = listener;
    }

    /**
     * Updates the live guidance for one instruction: meter arrow visibility and colour, the glow
     * on the too-close or too-far label, the stay-still flag used for ROI colours, the instruction
     * text and, in hand modes, the indicator image.
     */
    @Override
    public void handleUIInstruction(FourFUIInterface.uiInstruction uiInstruction) {
        try {
            // These four instructions hide the meter arrow; every other instruction shows it.
            if ((uiInstruction == FourFUIInterface.uiInstruction.InvalidROIS)
                    || (uiInstruction == FourFUIInterface.uiInstruction.FingersTooFarApart)
                    || (uiInstruction == FourFUIInterface.uiInstruction.FingersHoldApart)
                    || (uiInstruction == FourFUIInterface.uiInstruction.WrongHand)) {
                iv_arrowChosen.setVisibility(View.INVISIBLE);
            } else {
                iv_arrowChosen.setVisibility(View.VISIBLE);
            }

            // Both glows are reset first so only the matching label glows. RoiTooBig lights the
            // too-close label and RoiTooSmall the too-far label, both with a white arrow; any
            // other instruction turns the arrow green.
            tv_tooCloseChosen.setShadowLayer(0, 0, 0, Color.WHITE);
            tv_tooFarChosen.setShadowLayer(0, 0, 0, Color.WHITE);

            if (uiInstruction == FourFUIInterface.uiInstruction.RoiTooBig) {
                tv_tooCloseChosen.setShadowLayer(20, 0, 0, Color.WHITE);
                iv_arrowChosen.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_triangle_white, null));

            } else if (uiInstruction == FourFUIInterface.uiInstruction.RoiTooSmall) {
                tv_tooFarChosen.setShadowLayer(20, 0, 0, Color.WHITE);
                iv_arrowChosen.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_triangle_white, null));

            } else {
                iv_arrowChosen.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_triangle_green, null));
            }
        } catch (RuntimeException ignored) {

        }

        // Computed outside the try so it updates even when the meter views threw.
        shouldStayStill = ((uiInstruction == FourFUIInterface.uiInstruction.Yes) || (uiInstruction == FourFUIInterface.uiInstruction.Wait));

        int instruction = 0;

        boolean show_indicator = false;

        // Instructions not listed below keep this default text from the string table.
        String text = StringTable.get(8000);

        // cases follow the declaration order of uiInstruction
        switch (uiInstruction.ordinal()) {
            // Inserting or reordering uiInstruction constants changes which text each case shows,
            // so these numbers must track that enum.
            case 0:
                text = getString(R.string.drateria_fourf_hold_still);
                break;
            case 1:
                text = getString(R.string.drateria_fourf_out_of_focus);
                break;
            case 2:
                text = getString(R.string.drateria_fourf_taking_picture);
                break;
            case 3:
                text = getString(R.string.drateria_fourf_move_away);
                break;
            case 4:
                text = getString(R.string.drateria_fourf_move_closer);
                break;
            // Three ordinals also set an indicator drawable for hand modes: 5 and 14 for finger
            // spacing, and 13 for the wrong hand.
            case 5:
                instruction = R.drawable.drateria_fourf_indicator_hold_together;
                text = getString(R.string.drateria_fourf_hold_fingers_together);
                show_indicator = true;
                break;
            case 14:
                instruction = R.drawable.drateria_fourf_indicator_hold_apart;
                text = getString(R.string.drateria_fourf_hold_fingers_apart);
                show_indicator = true;
                break;
            case 6:
                text = getString(R.string.drateria_fourf_move_down);
                break;
            case 7:
                text = getString(R.string.drateria_fourf_move_up);
                break;
            case 8:
                text = getString(R.string.drateria_fourf_move_right);
                break;
            case 9:
                text = getString(R.string.drateria_fourf_move_left);
                break;
            // Ordinals 0 and 10 share the hold-still text.
            case 10:
                text = getString(R.string.drateria_fourf_hold_still);
                break;
            case 11:
                text = getString(R.string.drateria_fourf_searching);
                break;
            case 13:
                instruction = R.drawable.drateria_fourf_wrong_hand;
                text = getString(R.string.drateria_fourf_switch_hand);
                show_indicator = true;
                break;
            default:
                break;
        }


        // Text and colour are set outside any try, so this part runs for every instruction.
        instruction_text.setText(text);
        instruction_text.setTextColor(FaceoffCustomization.getCameraScreenMessageTextColor());

        try {
            // Indicator changes apply only in hand modes; in other modes the digit indicator set
            // by setIndicator stays.
            if (mCaptureMode == FourFUIInterface.captureMode.Hand || mCaptureMode == FourFUIInterface.captureMode.AgentHand) {
                if(show_indicator){
                    iv_indicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), instruction, null));
                    iv_indicator.setVisibility(View.VISIBLE);
                    if (print_to_capture.isLeftHand()) {
                        iv_indicator.setScaleX(1);
                    } else {
                        iv_indicator.setScaleX(-1);
                    }
                } else {
                    iv_indicator.setVisibility(View.INVISIBLE);
                }
            }
        } catch (RuntimeException ignored) {

        }
    }

    /**
     * Resets the force-capture toggle to unchecked and enabled for the next capture, then vibrates
     * for 300 ms. setChecked(false) fires the checked listener with false, which it ignores, so no
     * new force capture is requested.
     */
    @Override
    public void onImageAcceptance() {
        mainHandler.post(() -> {
            btn_toggle_force_capture.setChecked(false);
            btn_toggle_force_capture.setEnabled(true);

            try {
                // The service name comes from the string table; if the lookup, the cast or the
                // vibration throws a RuntimeException, it is ignored.
                Vibrator v = (Vibrator)requireContext().getSystemService(StringTable.get(7994));
                v.vibrate(300);
            } catch (RuntimeException ignored) {

            }
        });
    }

    /**
     * Clears the ROI shapes at once. Then, on the main thread, it shows the retry dialog and
     * dismisses it 1.5 s later.
     */
    @Override
    public void onImageRejection() {
        clear_rois();

        final int retry_dismiss_delay_ms = 1500;

        mainHandler.post(() -> {
            if (retry_dialog != null) {
                retry_dialog.show();
            }

            // The dismissal is queued from inside the main-thread task, so the 1500 ms count
            // starts after the dialog is shown.
            mainHandler.postDelayed(() -> {
                if (retry_dialog != null) {
                    retry_dialog.dismiss();
                }
            }, retry_dismiss_delay_ms);
        });
    }

    /**
     * Moves the meter arrow with frameProgress. When blobs are enabled and the surface is
     * available, it also redraws the ROIs as rounded shapes from normalized 0 to 1 coordinates.
     */
    @Override
    public void displayRealTimeInformation(RectF[] rois, float frameProgress) {
        if (useMeter()) {
            try {
                // The arrow moves by frameProgress times 10.2% of the meter height, cut to whole
                // pixels. Example: a meter 500 px high with frameProgress 1 gives 51 px, and -0.5
                // gives -25 px.
                float amplitude = 0.102f;
                iv_arrowChosen.setTranslationY(
                        (int) (frameProgress * rl_meterChosen.getHeight() * amplitude)
                );
            } catch (RuntimeException ignored) {

            }
        }

        if (!useBlobs()) {
            return;
        }

        // Skips drawing while the surface is destroyed; surfaceCreated sets the flag and
        // surfaceDestroyed clears it.
        if(!surfaceAvailable){
            //The surface is currently not available
            return;
        }

        if (roisSurfaceHolder == null) {
            //The surface holder is not initialised
            return;
        }

        Canvas canvas = roisSurfaceHolder.lockCanvas();
        if (canvas == null) {
            //Failed to acquire surface for rendering ROIs
            return;
        }
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // Each frame starts from a transparent surface so earlier shapes do not linger.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        float width = canvas.getWidth();
        float height = canvas.getHeight();

        Path path = new Path();
        if(shouldStayStill) {
            // Green at alpha 150 (255*0.59, cut to an int) while the user should hold still,
            // otherwise dark red at alpha 128. Both are semi-transparent so the preview shows
            // through.
            p.setColor( Color.argb((int) (255.0f * 0.59f), 0, 0xd9, 0));
        } else {
            p.setColor( Color.argb(128, 153, 0, 0));
        }
        // Reads indices 0 to 3, so rois must hold at least four rectangles.
        for (int i = 0; i <= 3; i++) {
            RectF roi = rois[i];
            // Example: on a 1000x2000 canvas, an ROI from (0.1,0.2) to (0.2,0.5) becomes 100..200
            // by 400..1000 px. The radius is half the smaller side, 50 px, which gives fully
            // rounded ends.
            RectF pixelRoi = new RectF(roi.left*width, roi.top*height, roi.right*width, roi.bottom*height);
            float radius = Math.min(pixelRoi.height(), pixelRoi.width()) / 2f;
            path.reset();
            path.addRoundRect(pixelRoi, radius, radius, Path.Direction.CW);
            canvas.drawPath(path, p);
        }

        // Posting releases the canvas and shows the frame; every path past a successful lockCanvas
        // reaches this line.
        roisSurfaceHolder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void setShowInstructionScreen(boolean shouldShowInitialInstruction) {
        shouldShowInstructionScreen = shouldShowInitialInstruction;
    }

    /**
     * Shows the instruction dialog when attached. Without a context it reports NEXT at once and
     * hides the overlay, so the blocked capture flow is not left waiting.
     */
    public void displayInstructionDialog(FourFUIInterface.captureMode capturemode) {
        Context context = getContext();

        if(context != null) {
            InstructionalDialog instructionDialog = new InstructionalDialog(context, R.style.Theme_AppCompat_Light_NoActionBar);
            instructionDialog.setUpFourFInstructions(FourFUIFragment.this, capturemode);
            instructionDialog.show();
        } else {
            FourFUIIntegrationWrapper.handledBlockingUIInstruction(UserAction.NEXT);
            screen_overlay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same pattern as displayInstructionDialog for the help dialog, which does not receive the
     * capture mode.
     */
    public void displayHelpDialog(FourFUIInterface.captureMode captureMode) {
        Context context = getContext();

        if(context != null) {
            HelpDialog helpDialog = new HelpDialog(context, R.style.Theme_AppCompat_Light_NoActionBar);
            helpDialog.setup();
            helpDialog.show();
        } else {
            FourFUIIntegrationWrapper.handledBlockingUIInstruction(UserAction.NEXT);
            screen_overlay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks up the views, applies app bar and text customization and checks that the required
     * views exist. It then wires the force-capture toggle, dialogs, focus animation, ROI surface
     * and button listeners. mainHandler and the view fields set here must exist before any engine
     * callback arrives.
     */
    public void initView(View view) throws NullPointerException {
        mainHandler = new Handler(requireContext().getMainLooper());
        cameraLayout = view.findViewById(R.id.camera_preview);
        instruction_text = view.findViewById(R.id.tv_instruction);
        iv_arrowLeft = view.findViewById(R.id.iv_arrowLeft);
        rl_meterLeft = view.findViewById(R.id.rl_meterLeft);
        tv_tooFarLeft = view.findViewById(R.id.tv_tooFarLeft);
        tv_tooCloseLeft = view.findViewById(R.id.tv_tooCloseLeft);
        iv_arrowRight = view.findViewById(R.id.iv_arrowRight);
        rl_meterRight = view.findViewById(R.id.rl_meterRight);
        tv_tooFarRight = view.findViewById(R.id.tv_tooFarRight);
        tv_tooCloseRight = view.findViewById(R.id.tv_tooCloseRight);
        iv_img_finger_hint = view.findViewById(R.id.img_finger_hint);
        iv_indicator = view.findViewById(R.id.iv_indicator);
        tv_indicator = view.findViewById(R.id.tv_indicator);
        iv_focus_icon = view.findViewById(R.id.iv_focus_icon);
        screen_overlay = view.findViewById(R.id.screen_overlay);
        l_switch_hand = view.findViewById(R.id.l_switch_hand);
        iv_close = view.findViewById(R.id.iv_close);
        iv_help = view.findViewById(R.id.iv_help);
        btn_toggle_force_capture = view.findViewById(R.id.btn_toggle_force_capture);
        rl_handInfo = view.findViewById(R.id.rl_handInfo);
        tv_handInfo = view.findViewById(R.id.tv_handInfo);
        rl_top_image = view.findViewById(R.id.rl_top_image);
        rl_topBar = view.findViewById(R.id.rl_topBar);
        top_text = view.findViewById(R.id.tv_top_bar_text);

        iv_close.setTextColor(FaceoffCustomization.getAppBarTextColor());

        // The hand-info banner uses the app bar colour with alpha 80 out of 255.
        rl_handInfo.setBackgroundColor(ColorUtils.setAlphaComponent(FaceoffCustomization.getAppBarColor(), 80));
        tv_handInfo.setTextColor(FaceoffCustomization.getCameraScreenLeftAndRightHandInfoColor());

        // An id of 0 means no background image, so the bar is painted in the app bar colour
        // instead.
        if (FaceoffCustomization.getAppBarBackgroundImage() == 0) {
            rl_top_image.setVisibility(View.INVISIBLE);
            rl_topBar.setBackgroundColor(FaceoffCustomization.getAppBarColor());
        } else {
            rl_top_image.setVisibility(View.VISIBLE);
            rl_top_image.setBackground(
                    ContextCompat.getDrawable(getContext(), FaceoffCustomization.getAppBarBackgroundImage())
            );
        }

        top_text.setText(FaceoffCustomization.getCameraScreenAppBarTitle());
        top_text.setTextColor(FaceoffCustomization.getAppBarTextColor());

        if (FaceoffCustomization.getCustomFontRegular() != 0 &&
                FaceoffCustomization.getCustomFontSemiBold() != 0 &&
                FaceoffCustomization.getCustomFontBold() != 0) {

            FaceoffCustomization.changeTextFont(instruction_text, getActivity(), FaceoffCustomization.getCustomFontSemiBold());

        }

        // A missing required view aborts with IllegalArgumentException, which onViewCreated turns
        // into a failure report.
        if( (cameraLayout == null) ||
                (instruction_text == null) ||
                (iv_arrowLeft == null) ||
                (rl_meterLeft == null) ||
                (tv_tooFarLeft == null) ||
                (tv_tooCloseLeft == null) ||
                (iv_arrowRight == null) ||
                (rl_meterRight == null) ||
                (tv_tooFarRight == null) ||
                (tv_tooCloseRight == null) ||
                (iv_img_finger_hint == null) ||
                (iv_indicator == null) ||
                (tv_indicator == null) ||
                (iv_focus_icon == null) ||
                (screen_overlay == null) ||
                (l_switch_hand == null) ||
                (iv_close == null) ||
                (iv_help == null) ||
                (btn_toggle_force_capture == null)) {
            throw new IllegalArgumentException(StringTable.get(8001));
        }

        // The toggle is wired only when force capture was allowed before this point. Checking it
        // disables it and asks for a forced capture; onImageAcceptance enables it again.
        if (allowForceCapture) {
            btn_toggle_force_capture.setVisibility(View.VISIBLE);
            btn_toggle_force_capture.setChecked(false);
            btn_toggle_force_capture.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    btn_toggle_force_capture.setEnabled(false);
                    FourFUIIntegrationWrapper.requestForceCapture();
                }
            });
        }

        // The left meter views are the default until setMeter picks a side.
        iv_arrowChosen = iv_arrowLeft;
        rl_meterChosen = rl_meterLeft;
        tv_tooCloseChosen = tv_tooCloseLeft;
        tv_tooFarChosen = tv_tooFarLeft;
        screen_overlay.setVisibility(View.VISIBLE);

        // Dialogs and the focus animation are built once here, before any engine callback can show
        // them.
        setupProcessingDialog();
        setupRetryDialog();
        setupFocusAnimation();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with cameraLayout as parent but not attached, so the layout parameters come
        // from cameraLayout before addView.
        SurfaceView surfaceView = (SurfaceView) inflater.inflate(R.layout.drateria_fourf_roi_surface, cameraLayout, false);
        cameraLayout.addView(surfaceView);
        cameraLayout.setFixedHeight(true);
        surfaceView.setZOrderOnTop(true); // draw the ROI surface above the camera preview
        // Registering this fragment as callback keeps surfaceAvailable current, and the
        // TRANSPARENT format lets the preview show wherever nothing is drawn.
        roisSurfaceHolder = surfaceView.getHolder();
        roisSurfaceHolder.addCallback(this);
        roisSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);

        // The switch-hand, close and help buttons only forward requests to the wrapper.
        l_switch_hand.setOnClickListener(v -> {
            FourFUIIntegrationWrapper.requestSwitchHand();
        });

        iv_close.setOnClickListener(v -> {
            FourFUIIntegrationWrapper.requestCancel();
        });
        
        iv_help.setOnClickListener(v -> {
            FourFUIIntegrationWrapper.requestHelp();
        });

        // Second font pass; it sets the instruction text font again and covers the remaining
        // labels and the close button.
        if (FaceoffCustomization.getCustomFontRegular() != 0 &&
                FaceoffCustomization.getCustomFontSemiBold() != 0 &&
                FaceoffCustomization.getCustomFontBold() != 0) {

            FaceoffCustomization.changeTextFont(top_text, getActivity(), FaceoffCustomization.getCustomFontBold());
            FaceoffCustomization.changeButtonFont(iv_close, getActivity(), FaceoffCustomization.getCustomFontBold());

            FaceoffCustomization.changeTextFont(tv_tooCloseRight, getActivity(), FaceoffCustomization.getCustomFontSemiBold());
            FaceoffCustomization.changeTextFont(tv_tooFarRight, getActivity(), FaceoffCustomization.getCustomFontSemiBold());
            FaceoffCustomization.changeTextFont(instruction_text, getActivity(), FaceoffCustomization.getCustomFontSemiBold());
            FaceoffCustomization.changeTextFont(tv_tooFarLeft, getActivity(), FaceoffCustomization.getCustomFontRegular());
            FaceoffCustomization.changeTextFont(tv_tooCloseLeft, getActivity(), FaceoffCustomization.getCustomFontRegular());

            FaceoffCustomization.changeTextFont(tv_indicator, getActivity(), FaceoffCustomization.getCustomFontRegular());
            FaceoffCustomization.changeTextFont(tv_handInfo, getActivity(), FaceoffCustomization.getCustomFontRegular());

        }
    }

    /**
     * Marks the overlay as drawable and keeps the holder it was given.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        roisSurfaceHolder = holder;
        roisSurfaceHolder.addCallback(this);
        surfaceAvailable = true;
    }

    /**
     * Moves the callback registration to the holder the system passes.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (roisSurfaceHolder != null) {
            roisSurfaceHolder.removeCallback(this);
        }
        roisSurfaceHolder = holder;
        roisSurfaceHolder.addCallback(this);
    }

    /**
     * Stops displayRealTimeInformation from drawing until the surface is created again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceAvailable = false;
    }


    /**
     * Returns string showing digit name and chirality
     */
    public String getDigitDisplayString(FourFUIInterface.printToCapture captureDigit) {
        // Any value not listed below keeps this default from the string table.
        String name = StringTable.get(7999);
        switch (captureDigit) {
            case INDEX_LEFT:
                // Each label is the left or right word, a separator from the string table, then
                // the digit or hand word.
                name = getString(R.string.drateria_fourf_left)+ StringTable.get(7998) +getString(R.string.drateria_fourf_index);
                break;
            case INDEX_RIGHT:
                name = getString(R.string.drateria_fourf_right)+ StringTable.get(7998) +getString(R.string.drateria_fourf_index);
                break;
            case MIDDLE_LEFT:
                name = getString(R.string.drateria_fourf_left)+ StringTable.get(7998) +getString(R.string.drateria_fourf_middle);
                break;
            case MIDDLE_RIGHT:
                name = getString(R.string.drateria_fourf_right)+ StringTable.get(7998) +getString(R.string.drateria_fourf_middle);
                break;
            case RING_LEFT:
                name = getString(R.string.drateria_fourf_left)+ StringTable.get(7998) +getString(R.string.drateria_fourf_ring);
                break;
            case RING_RIGHT:
                name = getString(R.string.drateria_fourf_right)+ StringTable.get(7998) +getString(R.string.drateria_fourf_ring);
                break;
            case LITTLE_LEFT:
                name = getString(R.string.drateria_fourf_left)+ StringTable.get(7998) +getString(R.string.drateria_fourf_little);
                break;
            case LITTLE_RIGHT:
                name = getString(R.string.drateria_fourf_right)+ StringTable.get(7998) +getString(R.string.drateria_fourf_little);
                break;
            case THUMB_LEFT:
                name = getString(R.string.drateria_fourf_left)+ StringTable.get(7998) +getString(R.string.drateria_fourf_thumb);
                break;
            case THUMB_RIGHT:
                name = getString(R.string.drateria_fourf_right)+ StringTable.get(7998) +getString(R.string.drateria_fourf_thumb);
                break;
            case HAND_LEFT:
                name = getString(R.string.drateria_fourf_left)+ StringTable.get(7998) +getString(R.string.drateria_fourf_hand);
                break;
            case HAND_RIGHT:
                name = getString(R.string.drateria_fourf_right)+ StringTable.get(7998) +getString(R.string.drateria_fourf_hand);
                break;
        }

        return name;
    }

    /**
     * Exposes the frame that configureUI scales; it is null until initView has run.
     */
    @Override
    public AspectRatioSafeFrameLayout getPreviewHolder() {
        return cameraLayout;
    }

    // END Event callback methods

}
