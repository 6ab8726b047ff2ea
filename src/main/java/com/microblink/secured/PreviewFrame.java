/*
 * Contract for a camera preview frame: sharpness, timestamp and frame number, locking by id,
 * recycling and release, and setters for orientation and region of interest.
 */
package com.microblink.secured;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.microblink.hardware.orientation.Orientation;

public interface PreviewFrame {
    double getSharpness();

    long getTimestamp();

    long getFrameNumber();

    void release();

    boolean setLocked(long id);

    boolean isLocked();

    void clearMetadata();

    void recycle();

    void setOrientation(@NonNull Orientation deviceOrientation);

    void setRegionOfInterest(@NonNull RectF roi);

}
