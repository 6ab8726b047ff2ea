package com.microblink.view.viewfinder.points;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.geometry.Point;
import com.microblink.metadata.detection.points.DisplayablePointsDetection;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows detected points as dots; each new detection moves the dots from the previous points to
 * the new ones.
 */
public class PointSetView extends View implements IDisplayablePointsView, ValueAnimator.AnimatorUpdateListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable
    private ValueAnimator animator;
    @NonNull
    private List<Point> oldPoints = new ArrayList<>();
    @NonNull
    private List<Point> newPoints = new ArrayList<>();
    @NonNull
    private List<Point> shownPoints = new ArrayList<>();

    public PointSetView(@NonNull Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void addDisplayablePointsDetection(@NonNull DisplayablePointsDetection detection) {
        oldPoints = shownPoints;
        newPoints = new ArrayList<>(detection.getPointSet().getPoints());
        post(new StartPointAnimationRunnable(this));
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        shownPoints = ((PointPair) animation.getAnimatedValue()).first;
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        float radius = 3 * getResources().getDisplayMetrics().density;
        for (Point point : shownPoints) {
            canvas.drawCircle(point.getX(), point.getY(), radius, paint);
        }
    }

    /** Two point lists animated together. */
    class PointPair {
        @NonNull
        final List<Point> first;
        @NonNull
        final List<Point> second;

        PointPair(@NonNull List<Point> first, @NonNull List<Point> second) {
            this.first = first;
            this.second = second;
        }
    }

    /**
     * Moves each point of a list in a straight line to the point at the same index of the end
     * list; a point with no partner stays where it is and the result has the end list's length.
     */
    class PointPairEvaluator implements TypeEvaluator<PointPair> {

        PointPairEvaluator(@Nullable Object unused) {
        }

        @Override
        public PointPair evaluate(float fraction, PointPair startValue, PointPair endValue) {
            return new PointPair(interpolate(fraction, startValue.first, endValue.first),
                    interpolate(fraction, startValue.second, endValue.second));
        }

        private List<Point> interpolate(float fraction, List<Point> from, List<Point> to) {
            List<Point> result = new ArrayList<>(to.size());
            for (int i = 0; i < to.size(); i++) {
                Point end = to.get(i);
                Point start = i < from.size() ? from.get(i) : end;
                result.add(start.operatorPlus(end.operatorMinus(start).operatorMultiply(fraction)));
            }
            return result;
        }
    }

    /**
     * Static accessors let StartPointAnimationRunnable read and replace the animation state.
     */
    @Nullable
    static ValueAnimator getAnimator(PointSetView view) {
        return view.animator;
    }

    static ValueAnimator setAnimator(PointSetView view, ValueAnimator animator) {
        view.animator = animator;
        return animator;
    }

    @NonNull
    static List<Point> getOldPoints(PointSetView view) {
        return view.oldPoints;
    }

    @NonNull
    static List<Point> getNewPoints(PointSetView view) {
        return view.newPoints;
    }
}
