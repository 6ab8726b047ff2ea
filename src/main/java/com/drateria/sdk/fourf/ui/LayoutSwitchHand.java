/*
 * Builds a left/right hand toggle in code: two centred, all-caps labels sit in a horizontal row
 * over a background image, and the selected side is shown by turning its label black, the other
 * white, and mirroring the background image horizontally. The constructors all run init, which
 * creates and sizes the views and starts with the left side selected; isLeftHand then switches the
 * selection, while set_invisible and set_visible hide and restore the labels and background.
 */
package com.drateria.sdk.fourf.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

public class LayoutSwitchHand extends RelativeLayout {
    ImageView iv_background;
    LinearLayout label_layout;
    TextView tv_left;
    TextView tv_right;

    public LayoutSwitchHand(Context context) {
        super(context);
        init(context);
    }

    public LayoutSwitchHand(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LayoutSwitchHand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * A horizontal scale of -1 mirrors the selector image, so the left side shows the flipped
     * drawable and the right side shows it unflipped.
     */
    private void set_left_selected(){
        tv_left.setTextColor(Color.BLACK);
        tv_right.setTextColor(Color.WHITE);
        iv_background.setScaleX(-1f);
    }

    private void set_right_selected(){
        tv_left.setTextColor(Color.WHITE);
        tv_right.setTextColor(Color.BLACK);
        iv_background.setScaleX(1f);
    }

    public void init(Context context){
        tv_left = new TextView(context);
        tv_right = new TextView(context);
        iv_background = new ImageView(context);
        label_layout = new LinearLayout(context);
        label_layout.addView(tv_left);
        label_layout.addView(tv_right);
        // The views must be added before their layout params are read below, since addView gives
        // each child default params from this RelativeLayout.
        addView(iv_background);
        addView(label_layout);

        label_layout.setOrientation(LinearLayout.HORIZONTAL);
        label_layout.setWeightSum(2);

        tv_left.setText(R.string.drateria_fourf_left);
        tv_right.setText(R.string.drateria_fourf_right);

        tv_left.setAllCaps(true);
        tv_right.setAllCaps(true);

        tv_left.setGravity(Gravity.CENTER);
        tv_right.setGravity(Gravity.CENTER);

        iv_background.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_hand_selector, null));

        // Density turns the dp sizes into pixels; at density 2.0 the row is 340 by 60 px and each
        // label 170 px wide.
        float scale =  context.getResources().getDisplayMetrics().density;

        int label_layout_height = (int)(30.f * scale);
        int label_layout_width = (int)(170.f * scale);

        label_layout.getLayoutParams().height = label_layout_height;
        label_layout.getLayoutParams().width = label_layout_width;

        int tv_height = label_layout_height;
        int tv_width = (int)(85.f * scale);

        // Both labels share one params object; with weight 1 each and a weight sum of 2, the row's
        // width is split evenly between them.
        LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(tv_width, tv_height);
        tv_params.weight = 1;
        tv_params.gravity = Gravity.CENTER;
        tv_left.setLayoutParams(tv_params);
        tv_right.setLayoutParams(tv_params);

        set_left_selected();
    }

    /**
     * True selects the left label, false selects the right.
     */
    public void isLeftHand(boolean left){
        if(left){
            set_left_selected();
        }else{
            set_right_selected();
        }
    }

    public void set_invisible() {
        tv_left.setVisibility(INVISIBLE);
        tv_right.setVisibility(INVISIBLE);
        // Showing the transparent colour clears the selector drawable, and set_visible loads it
        // again.
        iv_background.setImageResource(android.R.color.transparent);
    }

    public void set_visible() {
        tv_left.setVisibility(VISIBLE);
        tv_right.setVisibility(VISIBLE);
        iv_background.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drateria_fourf_hand_selector, null));
    }
}
