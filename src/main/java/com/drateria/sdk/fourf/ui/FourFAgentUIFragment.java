/*
 * Sets up the capture screen for agent-based and portrait finger capture, where both a portrait
 * and a landscape copy of the instruction text and indicator exist in the layout. initView binds
 * both copies, and configureUI then points the shared base-class fields at one set and rotates the
 * dialogs to match. Indicator work runs through setIndicatorAgent, called from configureUI once
 * that choice is made. onDestroy drops the view references bound in initView.
 */
package com.drateria.sdk.fourf.ui;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateria.sdk.fourf.FourFUIInterface;

public class FourFAgentUIFragment extends FourFUIFragment {
    protected TextView instruction_text_portrait;
    protected TextView instruction_text_landscape;
    protected ImageView iv_indicator_portrait;
    protected ImageView iv_indicator_landscape;
    protected TextView tv_indicator_portrait;
    protected TextView tv_indicator_landscape;

    @Override
    public void configureUI(FourFUIInterface.captureMode capture_mode, FourFUIInterface.printToCapture capture, RectF scanFrameBounds, boolean rotate) {
        super.configureUI(capture_mode, capture, scanFrameBounds, rotate);
        float fingerIndicatorScaleX = iv_img_finger_hint.getScaleX();
        float fingerIndicatorScaleY = iv_img_finger_hint.getScaleY();

        instruction_text_landscape.setVisibility(View.INVISIBLE);
        instruction_text_portrait.setVisibility(View.INVISIBLE);

        // In agent modes the hint is mirrored on both axes for a left hand by negating its current
        // scale, for example 1.0 becomes -1.0. The landscape views are used, and dialogs turn 90
        // degrees.
        if (capture_mode == FourFUIInterface.captureMode.AgentHand || capture_mode == FourFUIInterface.captureMode.AgentFinger) // Agent-based scheme indicator is in landscape mode.
        {
            iv_img_finger_hint.setScaleX(capture.isLeftHand() ? -fingerIndicatorScaleX: fingerIndicatorScaleX);
            iv_img_finger_hint.setScaleY(capture.isLeftHand() ? -fingerIndicatorScaleY: fingerIndicatorScaleY);
            instruction_text = instruction_text_landscape;
            iv_indicator = iv_indicator_landscape;
            tv_indicator = tv_indicator_landscape;
            dialog_orientation = 90.0f;
        }
        else // Finger portrait scheme indicator is in portrait mode.
        {
            instruction_text = instruction_text_portrait;
            iv_indicator = iv_indicator_portrait;
            tv_indicator = tv_indicator_portrait;
            dialog_orientation = 0.0f;
        }

        instruction_text.setVisibility(View.VISIBLE);
        setIndicatorAgent(capture);
        l_switch_hand.setRotation(dialog_orientation);
        instruction_text.setRotation(dialog_orientation);
        // The retry dialog's inner layout is rotated rather than the dialog itself, so its content
        // follows dialog_orientation.
        LinearLayout rl = (LinearLayout)retry_dialog.findViewById(R.id.ll_retry_dialog);
        rl.setRotation(dialog_orientation);
    }

    @Override
    public void initView(View view)
    {
        super.initView(view);
        this.instruction_text_portrait = (TextView) view.findViewById(R.id.tv_instruction_portrait);
        this.instruction_text_landscape = (TextView) view.findViewById(R.id.tv_instruction);
        this.iv_indicator_landscape = (ImageView) view.findViewById(R.id.iv_indicator);
        this.iv_indicator_portrait = (ImageView) view.findViewById(R.id.iv_indicator_protrait);
        this.tv_indicator_landscape = (TextView) view.findViewById(R.id.tv_indicator);
        this.tv_indicator_portrait = (TextView) view.findViewById(R.id.tv_indicator_protrait);
        // The top bar text is hidden for every capture mode on this screen.
        View tv_top_bar_text = view.findViewById(R.id.tv_top_bar_text);
        tv_top_bar_text.setVisibility(View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.drateria_fourf_agent_layout, container, false);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        instruction_text_portrait = null;
        instruction_text_landscape = null;
        iv_indicator_portrait = null;
        iv_indicator_landscape = null;
        tv_indicator_portrait = null;
        tv_indicator_landscape = null;
    }

    /**
     * Left empty so the base class's indicator handling does nothing here; configureUI calls
     * setIndicatorAgent instead.
     */
    @Override
    public void setIndicator(FourFUIInterface.printToCapture capture)
    {
    }

    public void setIndicatorAgent(FourFUIInterface.printToCapture capture)
    {
        // The landscape arrow is turned 180 degrees for a left-hand digit and reset to 0
        // otherwise. Without the reset, a previous left-hand rotation would remain.
        if (capture.isDigit())
        {
            if (capture.isLeftHand())
                this.iv_indicator_landscape.setRotation(180);
            else
                this.iv_indicator_landscape.setRotation(0);
        }

        setIndicatorImage(capture);
        if (capture.isDigit())
        {
            this.tv_indicator.setVisibility(View.VISIBLE);
            String indicatorTextString = getDigitDisplayString(capture);
            // Only the first character is upper-cased, so "index" becomes "Index". The display
            // string must not be empty for substring(0, 1).
            indicatorTextString = indicatorTextString.substring(0, 1).toUpperCase() + indicatorTextString.substring(1);
            this.tv_indicator.setText(indicatorTextString);
        }
        else
        {
            // For whole-hand captures both orientations' text and image indicators are hidden,
            // whichever set configureUI chose.
            this.tv_indicator_portrait.setVisibility(View.INVISIBLE);
            this.tv_indicator_landscape.setVisibility(View.INVISIBLE);
            this.iv_indicator_landscape.setVisibility(View.INVISIBLE);
            this.iv_indicator_portrait.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void setMeter(FourFUIInterface.captureMode capture_mode, FourFUIInterface.printToCapture capture)
    {
        // All meters and arrows are hidden up front, so turning the meter off leaves nothing
        // shown.
        iv_arrowRight.setVisibility(View.INVISIBLE);
        rl_meterRight.setVisibility(View.INVISIBLE);
        iv_arrowLeft.setVisibility(View.INVISIBLE);
        rl_meterLeft.setVisibility(View.INVISIBLE);

        if (!useMeter()) {
            return;
        }

        // The right-side meter is always the one chosen, whatever the hand.
        iv_arrowChosen = iv_arrowRight;
        rl_meterChosen = rl_meterRight;
        tv_tooCloseChosen = tv_tooCloseRight;
        tv_tooFarChosen = tv_tooFarRight;

        // Thumb labels stay upright at 0 degrees; labels for other prints turn 90 degrees.
        if(capture.isThumb()) {
            tv_tooCloseChosen.setRotation(0.0f);
            tv_tooFarChosen.setRotation(0.0f);
        } else {
            tv_tooCloseChosen.setRotation(90.0f);
            tv_tooFarChosen.setRotation(90.0f);
        }
        rl_meterChosen.setVisibility(View.VISIBLE);
        iv_arrowChosen.setVisibility(View.VISIBLE);
    }
}
