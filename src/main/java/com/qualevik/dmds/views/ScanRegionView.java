/*
 * Turns a fractional scan region into screen pixels and draws its boundary with a stroked paint.
 * setScanningRegion works out the four corner points once and keeps them in a DMDSQuadrangle. On
 * every pass onDraw reads that quadrangle, the current ScanProgress and the style fields. Each
 * setter only stores its value and invalidates, so the next frame shows the change.
 */
package com.qualevik.dmds.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualevik.dmds.managers.ScanBoundaryManager;
import com.qualevik.dmds.models.DMDSQuadrangle;
import com.qualevik.dmds.models.DMDSRect;
import com.qualevik.dmds.models.ScanProgress;

/**
 * The scan region over the camera: its boundary (corners by default) in the boundary colour while
 * scanning, in the scanning border colour once a document was captured. The region comes as
 * fractions of the screen in the order the recognizer takes them (left, top, width, height, held
 * in DMDSRect's width, x, y and height).
 */
public class ScanRegionView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @NonNull
    private final ScanBoundaryManager boundaryManager = new ScanBoundaryManager(ScanBoundaryManager.BoundaryType.CORNERS);
    @NonNull
    private ScanProgress scanProgress = ScanProgress.IN_PROGRESS;
    /**
     * borderThickness starts at 0, and onDraw skips the boundary while it is not positive, so
     * nothing appears until setBorderThickness gets a positive value.
     */
    private float borderThickness;
    private float cornerLength;
    private int boundaryColor;
    private int scanningBorderColor;
    @NonNull
    private DMDSQuadrangle scanningRegion = new DMDSQuadrangle(new Point(), new Point(), new Point(), new Point());
    private int orientation;

    public ScanRegionView(@NonNull Context context) {
        this(context, null);
    }

    public ScanRegionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderThickness(float borderThickness) {
        this.borderThickness = borderThickness;
        invalidate();
    }

    public void setCornerLength(float cornerLength) {
        this.cornerLength = cornerLength;
        invalidate();
    }

    public void setBoundaryColor(int boundaryColor) {
        this.boundaryColor = boundaryColor;
        invalidate();
    }

    public void setScanningBorderColor(int scanningBorderColor) {
        this.scanningBorderColor = scanningBorderColor;
        invalidate();
    }

    public void setBoundaryType(@NonNull ScanBoundaryManager.BoundaryType boundaryType) {
        boundaryManager.setBoundaryType(boundaryType);
        invalidate();
    }

    public void setScanProgress(@NonNull ScanProgress scanProgress) {
        this.scanProgress = scanProgress;
        invalidate();
    }

    @NonNull
    public ScanProgress getScanProgress() {
        return scanProgress;
    }

    /** Places the region on a screen of the given size; orientation is Orientation.intValue(). */
    public void setScanningRegion(int screenWidth, int screenHeight, @NonNull DMDSRect region, int orientation) {
        // Worked example: width 0.1, x 0.2, y 0.8 and height 0.3 on a 1080 by 1920 screen give
        // left 108, top 384, right 108 + 864 = 972 and bottom 384 + 576 = 960. The offset and the
        // length are rounded separately before they are added, so an edge can land one pixel away
        // from the rounded far-edge fraction.
        int left = Math.round(region.getWidth() * screenWidth);
        int top = Math.round(region.getX() * screenHeight);
        int right = left + Math.round(region.getY() * screenWidth);
        int bottom = top + Math.round(region.getHeight() * screenHeight);
        scanningRegion = new DMDSQuadrangle(new Point(left, top), new Point(right, top),
                new Point(right, bottom), new Point(left, bottom));
        this.orientation = orientation;
        invalidate();
    }

    /** The region in screen pixels. */
    @NonNull
    public DMDSQuadrangle getScanningRegion() {
        return scanningRegion;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke width and colour are set again on every draw because the setters only store
        // fields; this single paint serves the whole view.
        paint.setStrokeWidth(borderThickness);
        // Only DONE switches to the scanning border colour; every other progress value draws in
        // the boundary colour.
        paint.setColor(scanProgress == ScanProgress.DONE ? scanningBorderColor : boundaryColor);
        if (borderThickness > 0) {
            // The corners go in as top left, top right, bottom left, bottom right, together with
            // the corner length and thickness that the CORNERS style uses.
            boundaryManager.drawBoundary(canvas, paint, scanningRegion.getTopLeft(), scanningRegion.getTopRight(),
                    scanningRegion.getBottomLeft(), scanningRegion.getBottomRight(), cornerLength, borderThickness);
        }
    }
}
