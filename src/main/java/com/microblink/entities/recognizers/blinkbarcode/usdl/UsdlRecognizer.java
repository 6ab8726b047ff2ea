/*
 * Exposes a native reader for driving licence barcodes. The two reading options are forwarded
 * straight to the native recognizer. Every Result getter asks the native result for its value,
 * including the dates, which arrive as DateResult objects built on the native side. Cloning,
 * result transfer and serialization call native functions on the contexts. A parceled recognizer
 * or result starts from a freshly constructed native one and then takes the parcel's state.
 */
package com.microblink.entities.recognizers.blinkbarcode.usdl;

import android.os.Parcel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.results.date.DateResult;

/**
 * Reads the PDF417 barcode of US and Canadian driving licences (AAMVA).
 */
public final class UsdlRecognizer extends Recognizer<UsdlRecognizer.Result> {

    static {
        // Runs on first use of the class so the native library is present before nativeConstruct
        // is called.
        NativeLibraryLoader.ensureLoaded();
    }

    public UsdlRecognizer() {
        this(nativeConstruct());
    }

    UsdlRecognizer(long nativeContext) {
        // The result wraps the native result context that belongs to this recognizer's native
        // context.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private UsdlRecognizer(long nativeContext, @NonNull Parcel parcel) {
        // Only CREATOR calls this, and the superclass constructor reads the parcel into the new
        // native recognizer.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    public void setUncertainDecoding(boolean uncertainDecoding) {
        // Kept only natively, and shouldUncertainDecoding reads it back from there.
        uncertainDecodingNativeSet(getNativeContext(), uncertainDecoding);
    }

    public boolean shouldUncertainDecoding() {
        return uncertainDecodingNativeGet(getNativeContext());
    }

    private static native void uncertainDecodingNativeSet(long context, boolean uncertainDecoding);

    private static native boolean uncertainDecodingNativeGet(long context);

    public void setNullQuietZoneAllowed(boolean nullQuietZoneAllowed) {
        // This option follows the same native set and get pattern.
        nullQuietZoneAllowedNativeSet(getNativeContext(), nullQuietZoneAllowed);
    }

    public boolean shouldNullQuietZoneAllowed() {
        return nullQuietZoneAllowedNativeGet(getNativeContext());
    }

    private static native void nullQuietZoneAllowedNativeSet(long context, boolean nullQuietZoneAllowed);

    private static native boolean nullQuietZoneAllowedNativeGet(long context);

    @Override
    public UsdlRecognizer clone() {
        // The clone wraps a native copy, not this recognizer's context.
        return new UsdlRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        if (this != anotherEntity) {
            // Only another UsdlRecognizer is accepted, and passing this same object does nothing.
            if (!(anotherEntity instanceof UsdlRecognizer)) {
                throw new IllegalArgumentException("Parameter type has to be UsdlRecognizer");
            }
            // Hands the other recognizer's result context to the native side.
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

    public static final Creator<UsdlRecognizer> CREATOR = new Creator<UsdlRecognizer>() {
        @Override
        public UsdlRecognizer createFromParcel(Parcel in) {
            // A new native recognizer is built first and then filled from the parcel.
            return new UsdlRecognizer(nativeConstruct(), in);
        }

        @Override
        public UsdlRecognizer[] newArray(int size) {
            return new UsdlRecognizer[size];
        }
    };

    /** Result of {@link UsdlRecognizer}. */
    public static final class Result extends Recognizer.Result {

        Result(long nativeContext) {
            super(nativeContext);
        }

        /** The raw value of one barcode field, or null when the barcode has none. */
        @Nullable
        public String getField(@NonNull UsdlKeys key) {
            // The key goes to the native side as its ordinal, so EyeColor is sent as 2 and
            // NonResident as 10. Reordering UsdlKeys changes which field each key reads.
            return fieldNativeGet(getNativeContext(), key.ordinal());
        }

        private static native String fieldNativeGet(long context, int key);

        public String getFirstName() {
            // Each name getter, like the address, sex and document getters below, reads from the
            // native result on every call.
            return firstNameNativeGet(getNativeContext());
        }

        private static native String firstNameNativeGet(long context);

        public String getLastName() {
            return lastNameNativeGet(getNativeContext());
        }

        private static native String lastNameNativeGet(long context);

        public String getFullName() {
            return fullNameNativeGet(getNativeContext());
        }

        private static native String fullNameNativeGet(long context);

        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        private static native String sexNativeGet(long context);

        public String getAddress() {
            return addressNativeGet(getNativeContext());
        }

        private static native String addressNativeGet(long context);

        public String getVehicleClass() {
            return vehicleClassNativeGet(getNativeContext());
        }

        private static native String vehicleClassNativeGet(long context);

        public String getDocumentNumber() {
            return documentNumberNativeGet(getNativeContext());
        }

        private static native String documentNumberNativeGet(long context);

        public DateResult getDateOfBirth() {
            // The DateResult object comes directly from the native call.
            return dateOfBirthNativeGet(getNativeContext());
        }

        private static native DateResult dateOfBirthNativeGet(long context);

        public DateResult getDateOfIssue() {
            return dateOfIssueNativeGet(getNativeContext());
        }

        private static native DateResult dateOfIssueNativeGet(long context);

        public DateResult getDateOfExpiry() {
            return dateOfExpiryNativeGet(getNativeContext());
        }

        private static native DateResult dateOfExpiryNativeGet(long context);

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
            // Bytes come from the native result, and deserialize writes them back into the
            // existing context.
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
