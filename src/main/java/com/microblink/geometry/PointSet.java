/*
 * Holds an ordered list of points. It is built from a list, from a flat array of x, y pairs, or
 * from a Parcel, and it is written back to a Parcel as a typed list read through Point.CREATOR.
 */
package com.microblink.geometry;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered set of points, e.g. detected character positions.
 */
public class PointSet implements Parcelable {

    @NonNull
    private final List<Point> mPoints;

    public PointSet(@NonNull List<Point> points) {
        // Copies the given list, so the caller's list can change afterwards without affecting this
        // set.
        mPoints = new ArrayList<>(points);
    }

    /** Builds the set from consecutive x, y pairs. */
    public PointSet(@NonNull float[] coordinates) {
        mPoints = new ArrayList<>(coordinates.length / 2);
        // A trailing unpaired value is ignored. For example, an array of 5 floats gives 2 points.
        for (int i = 0; i + 1 < coordinates.length; i += 2) {
            mPoints.add(new Point(coordinates[i], coordinates[i + 1]));
        }
    }

    PointSet(@NonNull Parcel source) {
        mPoints = new ArrayList<>();
        // readTypedList fills the list in the order writeTypedList wrote it.
        source.readTypedList(mPoints, Point.CREATOR);
    }

    @NonNull
    public List<Point> getPoints() {
        // Returns the stored list itself, not a copy.
        return mPoints;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mPoints);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PointSet> CREATOR = new PointSetCreator();
}
