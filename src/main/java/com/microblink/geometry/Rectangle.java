/*
 * Holds an immutable rectangle given by its upper-left corner, width and height. It can be
 * converted to an Android RectF, tested for lying inside the unit square, compared by value, and
 * written to and read from a Parcel as x, y, width, height.
 */
package com.microblink.geometry;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A rectangle given by its upper left corner, width and height (relative rectangles lie in the
 * unit square).
 */
public class Rectangle implements Parcelable {

    private final float mX;
    private final float mY;
    private final float mWidth;
    private final float mHeight;

    public Rectangle(float x, float y, float width, float height) {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    /**
     * The unused second parameter gives this constructor a different signature from the four-float
     * one. Java evaluates arguments left to right, so the four reads follow the order
     * writeToParcel writes them.
     */
    Rectangle(@NonNull Parcel source, Object unused) {
        this(source.readFloat(), source.readFloat(), source.readFloat(), source.readFloat());
    }

    @NonNull
    public static Rectangle getDefaultROI() {
        // The default region of interest is the whole unit square.
        return new Rectangle(0f, 0f, 1f, 1f);
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    /** True if the rectangle lies inside the unit square. */
    public boolean isRelative() {
        // A rectangle counts only if every value is non-negative and the right and bottom edges
        // stay within 1. For example, x = 0.5 with width 0.6 reaches 1.1, so the result is false.
        return mX >= 0f && mY >= 0f && mWidth >= 0f && mHeight >= 0f
                && mX + mWidth <= 1f && mY + mHeight <= 1f;
    }

    @NonNull
    public RectF toRectF() {
        // RectF takes left, top, right and bottom, so the right and bottom edges are found by
        // adding the width and height.
        return new RectF(mX, mY, mX + mWidth, mY + mHeight);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mX);
        dest.writeFloat(mY);
        dest.writeFloat(mWidth);
        dest.writeFloat(mHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Rectangle)) {
            return false;
        }
        Rectangle r = (Rectangle) o;
        return r.mX == mX && r.mY == mY && r.mWidth == mWidth && r.mHeight == mHeight;
    }

    @Override
    public int hashCode() {
        // Folds the four bit patterns together with factor 31 in the order x, y, width, height,
        // which matches the fields compared by equals.
        return ((Float.floatToIntBits(mX) * 31 + Float.floatToIntBits(mY)) * 31
                + Float.floatToIntBits(mWidth)) * 31 + Float.floatToIntBits(mHeight);
    }

    @Override
    public String toString() {
        return "Rectangle(" + mX + ", " + mY + ", " + mWidth + ", " + mHeight + ")";
    }

    public static final Creator<Rectangle> CREATOR = new RectangleCreator();
}
