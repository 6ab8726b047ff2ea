package com.microblink.entities.detectors.quad.document;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Shape of a document the document detector looks for: its aspect ratio (height / width), its
 * physical width (inches, 0 when unknown) and, for landscape and portrait screens, the range of
 * sizes relative to the camera frame in which it is accepted.
 */
public final class DocumentSpecification implements Parcelable {

    private final double mAspectRatio;
    private final double mPhysicalWidthInches;
    private double mMinLandscapeScale = 0.0;
    private double mMaxLandscapeScale = 1.0;
    private double mMinPortraitScale = 0.0;
    private double mMaxPortraitScale = 1.0;

    public DocumentSpecification(double aspectRatio, double physicalWidthInches) {
        if (aspectRatio <= 0 || Double.isInfinite(aspectRatio) || Double.isNaN(aspectRatio)) {
            throw new IllegalArgumentException("Aspect ratio must be positive, was " + aspectRatio);
        }
        mAspectRatio = aspectRatio;
        mPhysicalWidthInches = physicalWidthInches;
    }

    private DocumentSpecification(Parcel in) {
        mAspectRatio = in.readDouble();
        mPhysicalWidthInches = in.readDouble();
        mMinLandscapeScale = in.readDouble();
        mMaxLandscapeScale = in.readDouble();
        mMinPortraitScale = in.readDouble();
        mMaxPortraitScale = in.readDouble();
    }

    @NonNull
    public static DocumentSpecification createFromPreset(@NonNull DocumentSpecificationPreset preset) {
        return new DocumentSpecification(preset.getAspectRatio(), preset.getPhysicalWidthInches());
    }

    public double getAspectRatio() {
        return mAspectRatio;
    }

    public double getPhysicalWidthInches() {
        return mPhysicalWidthInches;
    }

    /** Accepted size of the document, relative to the frame, on a landscape screen. */
    public void setLandscapeScale(double maxScale, double minScale) {
        checkScales(maxScale, minScale);
        mMaxLandscapeScale = maxScale;
        mMinLandscapeScale = minScale;
    }

    /** Accepted size of the document, relative to the frame, on a portrait screen. */
    public void setPortraitScale(double maxScale, double minScale) {
        checkScales(maxScale, minScale);
        mMaxPortraitScale = maxScale;
        mMinPortraitScale = minScale;
    }

    private static void checkScales(double maxScale, double minScale) {
        if (minScale < 0 || maxScale > 1 || minScale > maxScale) {
            throw new IllegalArgumentException("Scales must satisfy 0 <= min <= max <= 1, were " + minScale + ", " + maxScale);
        }
    }

    public double getMinLandscapeScale() {
        return mMinLandscapeScale;
    }

    public double getMaxLandscapeScale() {
        return mMaxLandscapeScale;
    }

    public double getMinPortraitScale() {
        return mMinPortraitScale;
    }

    public double getMaxPortraitScale() {
        return mMaxPortraitScale;
    }

    /** The form the native detector takes: ratio, width, then the four scales. */
    @NonNull
    double[] toArray() {
        return new double[]{mAspectRatio, mPhysicalWidthInches, mMinLandscapeScale, mMaxLandscapeScale, mMinPortraitScale, mMaxPortraitScale};
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mAspectRatio);
        dest.writeDouble(mPhysicalWidthInches);
        dest.writeDouble(mMinLandscapeScale);
        dest.writeDouble(mMaxLandscapeScale);
        dest.writeDouble(mMinPortraitScale);
        dest.writeDouble(mMaxPortraitScale);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DocumentSpecification> CREATOR = new Creator<DocumentSpecification>() {
        @Override
        public DocumentSpecification createFromParcel(Parcel in) {
            return new DocumentSpecification(in);
        }

        @Override
        public DocumentSpecification[] newArray(int size) {
            return new DocumentSpecification[size];
        }
    };
}
