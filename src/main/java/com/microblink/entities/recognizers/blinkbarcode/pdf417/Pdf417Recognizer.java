/*
 * Exposes a native PDF417 reader in the same way as the other recognizers. Three reading options
 * are forwarded straight to the native recognizer. The Result reads its text, raw bytes and
 * uncertainty flag from the native result. Cloning and result transfer act on native contexts, and
 * a parceled recognizer starts from a freshly constructed native one.
 */
package com.microblink.entities.recognizers.blinkbarcode.pdf417;

import android.os.Parcel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.recognition.NativeLibraryLoader;

/**
 * Reads PDF417 barcodes.
 */
public final class Pdf417Recognizer extends Recognizer<Pdf417Recognizer.Result> {

    static {
        // Runs on first use of the class so the native library is present before any native method
        // here is called.
        NativeLibraryLoader.ensureLoaded();
    }

    public Pdf417Recognizer() {
        // The public constructor and clone both pass an already built native context to this
        // constructor.
        this(nativeConstruct());
    }

    Pdf417Recognizer(long nativeContext) {
        // The result is tied to the native result context of this recognizer's native context.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private Pdf417Recognizer(long nativeContext, @NonNull Parcel parcel) {
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    public void setScanUncertain(boolean scanUncertain) {
        // Kept only on the native side, and shouldScanUncertain reads it back from there.
        scanUncertainNativeSet(getNativeContext(), scanUncertain);
    }

    public boolean shouldScanUncertain() {
        return scanUncertainNativeGet(getNativeContext());
    }

    private static native void scanUncertainNativeSet(long context, boolean scanUncertain);

    private static native boolean scanUncertainNativeGet(long context);

    public void setNullQuietZoneAllowed(boolean nullQuietZoneAllowed) {
        // Like the other options, this writes to the native recognizer with no Java copy.
        nullQuietZoneAllowedNativeSet(getNativeContext(), nullQuietZoneAllowed);
    }

    public boolean shouldNullQuietZoneAllowed() {
        return nullQuietZoneAllowedNativeGet(getNativeContext());
    }

    private static native void nullQuietZoneAllowedNativeSet(long context, boolean nullQuietZoneAllowed);

    private static native boolean nullQuietZoneAllowedNativeGet(long context);

    public void setScanInverse(boolean scanInverse) {
        // setScanInverse and shouldScanInverse follow the same native set and get pattern.
        scanInverseNativeSet(getNativeContext(), scanInverse);
    }

    public boolean shouldScanInverse() {
        return scanInverseNativeGet(getNativeContext());
    }

    private static native void scanInverseNativeSet(long context, boolean scanInverse);

    private static native boolean scanInverseNativeGet(long context);

    @Override
    public Pdf417Recognizer clone() {
        // Wraps the new native context from nativeCopy, so the clone does not share this one.
        return new Pdf417Recognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        if (this != anotherEntity) {
            // Only another Pdf417Recognizer is accepted, and passing this same object does
            // nothing.
            if (!(anotherEntity instanceof Pdf417Recognizer)) {
                throw new IllegalArgumentException("Parameter type has to be Pdf417Recognizer");
            }
            // The native side receives the other recognizer's result context.
            nativeConsumeResult(getNativeContext(), anotherEntity.getResult().getNativeContext());
        }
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

    public static final Creator<Pdf417Recognizer> CREATOR = new Creator<Pdf417Recognizer>() {
        @Override
        public Pdf417Recognizer createFromParcel(Parcel in) {
            // Builds a new native recognizer, then lets the superclass constructor read the parcel
            // into it.
            return new Pdf417Recognizer(nativeConstruct(), in);
        }

        @Override
        public Pdf417Recognizer[] newArray(int size) {
            return new Pdf417Recognizer[size];
        }
    };

    /** Result of {@link Pdf417Recognizer}. */
    public static final class Result extends Recognizer.Result {

        Result(long nativeContext) {
            super(nativeContext);
        }

        public String getStringData() {
            // Read from the native result on every call.
            return stringDataNativeGet(getNativeContext());
        }

        private static native String stringDataNativeGet(long context);

        public byte[] getRawData() {
            return rawDataNativeGet(getNativeContext());
        }

        private static native byte[] rawDataNativeGet(long context);

        public boolean isUncertain() {
            return isUncertainNativeGet(getNativeContext());
        }

        private static native boolean isUncertainNativeGet(long context);

        @Override
        public Result clone() {
            // A native copy of this result, wrapped in a new Result.
            return new Result(nativeCopy(getNativeContext()));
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

        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                // An empty native result is created first and then filled by readFromParcel.
                Result result = new Result(nativeConstruct());
                result.readFromParcel(in);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        private static native long nativeConstruct();

        private static native long nativeCopy(long context);

        private static native void nativeDestruct(long context);

        private static native byte[] nativeSerialize(long context);

        private static native void nativeDeserialize(long context, byte[] data);
    }

    private static native long nativeConstruct();

    private static native long nativeCopy(long context);

    private static native void nativeDestruct(long context);

    private static native void nativeConsumeResult(long context, long otherResultContext);

    private static native byte[] nativeSerialize(long context);

    private static native void nativeDeserialize(long context, byte[] data);
}
