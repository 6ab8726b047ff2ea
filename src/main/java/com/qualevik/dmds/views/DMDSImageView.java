/*
 * Draws four draggable corners over the image. setRect places them; onDraw strokes them as a
 * closed path. onTouchEvent grabs the corner nearest the finger and drags it. Each move asks the
 * ZoomListener to magnify the bitmap under the finger and tells it, through enableCrop, whether
 * the shape is still convex.
 */
package com.qualevik.dmds.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.qualevik.dmds.models.DMDSQuadrangle;

/**
 * Shows the scanned image with the crop quadrangle on top; a touch moves the nearest corner and
 * asks the zoom listener to magnify the area under the finger.
 */
public class DMDSImageView extends ImageView {

    /** Asked to magnify the image around the touch point. */
    public interface ZoomListener {
        void zoomBitmap(Bitmap source, Point touchPoint);

        /** Told whether the current corners make a quadrangle that can be cropped. */
        void enableCrop(boolean enabled);
    }

    /**
     * Index 0 is top-left, 1 top-right, 2 bottom-right and 3 bottom-left. All four stay null until
     * setRect runs; corners[0] being null is the test for "not set yet".
     */
    private final Point[] corners = new Point[4];
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ZoomListener zoomListener;
    private Bitmap bitmap;
    /**
     * -1 means no corner is being dragged.
     */
    private int activeCorner = -1;

    public DMDSImageView(Context context) {
        this(context, null);
    }

    /**
     * Border starts as a white 4-pixel anti-aliased stroke until setCropBorderColor changes the
     * colour.
     */
    public DMDSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4f);
        borderPaint.setColor(Color.WHITE);
    }

    /**
     * Keeps the bitmap so moveActiveCorner can hand it to the zoom listener.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setCropBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setZoomListener(ZoomListener listener) {
        zoomListener = listener;
    }

    /** Sets the crop corners in view coordinates, clockwise from the top left. */
    public void setRect(Point topLeft, Point topRight, Point bottomRight, Point bottomLeft) {
        // Copies the points, so dragging never changes the caller's objects.
        corners[0] = new Point(topLeft);
        corners[1] = new Point(topRight);
        corners[2] = new Point(bottomRight);
        corners[3] = new Point(bottomLeft);
        invalidate();
        if (zoomListener != null) {
            zoomListener.enableCrop(isConvex());
        }
    }

    /** True when the corners, taken clockwise, turn the same way at every corner. */
    public boolean isConvex() {
        // Checks the sign of the cross product at each corner. For the square (0,0), (10,0),
        // (10,10), (0,10), the corner at (10,0) gives 10 * 10 - 0 * 0 = 100, and every corner is
        // positive, so the result is true. A mixed sign means the outline crosses itself or dents
        // inward.
        if (corners[0] == null) {
            return false;
        }
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            Point a = corners[i];
            Point b = corners[(i + 1) % 4];
            Point c = corners[(i + 2) % 4];
            // The long casts keep the products from overflowing int on large coordinates.
            long cross = (long) (b.x - a.x) * (c.y - b.y) - (long) (b.y - a.y) * (c.x - b.x);
            int s = Long.signum(cross);
            // A zero cross product means three corners lie on one line, which also counts as not
            // convex.
            if (s == 0 || (sign != 0 && s != sign)) {
                return false;
            }
            sign = s;
        }
        return true;
    }

    /** The crop corners in view coordinates, or null before any were set. */
    public DMDSQuadrangle getSelectionRect() {
        if (corners[0] == null) {
            return null;
        }
        // Returns fresh copies, so the caller cannot move the corners through the result.
        return new DMDSQuadrangle(new Point(corners[0]), new Point(corners[1]), new Point(corners[2]), new Point(corners[3]));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (corners[0] == null) {
            return;
        }
        Path path = new Path();
        path.moveTo(corners[0].x, corners[0].y);
        for (int i = 1; i < 4; i++) {
            path.lineTo(corners[i].x, corners[i].y);
        }
        path.close();
        canvas.drawPath(path, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (corners[0] == null) {
            return super.onTouchEvent(event);
        }
        // Coordinates are truncated to whole pixels.
        Point touch = new Point((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The corner jumps to the finger on the first touch, not just on the first move.
                activeCorner = nearestCorner(touch);
                moveActiveCorner(touch);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveActiveCorner(touch);
                return true;
            // Releases the corner and calls zoomBitmap with a null bitmap.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activeCorner = -1;
                if (zoomListener != null) {
                    zoomListener.zoomBitmap(null, touch);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveActiveCorner(Point touch) {
        if (activeCorner < 0) {
            return;
        }
        // Each event builds a new Point, so storing it directly shares nothing with other code.
        corners[activeCorner] = touch;
        invalidate();
        if (zoomListener != null) {
            zoomListener.zoomBitmap(bitmap, touch);
            zoomListener.enableCrop(isConvex());
        }
    }

    /**
     * Compares squared distances, with no square root. The strict < keeps the lower index on ties:
     * a touch at (5,5) is 50 from every corner of the 10-unit square, so corner 0 wins.
     */
    private int nearestCorner(Point touch) {
        int best = 0;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            long dx = corners[i].x - touch.x;
            long dy = corners[i].y - touch.y;
            long distance = dx * dx + dy * dy;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }
}
