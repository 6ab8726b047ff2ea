package com.microblink.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base of every recognizer, parser, processor and detector: a Java handle on a native entity whose
 * settings live in the native context, plus the Result that wraps the native result context.
 * Parcelling writes the serialized settings and then the result; the parcel constructor reads them
 * back into a freshly constructed native context.
 */
public abstract class Entity<R extends Entity.Result> implements Parcelable {

    private long mNativeContext;
    private final R mResult;

    protected Entity(long nativeContext, @NonNull R result) {
        mNativeContext = nativeContext;
        mResult = result;
        result.mOwnsNativeContext = false;
    }

    protected Entity(long nativeContext, @NonNull R result, @NonNull Parcel parcel) {
        this(nativeContext, result);
        readFromParcel(parcel);
    }

    /** Result context that belongs to the given native entity context. */
    public static native long nativeGetNativeResultContext(long nativeContext);

    public final long getNativeContext() {
        return mNativeContext;
    }

    @NonNull
    public R getResult() {
        return mResult;
    }

    protected abstract void destruct(long nativeContext);

    @Nullable
    protected abstract byte[] serialize();

    protected abstract void deserialize(@NonNull byte[] serializedData);

    @Override
    public abstract Entity<R> clone();

    /** Copies the result of another entity of the same class into this one. */
    public abstract void consumeResultFrom(@NonNull Entity anotherEntity);

    protected void readFromParcel(@NonNull Parcel parcel) {
        byte[] data = parcel.createByteArray();
        if (data != null) {
            deserialize(data);
        }
        mResult.readFromParcel(parcel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(serialize());
        mResult.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (mNativeContext != 0) {
                destruct(mNativeContext);
                mNativeContext = 0;
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Result of an entity. The native result context is owned by the entity while the result
     * came from {@link Entity#getResult()}; a result made by clone or from a parcel owns its own.
     */
    public abstract static class Result implements Parcelable {

        private long mNativeContext;
        boolean mOwnsNativeContext = true;

        protected Result(long nativeContext) {
            mNativeContext = nativeContext;
        }

        public final long getNativeContext() {
            return mNativeContext;
        }

        protected abstract void destruct(long nativeContext);

        @Nullable
        protected abstract byte[] serialize();

        protected abstract void deserialize(@NonNull byte[] serializedData);

        @Override
        public abstract Result clone();

        protected void readFromParcel(@NonNull Parcel parcel) {
            byte[] data = parcel.createByteArray();
            if (data != null) {
                deserialize(data);
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByteArray(serialize());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        protected void finalize() throws Throwable {
            try {
                if (mOwnsNativeContext && mNativeContext != 0) {
                    destruct(mNativeContext);
                    mNativeContext = 0;
                }
            } finally {
                super.finalize();
            }
        }
    }
}
