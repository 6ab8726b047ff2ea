/*
 * Draws one dot for each point of the latest points detection and ignores the recognized text
 * itself. Each detection replaces the whole list of points, and clearing replaces it with an empty
 * one. Both changes request a redraw that is safe from any thread, and onDraw paints a white
 * circle at each stored point.
 */
package com.microblink.view.ocrResult;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.geometry.Point;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.metadata.detection.points.DisplayablePointsDetection;
import com.microblink.metadata.ocr.DisplayableOcrResult;
import com.microblink.view.viewfinder.points.IDisplayablePointsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the OCR's progress as dots at the positions of the characters it found.
 */
public class OcrResultDotsView extends View implements IOcrResultView, IDisplayablePointsView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @NonNull
    private List<Point> points = new ArrayList<>();
    private int hostActivityOrientation;
    @Nullable
    private final Orientation initialOrientation;

    public OcrResultDotsView(@NonNull Context context, int hostActivityOrientation, @Nullable Orientation initialOrientation) {
        super(context);
        this.hostActivityOrientation = hostActivityOrientation;
        this.initialOrientation = initialOrientation;
        paint.setColor(Color.WHITE);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void addDisplayablePointsDetection(@NonNull DisplayablePointsDetection detection) {
        // The points are copied, so later changes to the detection's own point set do not alter
        // what is drawn.
        points = new ArrayList<>(detection.getPointSet().getPoints());
        postInvalidate();
    }

    @Override
    public void setOcrResult(@NonNull DisplayableOcrResult ocrResult) {
        // the dots come from the points detection; the read text is not shown
    }

    @Override
    public void setHostActivityOrientation(int hostActivityOrientation) {
        this.hostActivityOrientation = hostActivityOrientation;
    }

    @Override
    public void clearDisplayedContent() {
        // A fresh empty list rather than clear(), keeping the rule that the drawn list is never
        // mutated.
        points = new ArrayList<>();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is 3 dp, so on a density-2 screen each dot is 6 px across its radius and 12
        // px wide.
        float radius = 3 * getResources().getDisplayMetrics().density;
        for (Point point : points) {
            // Points are drawn at their coordinates as given, with no transform applied here.
            canvas.drawCircle(point.getX(), point.getY(), radius, paint);
        }
    }
}
