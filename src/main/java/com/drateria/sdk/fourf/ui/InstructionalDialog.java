package com.drateria.sdk.fourf.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.drateria.sdk.fourf.FourFUIIntegrationWrapper;
import com.drateria.sdk.fourf.FourFUIInterface;

import ns.StringTable;
import ns.WindowHelper;

/**
 * Dialog used for the guidance screen of the four finger flow. Contains the nesessary buttons and page sequence
 * as expected from the SDK
 */
public class InstructionalDialog extends Dialog {
    public InstructionalDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * This is created when the animation surface becomes available and released by
     * destroy_media_player(). It is null whenever no animation is playing.
     */
    private MediaPlayer instructionMediaPlayer;

    /**
     * Stops and releases the animation player, if there is one
     */
    private void destroy_media_player(){
        // This can be called repeatedly, because the field is nulled after release and later calls
        // do nothing.
        if(instructionMediaPlayer != null){
            instructionMediaPlayer.stop();
            instructionMediaPlayer.reset();
            instructionMediaPlayer.release();
            instructionMediaPlayer = null;
        }
    }

    @Override
    public void onStop() {
        // The looping animation is released before the dialog stops, so playback does not continue
        // once the dialog is hidden.
        destroy_media_player();
        super.onStop();
    }

    /**
     * In the setup function we customize the look of the instruction screen
     * @param fourFUIFragment An instance of the fourf ui fragment, so its ui elements can be manipulated
     * @param captureMode An instance of capture mode, used to set the animations and images needed for the flow
     */
    public void setUpFourFInstructions(FourFUIFragment fourFUIFragment, FourFUIInterface.captureMode captureMode){
        // This must come before setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowHelper.setWindowFlags(getWindow(), WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        /**
         * The contents of the guidance screen are made and customized on this xml
         * We also set it to the overlay dialog window
         */
        setContentView(R.layout.drateria_fourf_instructions_fragment);

        /**
         * Here we add an onCancelListener, which we use to handle the case when the user taps
         * back on the guidance screen
         */
        setOnCancelListener(dialog -> {
            // Both the system back key and the back arrow reach this listener through cancel(), so
            // both report CANCEL to the SDK.
            FourFUIIntegrationWrapper.handledBlockingUIInstruction(FourFUIInterface.UserAction.CANCEL);
            dismiss();
        });

        /**
         * The top bar mainly consists of the text on it
         */
        TextView topText = getWindow().getDecorView().findViewById(R.id.topText);
        topText.setTextColor(FaceoffCustomization.getAppBarTextColor());
        topText.setText(FaceoffCustomization.getGuidanceScreenAppBarTitle());

        /**
         * The background of the top bar is either set to an image
         * or to a color, as defined on the FaceoffCustomization object
         */
        RelativeLayout relative_top = getWindow().getDecorView().findViewById(R.id.rl_top);
        ImageView img_top = getWindow().getDecorView().findViewById(R.id.rl_top_image);
        // A value of 0 means no custom image, so a solid color is used instead. When an image is
        // set, the layout's own background is left in place.
        if(FaceoffCustomization.getAppBarBackgroundImage() == 0) {
            img_top.setVisibility(View.INVISIBLE);
            relative_top.setBackgroundColor(FaceoffCustomization.getAppBarColor());
        }else{
            img_top.setVisibility(View.VISIBLE);
            img_top.setBackground(ContextCompat.getDrawable(getContext(), FaceoffCustomization.getAppBarBackgroundImage()));
        }
        /**
         * The background of the dialog window is simply set to the color defined in the
         * FaceoffCustomization object
         */
        RelativeLayout main_layout = getWindow().getDecorView().findViewById(R.id.fourf_instruction_fragment);
        main_layout.setBackgroundColor(FaceoffCustomization.getGuidanceScreenBackgroundColor());

        /**
         * Here we customize the button on the guidance screen.
         * If the FaceoffCustomization object specifies that the button
         * should be full width, then we create a RelativeLayout that will set that up.
         * If not, then we just add a simple round button
         */
        Button next_button = getWindow().getDecorView().findViewById(R.id.button_next);
        Button backButton = getWindow().getDecorView().findViewById(R.id.button_Cancel);
        TextView instructions = getWindow().getDecorView().findViewById(R.id.tv_instructions);
        instructions.setTextColor(FaceoffCustomization.getGuidanceScreenInstructionTextColor());
        Drawable backDrawable=ContextCompat.getDrawable(getContext(), R.drawable.veridiumuid_fourf_backarrow);
        backDrawable.setColorFilter(FaceoffCustomization.getIconsColor(), PorterDuff.Mode.SRC_ATOP);
        backButton.setBackground(backDrawable);
        backButton.setOnClickListener(v->{
            // cancel() goes through the OnCancelListener above, so the arrow behaves the same as
            // the system back key.
            cancel();
        });
        next_button.setTextColor(FaceoffCustomization.getGuidanceScreenButtonTextColor());
        // Eight radii give x and y for each of the four corners. With 100 px on all of them, the
        // default button is pill shaped.
        RoundRectShape rs = new RoundRectShape(new float[]{100,100,100,100,100,100,100,100}, null, null);
        ShapeDrawable background_drawable = new ShapeDrawable(rs);
        background_drawable.getPaint().setColor(FaceoffCustomization.getGuidanceScreenButtonColor());
        next_button.setBackground(background_drawable);

        // Full width replaces both the layout params and the pill background. The button is
        // anchored to the bottom with 30 px side and bottom margins, and its corners drop to 10
        // px.
        if (FaceoffCustomization.isFullWidthButtons()){
            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            buttonLayoutParams.setMargins(30,0,30,30);
            next_button.setLayoutParams(buttonLayoutParams);
            RoundRectShape rs2 = new RoundRectShape(new float[]{10,10,10,10,10,10,10,10}, null, null);
            ShapeDrawable background_drawable2 = new ShapeDrawable(rs2);
            background_drawable2.getPaint().setColor(FaceoffCustomization.getGuidanceScreenButtonColor());
            next_button.setBackground(background_drawable2);
        }
        next_button.setText(FaceoffCustomization.getGuidanceScreenButtonText());

        /**
         * Here we set the functionality of the button, which uses the UserAction enum
         * and dismiss the overlay window when the user taps it
         */
        next_button.setOnClickListener(view -> {
            // The fragment's overlay is hidden before NEXT is reported, so the capture view shows
            // once this dialog closes.
            fourFUIFragment.screen_overlay.setVisibility(View.INVISIBLE);
            FourFUIIntegrationWrapper.handledBlockingUIInstruction(FourFUIInterface.UserAction.NEXT);
            dismiss();
        });

        /**
         * Here we customize the image and animation shown for the guidance screen
         * The custom fingers image is only used in the case of capture with all four fingers
         * If the user wants to use custom assets, then they are provided by the FaceoffCustomization object
         */
        ImageView fingers_image = getWindow().getDecorView().findViewById(R.id.iv_fingers_together);

        // A value of 0 means no custom instruction image, so the bundled fingers image is used.
        if(FaceoffCustomization.getGuidanceScreenInstructionImage() == 0)
            fingers_image.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drateria_fourf_fingers_together));
        else
            fingers_image.setBackground(ContextCompat.getDrawable(getContext(), FaceoffCustomization.getGuidanceScreenInstructionImage()));

        // This is final so the surface listener below can capture it. Every branch must assign it
        // exactly once.
        final int anim_res_id;
        switch (captureMode){
            case Thumb:
                anim_res_id = R.raw.drateria_fourf_animation_thumb;
                // A custom instruction text, when set, replaces the per-mode text in every capture
                // mode.
                if(FaceoffCustomization.getGuidanceScreenInstructionText() == null)
                    instructions.setText(R.string.drateria_fourf_instruction_text_thumb);
                else
                    instructions.setText(FaceoffCustomization.getGuidanceScreenInstructionText());
                // The fingers image is kept only for Hand and the default case.
                fingers_image.setVisibility(View.GONE);
                break;
            case Finger:

                anim_res_id = R.raw.drateria_fourf_animation_finger;
                if(FaceoffCustomization.getGuidanceScreenInstructionText() == null)
                    instructions.setText(R.string.drateria_fourf_instruction_text_finger);
                else
                    instructions.setText(FaceoffCustomization.getGuidanceScreenInstructionText());
                fingers_image.setVisibility(View.GONE);
                break;
            case Hand:
                anim_res_id = R.raw.drateria_fourf_animation_fourf;
                if(FaceoffCustomization.getGuidanceScreenInstructionText() == null)
                    instructions.setText(R.string.drateria_fourf_instruction_text_fourf);
                else
                    instructions.setText(FaceoffCustomization.getGuidanceScreenInstructionText());
                break;
            // Any other capture mode falls back to the four-finger animation and text.
            default:
                anim_res_id = R.raw.drateria_fourf_animation_fourf;
                if(FaceoffCustomization.getGuidanceScreenInstructionText() == null)
                    instructions.setText(R.string.drateria_fourf_instruction_text_fourf);
                else
                    instructions.setText(FaceoffCustomization.getGuidanceScreenInstructionText());
                break;
        }

        /**
         * Here we use the TextureView of the layout to play the animation
         * The animation used is either customized by the user, or the one used as default by the SDK
         */
        TextureView animation = getWindow().getDecorView().findViewById(R.id.instructional_animation);
        animation.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Surface animation_surface;
                try {
                    // The surface can become available again after being destroyed, so any earlier
                    // player is released before a new one is created.
                    destroy_media_player();
                    // A non-zero custom animation overrides the per-mode animation whatever the
                    // capture mode is.
                    if(FaceoffCustomization.getGuidanceScreenAnimation() == 0)
                        instructionMediaPlayer = MediaPlayer.create(fourFUIFragment.getContext(), anim_res_id);
                    else
                        instructionMediaPlayer = MediaPlayer.create(fourFUIFragment.getContext(), FaceoffCustomization.getGuidanceScreenAnimation());
                    animation_surface = new Surface(surface);
                    instructionMediaPlayer.setSurface(animation_surface);
                    animation_surface.release();
                    instructionMediaPlayer.setLooping(true);
                    instructionMediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    instructionMediaPlayer.start();
                }catch (Exception e) {
                    System.err.println(StringTable.get(4706) + e.getMessage());
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The player is released as soon as its surface goes away, so it never renders
                // into a destroyed surface.
                destroy_media_player();
                return false;
            }
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        /**
         * Here we set the font used for the dialog window, either using the default one
         * defined by the SDK, or one defined by the user using FaceoffCustomization
         */
        if (FaceoffCustomization.getCustomFontBold() != 0 && FaceoffCustomization.getCustomFontSemiBold() != 0 && FaceoffCustomization.getCustomFontRegular() != 0) {
            FaceoffCustomization.changeTextFont(instructions, getContext(), FaceoffCustomization.getCustomFontSemiBold());
            FaceoffCustomization.changeTextFont(topText, getContext(), FaceoffCustomization.getCustomFontBold());
            FaceoffCustomization.changeButtonFont(next_button, getContext(), FaceoffCustomization.getCustomFontBold());
        }

        getWindow().getAttributes().windowAnimations = R.style.Theme_AppCompat_Dialog;
        // This keeps the back key cancelling the dialog, which triggers the CANCEL listener.
        setCancelable(true);
    }
}
