/*
 * Holds a CurrentImageListener and forwards each Image passed to onFrameAvailable on to that
 * listener. It reads no fields, so its Result has no getters, and the result's serialize,
 * deserialize and destruct do nothing. consumeResultFrom only checks the argument's type. In a
 * parcel the listener is written ahead of the superclass data, and createFromParcel reads it back
 * first.
 */
package com.microblink.entities.recognizers.framegrabber;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.image.CurrentImageListener;
import com.microblink.image.Image;
import com.microblink.recognition.NativeLibraryLoader;

/**
 * A recognizer that reads nothing: the engine hands it every camera frame it processes, and it
 * gives each one to its {@link CurrentImageListener}. Its result stays Empty.
 */
public final class FrameGrabberRecognizer extends Recognizer<FrameGrabberRecognizer.Result> {

    static {
        NativeLibraryLoader.ensureLoaded();
    }

    @NonNull
    private final CurrentImageListener mFrameCallback;

    public FrameGrabberRecognizer(@NonNull CurrentImageListener frameCallback) {
        // nativeConstruct supplies the native context, and the listener is kept on the Java side.
        this(nativeConstruct(), frameCallback);
    }

    private FrameGrabberRecognizer(long nativeContext, @NonNull CurrentImageListener frameCallback) {
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
        mFrameCallback = frameCallback;
    }

    /** Called by the engine with each processed frame. */
    @SuppressWarnings("unused")
    void onFrameAvailable(@NonNull Image frame) {
        // The frame is handed on unchanged within the same call.
        mFrameCallback.onImageAvailable(frame);
    }

    @Override
    public FrameGrabberRecognizer clone() {
        // The clone gets a new native context, but it shares this same listener instance.
        return new FrameGrabberRecognizer(mFrameCallback);
    }

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        // With nothing to merge, the method only checks the type: itself or another grabber
        // passes, and any other entity throws IllegalArgumentException.
        if (this != anotherEntity && !(anotherEntity instanceof FrameGrabberRecognizer)) {
            throw new IllegalArgumentException("Parameter type has to be FrameGrabberRecognizer");
        }
    }

    @Override
    protected void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    @Override
    @Nullable
    protected byte[] serialize() {
        // No native state is turned into bytes; the listener is carried separately by
        // writeToParcel.
        return null;
    }

    @Override
    protected void deserialize(@NonNull byte[] serializedData) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable requires the listener to be Parcelable, and it must come before the
        // superclass data to match the read order in createFromParcel.
        dest.writeParcelable(mFrameCallback, flags);
        super.writeToParcel(dest, flags);
    }

    public static final Creator<FrameGrabberRecognizer> CREATOR = new Creator<FrameGrabberRecognizer>() {
        @Override
        public FrameGrabberRecognizer createFromParcel(Parcel in) {
            CurrentImageListener listener = in.readParcelable(FrameGrabberRecognizer.class.getClassLoader());
            FrameGrabberRecognizer grabber = new FrameGrabberRecognizer(listener);
            grabber.readFromParcel(in);
            return grabber;
        }

        @Override
        public FrameGrabberRecognizer[] newArray(int size) {
            return new FrameGrabberRecognizer[size];
        }
    };

    /** The grabber's result: it has no fields, only the native result state. */
    public static final class Result extends Recognizer.Result {

        Result(long nativeContext) {
            super(nativeContext);
        }

        @Override
        public Result clone() {
            // The clone wraps the same native handle instead of copying it.
            return new Result(getNativeContext());
        }

        @Override
        protected void destruct(long nativeContext) {
        }

        @Override
        @Nullable
        protected byte[] serialize() {
            return null;
        }

        @Override
        protected void deserialize(@NonNull byte[] serializedData) {
        }
    }

    private static native long nativeConstruct();

    private static native void nativeDestruct(long context);
}
