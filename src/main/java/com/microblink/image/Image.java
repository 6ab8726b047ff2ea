/*
 * Wraps an image either as a native handle or as a Bitmap held in Java; size, pixels and copies
 * come from the bitmap when there is one, otherwise from the native side. Disposal frees the
 * native handle only for images without an owner, and finalization disposes as a fallback.
 */
package com.microblink.image;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.geometry.Rectangle;
import com.microblink.hardware.orientation.Orientation;

/**
 * An image held by the native engine (a frame or a part of a result). The pixels are read from the
 * native image as ARGB when converted; a parcel carries the converted bitmap, so an image that
 * crossed a parcel no longer needs the native side.
 */
public class Image implements Parcelable {

    /**
     * 0 means no native image; dispose sets it to 0, so a second dispose does nothing.
     */
    private long mNativeContext;
    /**
     * Non-null when another object owns the native image; such an image never destroys that image
     * itself.
     */
    @Nullable
    private final Object mOwner;
    @Nullable
    private Bitmap mBitmap;
    @NonNull
    private Orientation mOrientation = Orientation.ORIENTATION_UNKNOWN;
    @Nullable
    private Rectangle mRoi;

    Image(long nativeContext, @Nullable Object owner) {
        mNativeContext = nativeContext;
        mOwner = owner;
        // Orientation is read from the native image only when there is one; a 0 handle keeps
        // ORIENTATION_UNKNOWN.
        if (nativeContext != 0) {
            mOrientation = Orientation.fromInt(nativeGetOrientation(nativeContext));
        }
    }

    /** An image that holds the given pixels itself. */
    public Image(@NonNull Bitmap bitmap, @NonNull Orientation orientation) {
        mNativeContext = 0;
        mOwner = null;
        mBitmap = bitmap;
        mOrientation = orientation;
    }

    /**
     * Reads in the order writeToParcel writes: bitmap, orientation ordinal, region. The result has
     * no native handle.
     */
    Image(@NonNull Parcel in) {
        mNativeContext = 0;
        mOwner = null;
        mBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        mOrientation = Orientation.values()[in.readInt()];
        mRoi = in.readParcelable(Rectangle.class.getClassLoader());
    }

    public long getNativeContext() {
        return mNativeContext;
    }

    public int getWidth() {
        // The bitmap takes precedence over the native image; with neither, the size is 0.
        return mBitmap != null ? mBitmap.getWidth() : mNativeContext != 0 ? nativeGetWidth(mNativeContext) : 0;
    }

    public int getHeight() {
        return mBitmap != null ? mBitmap.getHeight() : mNativeContext != 0 ? nativeGetHeight(mNativeContext) : 0;
    }

    @NonNull
    public Orientation getImageOrientation() {
        return mOrientation;
    }

    public void setImageOrientation(@NonNull Orientation orientation) {
        mOrientation = orientation;
    }

    @Nullable
    public Rectangle getROI() {
        return mRoi;
    }

    public void setROI(@Nullable Rectangle roi) {
        mRoi = roi;
    }

    /**
     * The pixels as an ARGB_8888 bitmap, or null when the image holds none.
     */
    @Nullable
    public Bitmap convertToBitmap() {
        if (mBitmap != null) {
            return mBitmap;
        }
        if (mNativeContext == 0) {
            return null;
        }
        int width = nativeGetWidth(mNativeContext);
        int height = nativeGetHeight(mNativeContext);
        int[] pixels = nativeGetPixels(mNativeContext);
        // Rejects a native image with no size or too few pixels; a 100x50 image needs at least
        // 5000 values.
        if (width <= 0 || height <= 0 || pixels == null || pixels.length < width * height) {
            return null;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @NonNull
    public Image clone() {
        if (mNativeContext != 0) {
            // The copy has no owner, so disposing it frees its native image; its orientation is
            // read again from the native copy rather than taken from this object.
            Image copy = new Image(nativeCopy(mNativeContext), null);
            copy.mRoi = mRoi;
            return copy;
        }
        // A bitmap-backed image gets an immutable ARGB_8888 copy of its bitmap.
        Image copy = new Image(mBitmap != null ? mBitmap.copy(Bitmap.Config.ARGB_8888, false) : null, mOrientation);
        copy.mRoi = mRoi;
        return copy;
    }

    /** Releases the native image; an image owned by a result is released with the result. */
    public void dispose() {
        if (mNativeContext != 0 && mOwner == null) {
            nativeDestruct(mNativeContext);
        }
        mNativeContext = 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // convertToBitmap does not keep its result, so each write builds a new bitmap from the
        // native pixels.
        dest.writeParcelable(convertToBitmap(), flags);
        // The ordinal is written, not intValue, to match the parcel constructor's values() lookup.
        dest.writeInt(mOrientation.ordinal());
        dest.writeParcelable(mRoi, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }

    public static final Creator CREATOR = new ImageCreator();

    private static native int nativeGetWidth(long nativeContext);

    private static native int nativeGetHeight(long nativeContext);

    private static native int nativeGetOrientation(long nativeContext);

    private static native int[] nativeGetPixels(long nativeContext);

    private static native long nativeCopy(long nativeContext);

    private static native void nativeDestruct(long nativeContext);
}
