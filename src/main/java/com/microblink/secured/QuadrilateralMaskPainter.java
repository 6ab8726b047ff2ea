/*
 * Masks everything outside a quadrilateral with a semi-transparent paint. Four filled paths each
 * join one quad edge to the matching canvas edge. Together the top, right, bottom and left regions
 * cover the area between the quad and the canvas border, so the quad itself stays unpainted.
 */
package com.microblink.secured;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.geometry.Quadrilateral;

public class QuadrilateralMaskPainter implements QuadRenderer {

    private Paint mPaint = null;

    public QuadrilateralMaskPainter() {
        mPaint = new Paint();
        // The default Paint colour is black, and alpha 100 of 255 makes it about 39% opaque, so
        // the content underneath stays visible.
        mPaint.setAlpha(100);
    }

    @Override
    @Nullable
    public Paint getPaint() {
        return mPaint;
    }

    @Override
    public void drawQuad(@NonNull Quadrilateral quad, @NonNull Canvas canvas) {
        Paint paint = mPaint;

        // For example, on a 100x100 canvas with upper corners (10,10) and (90,10), the top path
        // runs (10,10), (0,0), (100,0), (90,10), and filling closes it back to (10,10).
        Path topPath = new Path();
        topPath.moveTo(quad.getUpperLeft().getX(), quad.getUpperLeft().getY());
        topPath.lineTo(0, 0);
        topPath.lineTo(canvas.getWidth(), 0);
        topPath.lineTo(quad.getUpperRight().getX(), quad.getUpperRight().getY());
        canvas.drawPath(topPath, paint);

        Path rightPath = new Path();
        rightPath.moveTo(quad.getUpperRight().getX(), quad.getUpperRight().getY());
        rightPath.lineTo(canvas.getWidth(), 0);
        rightPath.lineTo(canvas.getWidth(), canvas.getHeight());
        rightPath.lineTo(quad.getLowerRight().getX(), quad.getLowerRight().getY());
        canvas.drawPath(rightPath, paint);

        Path bottomPath = new Path();
        bottomPath.moveTo(quad.getLowerRight().getX(), quad.getLowerRight().getY());
        bottomPath.lineTo(canvas.getWidth(), canvas.getHeight());
        bottomPath.lineTo(0, canvas.getHeight());
        bottomPath.lineTo(quad.getLowerLeft().getX(), quad.getLowerLeft().getY());
        canvas.drawPath(bottomPath, paint);

        Path leftPath = new Path();
        leftPath.moveTo(quad.getLowerLeft().getX(), quad.getLowerLeft().getY());
        leftPath.lineTo(0, canvas.getHeight());
        leftPath.lineTo(0, 0);
        leftPath.lineTo(quad.getUpperLeft().getX(), quad.getUpperLeft().getY());
        canvas.drawPath(leftPath, paint);
    }
}
