/*
 * Serves as the TypeEvaluator an animator calls with a fraction, producing intermediate
 * quadrilaterals. Each of the four corners moves linearly between its start and end positions, and
 * the result takes the end quad's colour.
 */
package com.microblink.geometry;

import android.animation.TypeEvaluator;

import androidx.annotation.NonNull;

/**
 * Moves each corner of a quadrilateral in a straight line from the start quad to the end quad.
 */
public class QuadrangleEvaluator implements TypeEvaluator<Quadrilateral> {

    @Override
    public Quadrilateral evaluate(float fraction, @NonNull Quadrilateral startValue, @NonNull Quadrilateral endValue) {
        Quadrilateral quad = new Quadrilateral(
                lerp(fraction, startValue.getUpperLeft(), endValue.getUpperLeft()),
                lerp(fraction, startValue.getUpperRight(), endValue.getUpperRight()),
                lerp(fraction, startValue.getLowerLeft(), endValue.getLowerLeft()),
                lerp(fraction, startValue.getLowerRight(), endValue.getLowerRight()));
        // The colour does not blend: every frame uses the end colour.
        quad.setColor(endValue.getColor());
        return quad;
    }

    private static Point lerp(float fraction, Point start, Point end) {
        // The result is start + (end − start) × fraction. For example, a start of (0, 0), an end
        // of (10, 20) and a fraction of 0.25 give (2.5, 5).
        return start.operatorPlus(end.operatorMinus(start).operatorMultiply(fraction));
    }
}
