/*
 * Draws feedback over the camera preview in a view that fills its parent: one dot for each stored
 * point and, when text is set, that text centred. Callers replace the points or text through the
 * setters or empty both with clear(). Each of these ends by requesting a redraw, and onDraw then
 * paints whatever is stored at that moment.
 */
package com.microblink.fragment.overlay.components.feedback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.geometry.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * The view of the feedback handlers: dots at the detected points, or the read text.
 */
class FeedbackView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @NonNull
    private List<Point> points = new ArrayList<>();
    @Nullable
    private String text;
    private final float dotRadius;

    FeedbackView(@NonNull Context context, int color) {
        super(context);
        paint.setColor(color);
        // The text size is 14 scaled pixels, so it follows the user's font scale, and the dot
        // radius is 3 density-independent pixels.
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        dotRadius = 3 * context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Without this call the view may skip onDraw, and no dots or text would appear.
        setWillNotDraw(false);
    }

    FeedbackView(@NonNull Context context) {
        this(context, Color.WHITE);
    }

    void setPoints(@NonNull List<Point> points) {
        // Stores a copy, so later changes to the caller's list do not change what is drawn.
        this.points = new ArrayList<>(points);
        // postInvalidate may be called off the UI thread, so detection callbacks can update the
        // view directly.
        postInvalidate();
    }

    void setText(@Nullable String text) {
        this.text = text;
        postInvalidate();
    }

    @NonNull
    List<Point> getPoints() {
        return points;
    }

    @Nullable
    String getText() {
        return text;
    }

    void clear() {
        points = new ArrayList<>();
        text = null;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Point point : points) {
            canvas.drawCircle(point.getX(), point.getY(), dotRadius, paint);
        }
        if (text != null) {
            // The text's left edge is half its measured width left of the centre line, and its
            // baseline sits at mid-height. For example, 200 px of text in a 1000 px wide view
            // starts at x = 400.
            canvas.drawText(text, getWidth() / 2f - paint.measureText(text) / 2f, getHeight() / 2f, paint);
        }
    }
}
