/*
 * Draws a card-shaped frame centred in the view, a horizontal scan line across it, and a text
 * label pinned to the bottom centre. The frame's size comes from the view width and the ID-1 card
 * ratio and is recomputed on every draw. The line's vertical position is a 0 to 1 fraction set
 * from outside, usually by DefaultScanLineAnimator, and each change triggers a redraw. The label
 * starts hidden, and its visibility is controlled only through the setter pair.
 */
package com.microblink.view.blinkid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The card scan frame drawn over the camera: a card-shaped frame, a scan line moving over it, and
 * the SDK's branding label (shown unless the licence allows removing it).
 */
public class BlinkidCameraOverlay extends FrameLayout {

    /** Width to height of an ID-1 card. */
    private static final float CARD_ASPECT = 85.6f / 54f;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    @NonNull
    private final TextView adView;
    /**
     * Starts at -1 so no line is drawn until the first progress value arrives.
     */
    private float scanLineProgress = -1f;

    public BlinkidCameraOverlay(@NonNull Context context) {
        this(context, null);
    }

    public BlinkidCameraOverlay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout is a ViewGroup, which skips onDraw by default; without this call the frame
        // and line would never be painted.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        // Stroke widths are in dp, so a density of 3 gives a 9 px frame stroke and a 6 px line.
        framePaint.setStrokeWidth(3 * density);
        framePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.CYAN);
        adView = new TextView(context);
        adView.setText("Microblink");
        adView.setTextColor(Color.WHITE);
        // The label is hidden at creation and appears only when setMicroblinkAdVisibility is
        // called with VISIBLE.
        adView.setVisibility(View.GONE);
        addView(adView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setMicroblinkAdVisibility(int visibility) {
        adView.setVisibility(visibility);
    }

    public int getMicroblinkAdVisibility() {
        return adView.getVisibility();
    }

    /** Where the scan line is, from 0 (top of the frame) to 1 (bottom); below 0 hides it. */
    public void setScanLineProgress(float progress) {
        scanLineProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame takes 85% of the width and the card ratio sets its height: for a 1000 px wide
        // view it is 850 by about 536 px, with 75 px margins left and right.
        float width = getWidth() * 0.85f;
        float height = width / CARD_ASPECT;
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        frame.set(left, top, left + width, top + height);
        // The corner radius of 16 is in raw pixels, not scaled by density.
        canvas.drawRoundRect(frame, 16, 16, framePaint);
        if (scanLineProgress >= 0f) {
            // Progress 0 puts the line on the frame's top edge and 1 on its bottom edge; with the
            // numbers above, 0.5 puts it about 268 px below the frame top.
            float y = top + height * scanLineProgress;
            canvas.drawLine(left, y, left + width, y, linePaint);
        }
    }
}
