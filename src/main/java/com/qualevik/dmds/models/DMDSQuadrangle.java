/*
 * Holds a quadrangle as two parallel sets of four corners, one of Android Point values and one of
 * DMDSPoint values, and carries them across a Parcel. Each four-argument constructor fills only
 * its own set and leaves the other four fields null. writeToParcel writes all eight fields in a
 * fixed order, and the Parcel constructor must read them back in exactly that order. toString
 * reports only the Point corners.
 */
package com.qualevik.dmds.models;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import strings.StringTable;

/**
 * This class holds a quadrangle
 */
public class DMDSQuadrangle implements Parcelable {
    /**
     * Android calls this to rebuild a quadrangle from a Parcel, which it does through the Parcel
     * constructor, or to allocate typed arrays of it.
     */
    public static final Creator<DMDSQuadrangle> CREATOR = new Creator<DMDSQuadrangle>() {
        @Override
        public DMDSQuadrangle createFromParcel(Parcel in) {
            return new DMDSQuadrangle(in);
        }

        @Override
        public DMDSQuadrangle[] newArray(int size) {
            return new DMDSQuadrangle[size];
        }
    };
    /**
     * These DMDSPoint corners are set only by the DMDSPoint constructor, the Parcel constructor or
     * their setters. After the Point constructor they stay null.
     */
    public DMDSPoint bottomRightPoint;
    public DMDSPoint bottomLeftPoint;
    public DMDSPoint topLeftPoint;
    public DMDSPoint topRightPoint;
    /**
     * These Point corners are likewise null after the DMDSPoint constructor.
     */
    public Point topLeft;
    public Point topRight;
    public Point bottomRight;
    public Point bottomLeft;

    /**
     * The read order mirrors writeToParcel. It reads the Points as top-left, top-right,
     * bottom-right, bottom-left, then the DMDSPoints as bottom-right, bottom-left, top-left,
     * top-right. Changing either side alone would swap corners silently.
     */
    public DMDSQuadrangle(Parcel in) {
        this.topLeft = in.readParcelable(Point.class.getClassLoader());
        this.topRight = in.readParcelable(Point.class.getClassLoader());
        this.bottomRight = in.readParcelable(Point.class.getClassLoader());
        this.bottomLeft = in.readParcelable(Point.class.getClassLoader());
        this.bottomRightPoint = in.readParcelable(DMDSPoint.class.getClassLoader());
        this.bottomLeftPoint = in.readParcelable(DMDSPoint.class.getClassLoader());
        this.topLeftPoint = in.readParcelable(DMDSPoint.class.getClassLoader());
        this.topRightPoint = in.readParcelable(DMDSPoint.class.getClassLoader());
    }

    /**
     * The setter order does not matter, because each call writes a different field. No DMDSPoint
     * field is assigned here.
     */
    public DMDSQuadrangle(Point topLeft, Point topRight, Point bottomRight, Point bottomLeft) {
        setTopRight(topRight);
        setTopLeft(topLeft);
        setBottomRight(bottomRight);
        setBottomLeft(bottomLeft);
    }

    /**
     * Only the DMDSPoint corners are filled here. The Point fields keep their default null.
     */
    public DMDSQuadrangle(DMDSPoint topLeft, DMDSPoint topRight, DMDSPoint bottomRight, DMDSPoint bottomLeft) {
        setTopRightPoint(topRight);
        setTopLeftPoint(topLeft);
        setBottomRightPoint(bottomRight);
        setBottomLeftPoint(bottomLeft);
    }

    public Point getBottomRight() {
        return bottomRight;
    }

    public Point getBottomLeft() {
        return bottomLeft;
    }

    public DMDSPoint getBottomRightPoint() {
        return bottomRightPoint;
    }

    public DMDSPoint getBottomLeftPoint() {
        return bottomLeftPoint;
    }

    public DMDSPoint getTopLeftPoint() {
        return topLeftPoint;
    }

    public DMDSPoint getTopRightPoint() {
        return topRightPoint;
    }

    public Point getTopLeft() {
        return topLeft;
    }

    public Point getTopRight() {
        return topRight;
    }

    /**
     * Sets the bottom right point
     *
     * @param bottomRight the point
     */
    public void setBottomRight(Point bottomRight) {
        this.bottomRight = bottomRight;
    }

    /**
     * Sets the bottom left point
     *
     * @param bottomLeft the point
     */
    public void setBottomLeft(Point bottomLeft) {
        this.bottomLeft = bottomLeft;
    }

    /**
     * Sets the bottom right DMDSPoint
     *
     * @param bottomRight the point
     */
    public void setBottomRightPoint(DMDSPoint bottomRight) {
        this.bottomRightPoint = bottomRight;
    }

    /**
     * Sets the bottom left DMDSPoint
     *
     * @param bottomLeft the point
     */
    public void setBottomLeftPoint(DMDSPoint bottomLeft) {
        this.bottomLeftPoint = bottomLeft;
    }

    /**
     * Sets the top left DMDSPoint
     *
     * @param topLeft the point
     */
    public void setTopLeftPoint(DMDSPoint topLeft) {
        this.topLeftPoint = topLeft;
    }

    /**
     * Sets the top right DMDSPoint
     *
     * @param topRight the point
     */
    public void setTopRightPoint(DMDSPoint topRight) {
        this.topRightPoint = topRight;
    }

    /**
     * Sets the top left point
     *
     * @param topLeft the point
     */
    public void setTopLeft(Point topLeft) {
        this.topLeft = topLeft;
    }

    /**
     * Sets the top right point
     *
     * @param topRight the point
     */
    public void setTopRight(Point topRight) {
        this.topRight = topRight;
    }


    /**
     * Returns a string representation of this quadrangle
     *
     * @return the string
     */
    @Override
    public String toString() {
        // Only the Point fields are appended, so a quadrangle built from DMDSPoints prints null
        // for every corner.
        StringBuilder builder = new StringBuilder(StringTable.get(37154));
        builder.append(topLeft).append("'").
                append(StringTable.get(37155)).append(topRight).append("'").
                append(StringTable.get(37156)).append(bottomRight).append("'").
                append(StringTable.get(37157)).append(bottomLeft).append("'}");
        return builder.toString();
    }


    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields carry file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeParcelable records a null marker for a null field, so the unused corner set
        // survives the round trip as null.
        dest.writeParcelable(this.getTopLeft(), flags);
        dest.writeParcelable(this.getTopRight(), flags);
        dest.writeParcelable(this.getBottomRight(), flags);
        dest.writeParcelable(this.getBottomLeft(), flags);

        // The DMDSPoint corners are written in a different corner order from the Points. The
        // Parcel constructor relies on this exact sequence.
        dest.writeParcelable(this.getBottomRightPoint(), flags);
        dest.writeParcelable(this.getBottomLeftPoint(), flags);
        dest.writeParcelable(this.getTopLeftPoint(), flags);
        dest.writeParcelable(this.getTopRightPoint(), flags);
    }
}
