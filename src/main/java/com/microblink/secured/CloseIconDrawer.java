/*
 * Draws a fixed vector icon onto a Canvas: eight filled quadrilaterals in a 572 by 571 unit design
 * space, four diagonal strokes near the corners and four straight bars at the middle of each edge,
 * all pointing toward an empty centre. The first draw call allocates the Paint, Path and Matrix
 * objects, and later calls reuse them while rebuilding every path and paint from scratch. The
 * canvas is translated to the target origin and scaled so the design space fills the requested
 * rectangle. Every save is matched by a restore, so the caller's canvas state is unchanged
 * afterwards.
 */
package com.microblink.secured;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import androidx.annotation.NonNull;

/** Draws a vector icon made of eight filled shapes. */
public class CloseIconDrawer {

    private static final float[] mappedPoints = new float[8];

    private Path bottomBar;

    private Matrix bottomBarMatrix;

    private Path bottomLeftSlash;

    private Matrix bottomLeftSlashMatrix;

    private Path bottomRightSlash;

    private Matrix bottomRightSlashMatrix;

    /**
     * Offset applied to every shape, moving design coordinates by (-9, -5.865) before the outer
     * scale.
     */
    private Matrix baseMatrix;

    private Paint basePaint;

    /**
     * Copy of basePaint's settings with the icon colour; every shape is drawn with this paint.
     */
    private Paint fillPaint;

    /**
     * Set by the first draw call, after which the Paint, Path, Matrix and Typeface fields are
     * non-null and are reused.
     */
    private boolean initialized;

    private Matrix inverseCanvasMatrix;

    private Path leftBar;

    private Matrix leftBarMatrix;

    private Matrix restoreMatrix;
    
    private Path rightBar;
    
    private Matrix rightBarMatrix;
    
    private Typeface sansTypeface;
    
    /**
     * Canvas matrix read after baseMatrix has been concatenated.
     */
    private Matrix shapeMatrix;
    
    private Path topBar;
    
    private Matrix topBarMatrix;
    
    private Path topLeftSlash;
    
    private Matrix topLeftSlashMatrix;
    
    private Path topRightSlash;
    
    private Matrix topRightSlashMatrix;
    
    private Matrix transformMatrix;
    
