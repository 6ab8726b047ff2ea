/*
 * Wraps a native recognizer for the back side of a Nigerian voter ID, held as a long handle, and
 * forwards each setting getter and setter to a static native method along with that handle. The
 * nested Result wraps a native result context, and its getters read the barcode data, names, sex,
 * date of birth, address and document images straight from native memory on each call.
 * Construction, cloning and parceling each pair a native recognizer handle with a Result built
 * from the handle that nativeGetNativeResultContext returns for it. The static initializer loads
 * the native library before any native method runs.
 */
package com.microblink.entities.recognizers.blinkid.nigeria;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkid.imageoptions.FullDocumentImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.DpiOptionsUtils;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FullDocumentImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeFullDocumentImagesOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.FullDocumentImageExtensionOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.ImageExtensionFactors;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedFullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.FullDocumentImageResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.results.date.DateResult;

import ns.StringTable;

/**
 * A native recognizer which recognizes the back side of Nigerian Voter Id.
 * <p>
 * This recognizer can be customized.
 */
public final class NigeriaVoterIdBackRecognizer extends Recognizer<NigeriaVoterIdBackRecognizer.Result> implements
        GlareDetectorOptions,
        FullDocumentImageOptions,
        FullDocumentImageDpiOptions,
        FullDocumentImageExtensionOptions,
        EncodeFullDocumentImagesOptions {

    /**
     * Result of NigeriaVoterIdBackRecognizer recognizer.
     */
    public static final class Result extends Recognizer.Result implements
            FullDocumentImageResult,
            EncodedFullDocumentImageResult {

        /**
         * A new native result is constructed first, so the parcel contents are read into a Result
         * that already has a native context.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                Result result = new Result(Result.nativeConstruct());
                Result.populateFromParcel(result, in);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Only wraps an existing native result context; no native object is created here.
         */
        public Result(long nativeContext) { super(nativeContext); }

        /**
         * Returns the raw content of barcode on the back of the Nigerian Voter Id.
         *
         * @return raw content of barcode on the back of the Nigerian Voter Id.
         */
        @NonNull
        public String getRawBarcodeData() {
            // Each getter queries native memory on every call, so values reflect the latest
            // recognition with no Java-side caching.
            return rawBarcodeDataNativeGet(getNativeContext());
        }

        /**
         * Returns the First Name from the Nigerian Voter Id.
         *
         * @return the first name
         */
        @NonNull
        public String getFirstName() {
            return firstNameNativeGet(getNativeContext());
        }

        /**
         * Returns the Surname from the Nigerian Voter Id.
         *
         * @return the surname
         */
        @NonNull
        public String getSurname() {
            return surnameNativeGet(getNativeContext());
        }

        /**
         * Returns the gender from the Nigerian Voter Id.
         *
         * @return the gender
         */
        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        /**
         * Returns the date of birth from the Nigerian Voter Id.
         *
         * @return the date of birth
         */
        @NonNull
        public DateResult getDateOfBirth() {
            // The DateResult object is produced by native code rather than assembled from strings
            // in Java.
            return dateOfBirthNativeGet(getNativeContext());
        }

        /**
         * Returns the address from the Nigerian Voter Id.
         *
         * @return the address
         */
        @NonNull
        public String getAddress() {
            return addressNativeGet(getNativeContext());
        }

        /**
         * May return null, as the annotation allows, so callers must check before storing the
         * bytes.
         */
        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] bytes) {
            nativeDeserialize(getNativeContext(), bytes);
        }

        @Override
        public Result clone() {
            // Wraps the handle returned by nativeCopy in a new Result instead of reusing this
            // result's context.
            return new Result(nativeCopy(getNativeContext()));
        }

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // A zero handle signals that native code holds no full document image, in which case
            // null is returned below.
            long imgNativeContext = fullDocumentImageNativeGet(getNativeContext());
            if (imgNativeContext != 0) {
                // Builds the Image from the native handle, passing true and this result as its
                // owner argument.
                return ImageBuilder.buildImageFromNativeContext(imgNativeContext, true, this);
            }
            return null;
        }

        private static native long nativeConstruct();

        private static native void nativeDeserialize(long nativeContext, byte[] serializedResult);

        private static native long nativeCopy(long nativeContext);

        private static native byte[] nativeSerialize(long nativeContext);

        private static native void nativeDestruct(long nativeContext);

        private static native String rawBarcodeDataNativeGet(long nativeContext);

        private static native String firstNameNativeGet(long nativeContext);

        private static native String surnameNativeGet(long nativeContext);

        private static native String sexNativeGet(long nativeContext);

        private static native DateResult dateOfBirthNativeGet(long nativeContext);

        private static native String addressNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        /**
         * Releases the native result context passed in by the caller.
         */
        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        @Override
        public String toString() {
            // Returns a fixed string looked up from StringTable, not the recognized field values.
            return StringTable.get(40302);
        }


        /**
         * Used by CREATOR to fill a freshly constructed Result from a parcel.
         */
        public static void populateFromParcel(Result result, Parcel parcel) {
            result.readFromParcel(parcel);
        }
    }


    /**
     * Creates a new instance of NigeriaVoterIdBackRecognizer recognizer with default settings.
     */
    public NigeriaVoterIdBackRecognizer() {
        // Creates a native recognizer, then the private constructor binds a Result to that
        // recognizer's native result context.
        this(nativeConstruct());
    }

    @Override
    @Nullable
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void deserialize(@NonNull byte[] serializedRecognizer) {
        nativeDeserialize(getNativeContext(), serializedRecognizer);
    }

    @Override
    public NigeriaVoterIdBackRecognizer clone() {
        // The copied native handle goes through the private constructor, so the clone gets its own
        // Result bound to the copy's result context.
        return new NigeriaVoterIdBackRecognizer(nativeCopy(getNativeContext()));
    }

    /**
     * Used by CREATOR with a freshly created handle; the base class receives the parcel along with
     * the handle and result.
     */
    private NigeriaVoterIdBackRecognizer(Parcel parcel, long nativeContext) {
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)), parcel);
    }

    /**
     * Every path that creates a recognizer ends here or in the parcel constructor, so recognizer
     * and Result are always paired from the same native handle.
     */
    private NigeriaVoterIdBackRecognizer(long nativeContext) {
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)));
    }

    /**
     * Creates a native instance of NigeriaVoterIdBackRecognizer recognizer.
     * @return the pointer to native instance recognizer
     */
    public static long createNativeHandle() {
        // Returns a raw native handle that is not yet wrapped; CREATOR passes it to the parcel
        // constructor.
        return nativeConstruct();
    }

    private static native long nativeConstruct();

    private static native void nativeDeserialize(long nativeContext, byte[] serializedRecognizer);

    private static native long nativeCopy(long nativeContext);

    private static native byte[] nativeSerialize(long nativeContext);

    private static native void nativeDestruct(long nativeContext);

    private static native void nativeConsumeResult(long nativeContext, long resultCtx);

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean detect);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean enable);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int dpi);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encode);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] factorsArray);

    @Override
    public void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    @Override
    public void consumeResultFrom(@NonNull Entity source) {
        // Consuming from itself is a no-op, which also avoids copying a native result onto itself.
        if (this == source) {
            return;
        } else if (source instanceof NigeriaVoterIdBackRecognizer) {
            // Copies the source's native result into this recognizer's native context; only
            // another NigeriaVoterIdBackRecognizer is accepted.
            nativeConsumeResult(getNativeContext(), source.getResult().getNativeContext());
        } else {
            // Any other entity type is rejected with an IllegalArgumentException whose message
            // comes from StringTable.
            throw new IllegalArgumentException(StringTable.get(35362));
        }
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int fullDocumentImageDpi) {
        // The range check runs before the native setter; the @IntRange annotation declares 100 to
        // 400 dpi as the accepted range, so 300 is in range and 50 is not.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFullDocumentImage(boolean enable) {
        encodeFullDocumentImageNativeSet(getNativeContext(), enable);
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // The factors cross into native code as a float array; the getter below rebuilds them from
        // the array native code returns.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Reverses the serialization in the setter, so a set followed by a get yields factors
        // built from the same array layout.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    static {
        // Runs when the class is initialized, loading the native library before any static native
        // method can be called.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Creates a new native recognizer handle before reading the parcel, so the parcel data is
     * restored into a fresh native object.
     */
    public static final Parcelable.Creator<NigeriaVoterIdBackRecognizer> CREATOR = new Parcelable.Creator<NigeriaVoterIdBackRecognizer>() {
        @Override
        public NigeriaVoterIdBackRecognizer createFromParcel(Parcel in) {
            return new NigeriaVoterIdBackRecognizer(in, createNativeHandle());
        }

        @Override
        public NigeriaVoterIdBackRecognizer[] newArray(int size) {
            return new NigeriaVoterIdBackRecognizer[size];
        }
    };
}
