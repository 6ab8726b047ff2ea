/*
 * Wraps a native recognizer for the back side of a United Arab Emirates ID card. Every setting
 * lives in native memory behind a long handle, and each Java setter or getter only forwards
 * getNativeContext() to a matching static native method, so the Java object never holds its own
 * copy of a setting. The nested Result wraps a second handle, which the private constructors take
 * from the recognizer's handle. Through it the Result exposes the MRZ data and the full document
 * image, both as a native-backed Image and as encoded bytes. The static initializer loads the
 * native library before any of these native methods can run.
 */
package com.microblink.entities.recognizers.blinkid.unitedArabEmirates;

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
import com.microblink.entities.recognizers.blinkid.mrtd.MrzResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;

import ns.StringTable;

/**
 * Recognizer for the back side of the UAE ID documents.
 */
public final class UnitedArabEmiratesIdBackRecognizer extends Recognizer<UnitedArabEmiratesIdBackRecognizer.Result> implements GlareDetectorOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {

    static {
        // Runs once when the class is first initialized, before CREATOR or any constructor is
        // reachable, so the native methods declared below are bound before their first call.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Creates UnitedArabEmiratesIdBackRecognizer from a parcel
     */
    public static final Parcelable.Creator<UnitedArabEmiratesIdBackRecognizer> CREATOR = new Parcelable.Creator<UnitedArabEmiratesIdBackRecognizer>() {
        public UnitedArabEmiratesIdBackRecognizer createFromParcel(Parcel in) {
            // A fresh native handle is built first, and the parcelled state is then applied to it
            // by the superclass constructor that takes the Parcel, so the restored recognizer
            // never reuses the handle of the instance that was written.
            return new UnitedArabEmiratesIdBackRecognizer(in, createNativeContext());
        }

        public UnitedArabEmiratesIdBackRecognizer[] newArray(int size) {
            return new UnitedArabEmiratesIdBackRecognizer[size];
        }
    };

    @Override
    public void destruct(long nativeContext) {
        // Releases the native settings behind the given handle; that handle must not be passed to
        // any other native method in this class afterwards.
        nativeDestruct(nativeContext);
    }

    /**
     * Create new instance of UnitedArabEmiratesIdBackRecognizer with default settings.
     */
    public UnitedArabEmiratesIdBackRecognizer() {
        // Builds a handle with native default settings and passes it to the private constructor,
        // which also derives the Result from it.
        this(nativeConstruct());
    }

    /**
     * Deserializes settings into this instance of UnitedArabEmiratesIdBackRecognizer.
     *
     * @param bytes bytes containing serialized UnitedArabEmiratesIdBackRecognizer settings
     */
    @Override
    public void deserialize(@NonNull byte[] bytes) {
        // Overwrites the settings in place on the existing handle rather than creating a new one,
        // so the Result keeps wrapping the same result handle.
        nativeDeserialize(getNativeContext(), bytes);
    }

    @Override
    public void consumeResultFrom(@NonNull Entity entity) {
        // The identity check comes first, so a recognizer asked to consume its own result returns
        // before the type check or any native copy runs.
        if (this == entity) {
            // no need to copy to self
            return;
        }
        // Only another instance of this exact recognizer class is accepted; any other Entity,
        // including the front-side recognizer, raises IllegalArgumentException with a message
        // taken from StringTable.
        if (!(entity instanceof UnitedArabEmiratesIdBackRecognizer)) {
            throw new IllegalArgumentException(StringTable.getString(42246));
        }
        // The source passed to native code is the other entity's result handle, not its settings
        // handle, so only result data moves into this recognizer.
        nativeConsumeResult(getNativeContext(), entity.getResult().getNativeContext());
    }

    private UnitedArabEmiratesIdBackRecognizer(long nativeContext) {
        // The Result is not natively constructed here; it wraps the handle that
        // nativeGetNativeResultContext takes from the recognizer's own handle.
        super(nativeContext, new UnitedArabEmiratesIdBackRecognizer.Result(nativeGetNativeResultContext(nativeContext)));
    }

    private UnitedArabEmiratesIdBackRecognizer(Parcel in, long nativeContext) {
        // Same wiring as the handle-only constructor, with the Parcel handed to the superclass so
        // it can restore state onto the new handle.
        super(nativeContext, new UnitedArabEmiratesIdBackRecognizer.Result(nativeGetNativeResultContext(nativeContext)), in);
    }

    @Override
    public UnitedArabEmiratesIdBackRecognizer clone() {
        // The clone wraps the handle returned by nativeCopy rather than this one, and the private
        // constructor derives its Result from that new handle.
        return new UnitedArabEmiratesIdBackRecognizer(nativeCopy(getNativeContext()));
    }

    /**
     * Creates a new native context for this recognizer.
     */
    public static long createNativeContext() {
        // Public and static, so CREATOR can build a handle before any instance exists; every call
        // produces a new handle.
        return nativeConstruct();
    }

    private static native long nativeConstruct();

    @Nullable
    @Override
    public byte[] serialize() {
        // The returned bytes are the form deserialize() accepts to restore settings onto another
        // instance of this recognizer.
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // The range check runs before the native write and matches the @IntRange bounds of 100 to
        // 400; for example, 300 passes and is stored unchanged.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // The factors cross into native code as a flat float array, and the getter rebuilds them
        // with createFromArray, so serializeToArray and createFromArray must agree on the array
        // layout.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Built from the native array on every call, so edits to the returned object take effect
        // only after it is passed back to setFullDocumentImageExtensionFactors.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    public void setEncodeFullDocumentImage(boolean encodeImages) {
        // Only the flag is stored here; encoded bytes are read later through
        // Result.getEncodedFullDocumentImage.
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeImages);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    private static native void nativeDestruct(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, byte[] bytes);

    private static native byte[] nativeSerialize(long nativeContext);

    private static native void nativeConsumeResult(long nativeContext, long nativeContextFrom);

    private static native long nativeCopy(long nativeContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocument);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeImages);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int dpi);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] extensionFactors);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    /**
     * Result object for UnitedArabEmiratesIdBackRecognizer recognizer
     */
    public static final class Result extends Recognizer.Result implements FullDocumentImageResult, EncodedFullDocumentImageResult {
        /**
         * Creates the result object
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            public Result createFromParcel(Parcel in) {

                // A parcelled Result gets its own newly constructed native result handle instead
                // of one derived from a recognizer, and the parcel data is then read onto that
                // handle.
                Result singleSideAnonymizedDocumentRecognizerResult = new Result(nativeConstruct());
                restoreFromParcel(singleSideAnonymizedDocumentRecognizerResult, in);
                return singleSideAnonymizedDocumentRecognizerResult;
            }

            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Reads the state of the given result from a parcel.
         */
        public static void restoreFromParcel(Result result, Parcel in) {
            // Delegates to readFromParcel inherited from Recognizer.Result, so the given result
            // must already wrap a native handle.
            result.readFromParcel(in);
        }

        @Override
        public void deserialize(@NonNull byte[] bytes) {
            // Replaces the result state on the current handle with the serialized bytes instead of
            // allocating a new handle.
            nativeDeserialize(getNativeContext(), bytes);
        }

        @Override
        public Result clone() {
            // The copy wraps the handle from nativeCopy, so it does not share this result's
            // handle.
            return new Result(nativeCopy(getNativeContext()));
        }
        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        /**
         * Gets the MRZ result containing information gathered from MRZ
         *
         * @return MRZ result with data read from MRZ
         */
        @Nullable
        public MrzResult getMrzResult() {
            // The MRZ data sits behind its own native handle, and a value of 0 means the native
            // side holds no MRZ result.
            long nativeMrzRes = mrzResultNativeGet(getNativeContext());
            if (nativeMrzRes != 0) {
                return new MrzResult(nativeMrzRes, this);
            } else {
                return null;
            }
        }

        public Result(long nativeContext) {
            // Public so the parcel creator and clone can wrap any existing result handle.
            super(nativeContext);
        }

        @Nullable
        @Override
        public byte[] serialize() {
            // These bytes can be restored with deserialize on another Result of this class.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public String toString() {
            // The text is a fixed StringTable entry rather than being built from field values, so
            // it is the same for every result.
            return StringTable.getString(19143);
        }

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            // Read from native memory on each call, with no caching on the Java side.
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // A handle of 0 means no image; any other value is wrapped by ImageBuilder together
            // with the true flag and this result.
            long nativeFullDocumentImage = fullDocumentImageNativeGet(getNativeContext());
            if (nativeFullDocumentImage != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeFullDocumentImage, true, this);
            } else {
                return null;
            }
        }

        private static native long mrzResultNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        private static native long nativeConstruct();

        private static native void nativeDestruct(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] bytes);

        private static native byte[] nativeSerialize(long nativeContext);

        private static native long nativeCopy(long nativeContext);
    }
}