    /**
     * Draws the icon scaled into the given rectangle.
     * @param canvas     canvas to draw on
     * @param x          left edge
     * @param y          top edge
     * @param width      target width
     * @param height     target height
     **/
    public void draw(@NonNull Canvas canvas, int x, int y, int width, int height) {
        // Allocation happens once per instance; later calls reuse these objects instead of
        // creating new ones.
        if (!initialized) {
            initialized = true;
            baseMatrix = new Matrix();
            basePaint = new Paint();
            sansTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
            transformMatrix = new Matrix();
            fillPaint = new Paint();
            topLeftSlash = new Path();
            topLeftSlashMatrix = new Matrix();
            leftBar = new Path();
            leftBarMatrix = new Matrix();
            topRightSlash = new Path();
            topRightSlashMatrix = new Matrix();
            topBar = new Path();
            topBarMatrix = new Matrix();
            rightBar = new Path();
            rightBarMatrix = new Matrix();
            bottomRightSlash = new Path();
            bottomRightSlashMatrix = new Matrix();
            bottomLeftSlash = new Path();
            bottomLeftSlashMatrix = new Matrix();
            bottomBar = new Path();
            bottomBarMatrix = new Matrix();
            restoreMatrix = new Matrix();
        }
        // Paired with the last restore, so the translate and scale below never reach the caller's
        // canvas.
        canvas.save();
        canvas.translate(x, y);
        // Maps the design space onto the target size; for example, width 143 and height 571 give
        // factors 0.25 and 1.0, so design x 572 lands at x + 143. A width or height of 0 collapses
        // the drawing.
        canvas.scale(width / 572.0f, height / 571.0f);
        baseMatrix.reset();
        // With this shift, the left bar's edge at x 9.792 lands at 0.792 and the right bar's edge
        // at 580.088 lands at 571.088, and the bottom bar's edge at y 576.361 lands at 570.496,
        // all inside the design box.
        baseMatrix.preTranslate(-9.0f, -5.865f);
        // Paint settings are reset and reapplied on every call, so changes made to this paint
        // between calls do not carry over.
        basePaint.reset();
        basePaint.setFlags(385);
        basePaint.setStyle(Paint.Style.FILL);
        basePaint.setTypeface(Typeface.DEFAULT);
        basePaint.setColor(-16777216);
        basePaint.setTextSize(16.0f);
        basePaint.setTypeface(sansTypeface);
        basePaint.setStrikeThruText(false);
        basePaint.setUnderlineText(false);
        transformMatrix.reset();
        canvas.concat(transformMatrix);
        inverseCanvasMatrix = canvas.getMatrix();
        canvas.save();
        // fillPaint takes all of basePaint's settings, and only its colour is changed, so every
        // shape shares the base style and flags.
        fillPaint.reset();
        fillPaint.set(basePaint);
        fillPaint.setColor(-12012824);
        canvas.concat(baseMatrix);
        shapeMatrix = canvas.getMatrix();
        // Each shape is drawn inside its own save and restore pair, which returns the canvas to
        // the shapeMatrix state for the next shape.
        canvas.save();
        topLeftSlash.reset();
        // Diagonal band near the top-left corner, about 34 units wide, running from near (34, 30)
        // toward the centre at about (97, 94).
        topLeftSlash.moveTo(21.384f, 42.529003f);
        topLeftSlash.lineTo(84.832f, 105.976006f);
        topLeftSlash.lineTo(109.22201f, 81.586006f);
        topLeftSlash.lineTo(45.766003f, 18.139f);
        topLeftSlash.close();
        topLeftSlash.setFillType(Path.FillType.WINDING);
        topLeftSlashMatrix.reset();
        shapeMatrix.invert(topLeftSlashMatrix);
        topLeftSlashMatrix.preConcat(shapeMatrix);
        topLeftSlashMatrix.mapPoints(mappedPoints);
        canvas.drawPath(topLeftSlash, fillPaint);
        canvas.restore();
        canvas.save();
        leftBar.reset();
        // Horizontal bar on the left edge, x 9.8 to 99.5 and y 274.1 to 308.5 before the offset.
        leftBar.moveTo(9.792001f, 308.54703f);
        leftBar.lineTo(99.53f, 308.54703f);
        leftBar.lineTo(99.53f, 274.056f);
        leftBar.lineTo(9.792001f, 274.056f);
        leftBar.close();
        leftBar.setFillType(Path.FillType.WINDING);
        leftBarMatrix.reset();
        shapeMatrix.invert(leftBarMatrix);
        leftBarMatrix.preConcat(shapeMatrix);
        leftBarMatrix.mapPoints(mappedPoints);
        canvas.drawPath(leftBar, fillPaint);
        canvas.restore();
        canvas.save();
        topRightSlash.reset();
        // Diagonal band near the top-right corner, mirroring the top-left band across the vertical
        // middle.
        topRightSlash.moveTo(543.01105f, 17.506f);
        topRightSlash.lineTo(479.56403f, 80.954f);
        topRightSlash.lineTo(503.946f, 105.344f);
        topRightSlash.lineTo(567.401f, 41.896004f);
        topRightSlash.close();
        topRightSlash.setFillType(Path.FillType.WINDING);
        topRightSlashMatrix.reset();
        shapeMatrix.invert(topRightSlashMatrix);
        topRightSlashMatrix.preConcat(shapeMatrix);
        topRightSlashMatrix.mapPoints(mappedPoints);
        canvas.drawPath(topRightSlash, fillPaint);
        canvas.restore();
        canvas.save();
        topBar.reset();
        // Vertical bar at the top edge, x 277.0 to 311.5 and y 5.9 to 95.7; like the other bars,
        // it is about 34.5 units thick and 90 long.
        topBar.moveTo(276.98602f, 95.659004f);
        topBar.lineTo(311.484f, 95.659004f);
        topBar.lineTo(311.484f, 5.92f);
        topBar.lineTo(276.98602f, 5.92f);
        topBar.close();
        topBar.setFillType(Path.FillType.WINDING);
        topBarMatrix.reset();
        shapeMatrix.invert(topBarMatrix);
        topBarMatrix.preConcat(shapeMatrix);
        topBarMatrix.mapPoints(mappedPoints);
        canvas.drawPath(topBar, fillPaint);
        canvas.restore();
        canvas.save();
        rightBar.reset();
        // Horizontal bar on the right edge, x 490.4 to 580.1 and y 273.3 to 307.8.
        rightBar.moveTo(490.35703f, 307.76602f);
        rightBar.lineTo(580.088f, 307.76602f);
        rightBar.lineTo(580.088f, 273.27502f);
        rightBar.lineTo(490.35703f, 273.27502f);
        rightBar.close();
        rightBar.setFillType(Path.FillType.WINDING);
        rightBarMatrix.reset();
        shapeMatrix.invert(rightBarMatrix);
        rightBarMatrix.preConcat(shapeMatrix);
        rightBarMatrix.mapPoints(mappedPoints);
        canvas.drawPath(rightBar, fillPaint);
        canvas.restore();
        canvas.save();
        bottomRightSlash.reset();
        // Diagonal band near the bottom-right corner, pointing up and left toward the centre.
        bottomRightSlash.moveTo(567.40405f, 539.762f);
        bottomRightSlash.lineTo(503.94803f, 476.31503f);
        bottomRightSlash.lineTo(479.566f, 500.696f);
        bottomRightSlash.lineTo(543.01404f, 564.15204f);
        bottomRightSlash.close();
        bottomRightSlash.setFillType(Path.FillType.WINDING);
        bottomRightSlashMatrix.reset();
        shapeMatrix.invert(bottomRightSlashMatrix);
        bottomRightSlashMatrix.preConcat(shapeMatrix);
        bottomRightSlashMatrix.mapPoints(mappedPoints);
        canvas.drawPath(bottomRightSlash, fillPaint);
        canvas.restore();
        canvas.save();
        bottomLeftSlash.reset();
        // Diagonal band near the bottom-left corner, pointing up and right toward the centre.
        bottomLeftSlash.moveTo(45.769f, 564.784f);
        bottomLeftSlash.lineTo(109.225006f, 501.329f);
        bottomLeftSlash.lineTo(84.83501f, 476.94702f);
        bottomLeftSlash.lineTo(21.388f, 540.395f);
        bottomLeftSlash.close();
        bottomLeftSlash.setFillType(Path.FillType.WINDING);
        bottomLeftSlashMatrix.reset();
        shapeMatrix.invert(bottomLeftSlashMatrix);
        bottomLeftSlashMatrix.preConcat(shapeMatrix);
        bottomLeftSlashMatrix.mapPoints(mappedPoints);
        canvas.drawPath(bottomLeftSlash, fillPaint);
        canvas.restore();
        canvas.save();
        bottomBar.reset();
        // Vertical bar at the bottom edge, x 277.3 to 311.8 and y 486.6 to 576.4.
        bottomBar.moveTo(277.30002f, 576.361f);
        bottomBar.lineTo(311.798f, 576.361f);
        bottomBar.lineTo(311.798f, 486.62997f);
        bottomBar.lineTo(277.30002f, 486.62997f);
        bottomBar.close();
        bottomBar.setFillType(Path.FillType.WINDING);
        bottomBarMatrix.reset();
        shapeMatrix.invert(bottomBarMatrix);
        bottomBarMatrix.preConcat(shapeMatrix);
        bottomBarMatrix.mapPoints(mappedPoints);
        canvas.drawPath(bottomBar, fillPaint);
        canvas.restore();
        restoreMatrix.reset();
        inverseCanvasMatrix.invert(restoreMatrix);
        restoreMatrix.preConcat(shapeMatrix);
        restoreMatrix.mapPoints(mappedPoints);
        // These two restores undo the save made before fillPaint was set up and the save at the
        // start, so the caller's canvas state is restored.
        canvas.restore();
        canvas.restore();
    }
}
