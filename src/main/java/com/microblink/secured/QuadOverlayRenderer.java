/*
 * Each quad is first mapped through the supplied transformer and its corners are sorted. The
 * rectangle spanned by its upper-left and lower-right corners is then stroked with a round-capped,
 * anti-aliased white paint whose width grows with screen density.
 */
package com.microblink.secured;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.geometry.Quadrilateral;
import com.microblink.geometry.quadTransform.IQuadTransformer;

/**
 * Draws the bounding rectangle of a transformed quadrilateral as a rounded white outline.
 *
 * @see QuadRenderer
 */
public class QuadOverlayRenderer implements QuadRenderer {

    private Paint mPaint;
    private IQuadTransformer transformer;

    public QuadOverlayRenderer(
            @NonNull IQuadTransformer transformer,
            @NonNull Context context
    ) {

        this.transformer = transformer;

        mPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
        mPaint.setColor( Color.WHITE );

        // Ceiling of densityDpi / 50: at 420 dpi, (420 + 49) / 50 = 9 pixels; at 160 dpi, 209 / 50
        // = 4.
        final int strokeWidth = (context.getResources().getDisplayMetrics().densityDpi + 49) / 50;

        mPaint.setStrokeWidth( strokeWidth );
        mPaint.setStrokeCap( Paint.Cap.ROUND );
        mPaint.setStyle( Paint.Style.STROKE );
    }

    public @NonNull IQuadTransformer getTransformer() {
        return transformer;
    }

    @Nullable
    @Override
    public Paint getPaint() {
        return mPaint;
    }

    @Override
    public void drawQuad( @NonNull Quadrilateral quad, @NonNull Canvas canvas ) {
        // Transformation happens before sorting, so corner order is judged in canvas coordinates;
        // the 30-pixel corner radii do not scale with density.
        quad = transformer.transformQuad(quad).getSortedQuad();
        RectF rect = new RectF(
                quad.getUpperLeft().getX(),
                quad.getUpperLeft().getY(),
                quad.getLowerRight().getX(),
                quad.getLowerRight().getY()
        );
        canvas.drawRoundRect(rect, 30f, 30f, mPaint);
    }
}
