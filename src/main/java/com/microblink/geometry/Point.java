/*
 * Holds an immutable 2D point with float coordinates. The arithmetic methods return new points,
 * and it is written to and read from a Parcel as x then y. The evaluator and the quad transformer
 * build their corner moves from operatorPlus, operatorMinus and operatorMultiply.
 */
package com.microblink.geometry;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A point in image or view coordinates (relative coordinates lie in [0, 1]).
 */
public class Point implements Parcelable {

    private final float mX;
    private final float mY;

    /**
     * The no-argument point is the origin (0, 0).
     */
    public Point() {
        this(0f, 0f);
    }

    public Point(float x, float y) {
        mX = x;
        mY = y;
    }

    /**
     * Reads x before y, the same order writeToParcel writes them. Swapping either side would swap
     * the coordinates.
     */
    Point(@NonNull Parcel source) {
        mX = source.readFloat();
        mY = source.readFloat();
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    /**
     * These operators never change this point. For example, (1, 2) plus (3, 4) gives a new point
     * (4, 6).
     */
    @NonNull
    public Point operatorPlus(@NonNull Point other) {
        return new Point(mX + other.mX, mY + other.mY);
    }

    @NonNull
    public Point operatorMinus(@NonNull Point other) {
        return new Point(mX - other.mX, mY - other.mY);
    }

    @NonNull
    public Point operatorMultiply(float factor) {
        return new Point(mX * factor, mY * factor);
    }

    @NonNull
    public android.graphics.PointF convertToPointF() {
        return new android.graphics.PointF(mX, mY);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mX);
        dest.writeFloat(mY);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares both coordinates exactly with ==, with no tolerance.
        return o instanceof Point && ((Point) o).mX == mX && ((Point) o).mY == mY;
    }

    @Override
    public int hashCode() {
        // Combines the bit patterns of x and y as x * 31 + y, so swapping the coordinates usually
        // gives a different hash.
        return Float.floatToIntBits(mX) * 31 + Float.floatToIntBits(mY);
    }

    @Override
    public String toString() {
        return "(" + mX + ", " + mY + ")";
    }

    public static final Creator<Point> CREATOR = new PointCreator();
}
