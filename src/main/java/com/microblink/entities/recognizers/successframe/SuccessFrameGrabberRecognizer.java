/*
 * Wraps a slave recognizer so that a native grabber, built on the slave's native context, keeps
 * the frame on which the slave succeeded. The public constructor builds the native object first
 * and hands its context to the private one. The private one pairs a Result on the grabber's native
 * result with the slave's Java result. Result reports the slave's state and asks native code for
 * the success frame on each call. Cloning, consuming results and parceling each handle the slave
 * before the grabber's own native part.
 */
package com.microblink.entities.recognizers.successframe;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;

/**
 * Wraps another (slave) recognizer and keeps the camera frame on which the slave's result became
 * valid. Its result state is the slave's.
 */
public final class SuccessFrameGrabberRecognizer<T extends Recognizer> extends Recognizer<SuccessFrameGrabberRecognizer.Result> {

    static {
        // Loading runs in the static initializer, so the library is present before any constructor
        // or native method of this class is used.
        NativeLibraryLoader.ensureLoaded();
    }

    @NonNull
    private final T mSlaveRecognizer;

    public SuccessFrameGrabberRecognizer(@NonNull T slaveRecognizer) {
        // The grabber's native object is built from the slave's context before this object exists,
        // and its handle goes to the private constructor.
        this(nativeConstruct(slaveRecognizer.getNativeContext()), slaveRecognizer);
    }

    private SuccessFrameGrabberRecognizer(long nativeContext, @NonNull T slaveRecognizer) {
        // The Result holds whatever the slave's getResult returns and reads its state from it,
        // while its own native context comes from the new grabber.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext), (Recognizer.Result) slaveRecognizer.getResult()));
        mSlaveRecognizer = slaveRecognizer;
    }

    /** Declared here so the result keeps its type where the grabber is used as a raw type. */
    @NonNull
    @Override
    public Result getResult() {
        return super.getResult();
    }

    @NonNull
    public T getSlaveRecognizer() {
        return mSlaveRecognizer;
    }

    @Override
    @SuppressWarnings("unchecked")
    public SuccessFrameGrabberRecognizer<T> clone() {
        // The slave is cloned first, and the clone is constructed around the copy, so it wraps the
        // copied slave and not this one's.
        T slaveCopy = (T) mSlaveRecognizer.clone();
        return new SuccessFrameGrabberRecognizer<>(slaveCopy);
    }

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        // Consuming from itself does nothing; any other entity must be a grabber, or an
        // IllegalArgumentException is thrown.
        if (this != anotherEntity) {
            if (!(anotherEntity instanceof SuccessFrameGrabberRecognizer)) {
                throw new IllegalArgumentException("Parameter type has to be SuccessFrameGrabberRecognizer");
            }
            SuccessFrameGrabberRecognizer other = (SuccessFrameGrabberRecognizer) anotherEntity;
            // Slave results are merged first, then the native grabber takes what it needs from the
            // other grabber's result context.
            mSlaveRecognizer.consumeResultFrom(other.getSlaveRecognizer());
            nativeConsumeResult(getNativeContext(), other.getResult().getNativeContext());
        }
    }

    @Override
    protected void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    @Override
    @Nullable
    protected byte[] serialize() {
        // The grabber has no serialized data of its own; the result's data goes through
        // Result.serialize.
        return null;
    }

    @Override
    protected void deserialize(@NonNull byte[] serializedData) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The slave is written before the superclass data because createFromParcel needs the slave
        // to construct the grabber before readFromParcel can fill it.
        dest.writeParcelable(mSlaveRecognizer, flags);
        super.writeToParcel(dest, flags);
    }

    public static final Creator<SuccessFrameGrabberRecognizer> CREATOR = new Creator<SuccessFrameGrabberRecognizer>() {
        @Override
        public SuccessFrameGrabberRecognizer createFromParcel(Parcel in) {
            // Read first, in the same order writeToParcel wrote it, using this class's loader.
            Recognizer slave = in.readParcelable(SuccessFrameGrabberRecognizer.class.getClassLoader());
            SuccessFrameGrabberRecognizer grabber = new SuccessFrameGrabberRecognizer(slave);
            grabber.readFromParcel(in);
            return grabber;
        }

        @Override
        public SuccessFrameGrabberRecognizer[] newArray(int size) {
            return new SuccessFrameGrabberRecognizer[size];
        }
    };

    /** Result: the slave's state and the success frame. */
    public static final class Result extends Recognizer.Result {

        @NonNull
        private final Recognizer.Result mSlaveResult;

        Result(long nativeContext, @NonNull Recognizer.Result slaveResult) {
            super(nativeContext);
            mSlaveResult = slaveResult;
        }

        @NonNull
        public Recognizer.Result getSlaveResult() {
            return mSlaveResult;
        }

        @NonNull
        @Override
        public State getResultState() {
            // Success is judged by the slave's state alone, so the grabber is valid exactly when
            // the slave is.
            return mSlaveResult.getResultState();
        }

        /** The camera frame on which the slave's result became valid, or null before that. */
        @Nullable
        public Image getSuccessFrame() {
            // Native code is asked on every call, so a frame appears once the slave has succeeded;
            // a zero handle gives null.
            long image = nativeGetSuccessFrame(getNativeContext());
            return image != 0 ? ImageBuilder.buildImageFromNativeContext(image, true, this) : null;
        }

        @Override
        public Result clone() {
            // Both parts are copied: the native result and a clone of the slave's result, so the
            // copy does not share this one's slave result object.
            return new Result(nativeCopy(getNativeContext()), mSlaveResult.clone());
        }

        @Override
        protected void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        @Override
        @Nullable
        protected byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        @Override
        protected void deserialize(@NonNull byte[] serializedData) {
            nativeDeserialize(getNativeContext(), serializedData);
        }

        private static native long nativeGetSuccessFrame(long context);

        private static native long nativeCopy(long context);

        private static native void nativeDestruct(long context);

        private static native byte[] nativeSerialize(long context);

        private static native void nativeDeserialize(long context, byte[] data);
    }

    private static native long nativeConstruct(long slaveContext);

    private static native void nativeDestruct(long context);

    private static native void nativeConsumeResult(long context, long otherResultContext);
}
