package com.microblink.geometry;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Four corners of a detected document; the corners may be changed in place.
 */
public class Quadrilateral implements Parcelable {

    @NonNull
    private Point mUpperLeft;
    @NonNull
    private Point mUpperRight;
    @NonNull
    private Point mLowerLeft;
    @NonNull
    private Point mLowerRight;
    private int mColor;

    public Quadrilateral() {
        this(new Point(), new Point(), new Point(), new Point());
    }

    public Quadrilateral(@NonNull Point upperLeft, @NonNull Point upperRight,
                         @NonNull Point lowerLeft, @NonNull Point lowerRight) {
        mUpperLeft = upperLeft;
        mUpperRight = upperRight;
        mLowerLeft = lowerLeft;
        mLowerRight = lowerRight;
    }

    /** Builds the corners from x, y pairs in the order upper left, upper right, lower left, lower right. */
    public Quadrilateral(@NonNull float[] coordinates) {
        this(new Point(coordinates[0], coordinates[1]), new Point(coordinates[2], coordinates[3]),
                new Point(coordinates[4], coordinates[5]), new Point(coordinates[6], coordinates[7]));
    }

    Quadrilateral(@NonNull Parcel source) {
        this(Point.CREATOR.createFromParcel(source), Point.CREATOR.createFromParcel(source),
                Point.CREATOR.createFromParcel(source), Point.CREATOR.createFromParcel(source));
        mColor = source.readInt();
    }

    @NonNull
    public Point getUpperLeft() {
        return mUpperLeft;
    }

    @NonNull
    public Point getUpperRight() {
        return mUpperRight;
    }

    @NonNull
    public Point getLowerLeft() {
        return mLowerLeft;
    }

    @NonNull
    public Point getLowerRight() {
        return mLowerRight;
    }

    public void setPoints(@NonNull Point upperLeft, @NonNull Point upperRight,
                          @NonNull Point lowerLeft, @NonNull Point lowerRight) {
        mUpperLeft = upperLeft;
        mUpperRight = upperRight;
        mLowerLeft = lowerLeft;
        mLowerRight = lowerRight;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    /**
     * Mirrors the corners in place inside a frame of the given size: a non-zero mirrorX flips
     * x to width - x, a non-zero mirrorY flips y to height - y; the corner names are kept by
     * swapping left with right and upper with lower.
     */
    @NonNull
    public Quadrilateral mirror(float width, float height, int mirrorX) {
        return mirror(width, height, mirrorX, 0);
    }

    @NonNull
    public Quadrilateral mirror(float width, float height, int mirrorX, int mirrorY) {
        Point ul = flip(mUpperLeft, width, height, mirrorX, mirrorY);
        Point ur = flip(mUpperRight, width, height, mirrorX, mirrorY);
        Point ll = flip(mLowerLeft, width, height, mirrorX, mirrorY);
        Point lr = flip(mLowerRight, width, height, mirrorX, mirrorY);
        if (mirrorX != 0) {
            Point t = ul; ul = ur; ur = t;
            t = ll; ll = lr; lr = t;
        }
        if (mirrorY != 0) {
            Point t = ul; ul = ll; ll = t;
            t = ur; ur = lr; lr = t;
        }
        setPoints(ul, ur, ll, lr);
        return this;
    }

    /**
     * A new quadrilateral with the same corners named by position: the two corners with the
     * smallest y are the upper ones, and of each pair the one with the smaller x is the left one.
     */
    @NonNull
    public Quadrilateral getSortedQuad() {
        Point[] corners = {mUpperLeft, mUpperRight, mLowerLeft, mLowerRight};
        java.util.Arrays.sort(corners, (a, b) -> Float.compare(a.getY(), b.getY()));
        Point ul = corners[0].getX() <= corners[1].getX() ? corners[0] : corners[1];
        Point ur = ul == corners[0] ? corners[1] : corners[0];
        Point ll = corners[2].getX() <= corners[3].getX() ? corners[2] : corners[3];
        Point lr = ll == corners[2] ? corners[3] : corners[2];
        Quadrilateral sorted = new Quadrilateral(ul, ur, ll, lr);
        sorted.setColor(mColor);
        return sorted;
    }

    private static Point flip(Point p, float width, float height, int mirrorX, int mirrorY) {
        return new Point(mirrorX != 0 ? width - p.getX() : p.getX(), mirrorY != 0 ? height - p.getY() : p.getY());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        mUpperLeft.writeToParcel(dest, flags);
        mUpperRight.writeToParcel(dest, flags);
        mLowerLeft.writeToParcel(dest, flags);
        mLowerRight.writeToParcel(dest, flags);
        dest.writeInt(mColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Quadrilateral(" + mUpperLeft + ", " + mUpperRight + ", " + mLowerLeft + ", " + mLowerRight + ")";
    }

    public static final Creator<Quadrilateral> CREATOR = new QuadrilateralCreator();
}
