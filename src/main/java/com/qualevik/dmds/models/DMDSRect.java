package com.qualevik.dmds.models;

import android.os.Parcel;
import android.os.Parcelable;

import strings.StringTable;

/**
 * Rectangle
 */
public class DMDSRect implements Parcelable {
    public static final Parcelable.Creator<DMDSRect> CREATOR = new Parcelable.Creator<DMDSRect>() {

        @Override
        public DMDSRect createFromParcel(Parcel parcel) {
            return new DMDSRect(parcel);
        }

        @Override
        public DMDSRect[] newArray(int size) {
            return new DMDSRect[size];
        }
    };
    /**
     * The fields are public and the setters only assign them. Negative, zero and NaN values are
     * all accepted here.
     */
    public float width = 0f;
    public float x = 0f;
    public float y = 0f;
    public float height = 0f;

    /**
     * Constructor
     *
     * @param width  Width of the document rectangle
     * @param x      x position of the document rectangle
     * @param y      y position of the document rectangle
     * @param height Height of the document rectangle
     */
    public DMDSRect(float width, float x, float y, float height) {
        // The argument order is width, x, y, height, not the usual x, y, width, height. Check the
        // positions at every call site.
        this.setWidth(width);
        this.setX(x);
        this.setY(y);
        this.setHeight(height);
    }

    /**
     * Parcel implementation of the constructor to hold a rectangle.
     *
     * @param parcel Parcel data
     */
    public DMDSRect(Parcel parcel) {
        // The floats come back in the order width, x, y, height. This must match writeToParcel, or
        // the values land in the wrong fields without any error.
        this.setWidth(parcel.readFloat());
        this.setX(parcel.readFloat());
        this.setY(parcel.readFloat());
        this.setHeight(parcel.readFloat());
    }

    /**
     * Returns the height of the rectangle
     *
     * @return the height
     */
    public float getHeight() {
        return height;
    }

    /**
     * Returns the width of the rectangle
     *
     * @return the width
     */
    public float getWidth() {
        return width;
    }


    /**
     * Returns the x position of the rectangle
     *
     * @return the x pos
     */
    public float getX() {
        return x;
    }

    /**
     * Returns the y position of the rectangle
     *
     * @return the y pos
     */
    public float getY() {
        return y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sets the height
     *
     * @param height the height
     */
    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        DMDSRect rect = (DMDSRect) obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike the ==
        // operator.
        if (Float.compare(rect.getWidth(), getWidth()) != 0)
            return false;

        if (Float.compare(rect.getX(), getX()) != 0)
            return false;

        if (Float.compare(rect.getY(), getY()) != 0)
            return false;

        if (Float.compare(rect.getHeight(), getHeight()) != 0)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = Float.floatToIntBits(getWidth());
        result = 31 * result + Float.floatToIntBits(getX());
        result = 31 * result + Float.floatToIntBits(getY());
        result = 31 * result + Float.floatToIntBits(getHeight());
        return result;
    }

    /**
     * Sets the width
     *
     * @param width the width
     */
    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Sets the x position
     *
     * @param x the x position
     */
    public void setX(float x) {
        this.x = x;
    }

    /**
     * Sets the y position
     *
     * @param y the y position
     */
    public void setY(float y) {
        this.y = y;
    }

    /**
     * Returns a string representation of this rect
     *
     * @return the string
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(StringTable.get(31873));
        builder.append(this.getWidth()).append("'").
                append(StringTable.get(31874)).append(this.getX()).append("'").
                append(StringTable.get(31875)).append(this.getY()).append("'").
                append(StringTable.get(31876)).append(this.getHeight()).append("'}");
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order width, x, y, height must stay identical to the reads in the Parcel
        // constructor.
        dest.writeFloat(width);
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeFloat(height);
    }

}
