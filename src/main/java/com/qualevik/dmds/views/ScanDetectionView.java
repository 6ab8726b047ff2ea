/*
 * Draws the detected document or MRZ outline as a filled shape. setRect and setRectMrz store four
 * corners and invalidate the view; onDraw then hands those corners to a ScanBoundaryManager that
 * starts in RECTANGLE mode. A new colour or boundary type can be set at any time, and each change
 * redraws.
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

/**
 * The outline of the document (or MRZ) the recognizer detected, filled in the detection colour.
 */
public class ScanDetectionView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @NonNull
    private final ScanBoundaryManager boundaryManager = new ScanBoundaryManager(ScanBoundaryManager.BoundaryType.RECTANGLE);
    @Nullable
    private Point[] corners;
    private boolean mrz;

    public ScanDetectionView(@NonNull Context context) {
        this(context, null);
    }

    public ScanDetectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // FILL style makes the boundary a solid area in the detection colour rather than a stroked
        // line.
        paint.setStyle(Paint.Style.FILL);
    }

    public void setScanningDetectionColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setBoundaryType(@NonNull ScanBoundaryManager.BoundaryType boundaryType) {
        boundaryManager.setBoundaryType(boundaryType);
        invalidate();
    }

    /** The detected document, corners clockwise from the top left. */
    public void setRect(@NonNull Point topLeft, @NonNull Point topRight, @NonNull Point bottomRight, @NonNull Point bottomLeft) {
        corners = new Point[]{topLeft, topRight, bottomRight, bottomLeft};
        mrz = false;
        invalidate();
    }

    /** The detected MRZ, corners clockwise from the top left. */
    public void setRectMrz(@NonNull Point topLeft, @NonNull Point topRight, @NonNull Point bottomRight, @NonNull Point bottomLeft) {
        corners = new Point[]{topLeft, topRight, bottomRight, bottomLeft};
        mrz = true;
        invalidate();
    }

    @Nullable
    public Point[] getCorners() {
        // This is the same array onDraw uses, not a copy, so a caller that changes its elements
        // changes what the next draw shows.
        return corners;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Corners stay null until the first setRect or setRectMrz call, so a fresh view draws
        // nothing.
        if (corners != null) {
            // The manager takes the corners as top left, top right, bottom left, bottom right, so
            // index 3 (bottom left) goes before index 2 (bottom right). The two trailing values
            // are the corner length and thickness slots that ScanRegionView fills; here both are
            // zero.
            boundaryManager.drawBoundary(canvas, paint, corners[0], corners[1], corners[3], corners[2], 0, 0);
        }
    }
}
