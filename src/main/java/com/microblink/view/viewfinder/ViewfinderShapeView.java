/*
 * Draws the viewfinder as a rounded, stroked frame, inset by half the stroke width so the stroke
 * stays inside the view. Under it, an optional fill of innerColor has its alpha scaled by
 * innerAlpha. Each setter invalidates for a redraw. The getInnerAlpha and setInnerAlpha pair is
 * what lets ViewfinderAnimationUtil animate the property "innerAlpha" by name.
 */
package com.microblink.view.viewfinder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The document viewfinder: a rounded frame whose inside can be filled with a colour (the splash
 * shown before each side), at a given opacity.
 */
public class ViewfinderShapeView extends View {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private final float cornerRadius;
    @ColorInt
    private int innerColor = Color.TRANSPARENT;
    private float innerAlpha = 0f;

    public ViewfinderShapeView(@NonNull Context context) {
        this(context, null);
    }

    public ViewfinderShapeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Radius and stroke are 12 and 3 density-independent pixels. At density 2 they are 24 px
        // and 6 px.
        cornerRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * density);
        framePaint.setColor(Color.WHITE);
        innerPaint.setStyle(Paint.Style.FILL);
    }

    public void setInnerColor(@ColorInt int innerColor) {
        this.innerColor = innerColor;
        invalidate();
    }

    /** Opacity of the inner fill, 0 (none) to 1; animated by the splash. */
    public void setInnerAlpha(float innerAlpha) {
        this.innerAlpha = innerAlpha;
        invalidate();
    }

    public float getInnerAlpha() {
        return innerAlpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so half its width is inset. A 6 px stroke gives a 3 px
        // inset on each side.
        float inset = framePaint.getStrokeWidth() / 2f;
        frame.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // At zero opacity the fill is skipped.
        if (innerAlpha > 0f) {
            innerPaint.setColor(innerColor);
            // setAlpha follows setColor because setColor also sets the alpha. The colour's own
            // alpha is scaled, so alpha 200 at innerAlpha 0.5 gives 100.
            innerPaint.setAlpha(Math.round(Color.alpha(innerColor) * innerAlpha));
            canvas.drawRoundRect(frame, cornerRadius, cornerRadius, innerPaint);
        }
        // The frame is drawn last, over the fill.
        canvas.drawRoundRect(frame, cornerRadius, cornerRadius, framePaint);
    }
}
