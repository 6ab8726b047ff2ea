/*
 * Wraps a native recognizer for the front side of a United Arab Emirates ID card. All options live
 * in native memory behind a long handle: glare detection, face and full document images, each with
 * its own dpi and encode flag, extension factors, and whether to read the name and nationality.
 * Each Java accessor only forwards getNativeContext() to a static native method. The nested Result
 * wraps a result handle taken from the recognizer's handle and reads the ID number, name,
 * nationality, face image and full document image directly from native memory. The static
 * initializer loads the native library before any native method runs. Parcel, clone and
 * consumeResultFrom each give the new or target object its own handle, and only the result handle
 * of the source crosses over.
 */
package com.microblink.entities.recognizers.blinkid.unitedArabEmirates;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkid.imageoptions.FaceImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.FullDocumentImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.DpiOptionsUtils;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FaceImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FullDocumentImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeFaceImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeFullDocumentImagesOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.FullDocumentImageExtensionOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.ImageExtensionFactors;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedFaceImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedFullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.FaceImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.FullDocumentImageResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;

import ns.StringTable;

/**
 * Recognizer for the front side of the UAE ID documents.
 */
public final class UnitedArabEmiratesIdFrontRecognizer extends Recognizer<UnitedArabEmiratesIdFrontRecognizer.Result> implements GlareDetectorOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions {

    static {
        // Loads the native library when the class is first initialized, before CREATOR or any
        // constructor can reach a native method below.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Creates UnitedArabEmiratesIdFrontRecognizer from a parcel
     */
    public static final Parcelable.Creator<UnitedArabEmiratesIdFrontRecognizer> CREATOR = new Parcelable.Creator<UnitedArabEmiratesIdFrontRecognizer>() {
        public UnitedArabEmiratesIdFrontRecognizer createFromParcel(Parcel in) {
            // The new native handle is created before the superclass reads the Parcel onto it, so
            // the unparcelled recognizer never shares a handle with the one that was written.
            return new UnitedArabEmiratesIdFrontRecognizer(in, createNativeContext());
        }

        public UnitedArabEmiratesIdFrontRecognizer[] newArray(int size) {
            return new UnitedArabEmiratesIdFrontRecognizer[size];
        }
    };

    @Override
    public void destruct(long nativeContext) {
        // Frees the native settings behind the given handle; the handle must not be used with the
        // native methods here afterwards.
        nativeDestruct(nativeContext);
    }

    /**
     * Create new instance of UnitedArabEmiratesIdFrontRecognizer with default settings.
     */
    public UnitedArabEmiratesIdFrontRecognizer() {
        // Creates a handle holding native default settings; the private constructor then derives
        // the Result from that handle.
        this(nativeConstruct());
    }

    /**
     * Deserializes settings into this instance of UnitedArabEmiratesIdFrontRecognizer.
     *
     * @param bytes bytes containing serialized UnitedArabEmiratesIdFrontRecognizer settings
     */
    @Override
    public void deserialize(@NonNull byte[] bytes) {
        // Restores settings onto the current handle in place, so the Result built at construction
        // still wraps the same result handle.
        nativeDeserialize(getNativeContext(), bytes);
    }

    @Override
    public void consumeResultFrom(@NonNull Entity entity) {
        // The self check must come before the type check, so consuming from itself is a no-op and
        // never reaches native code.
        if (this == entity) {
            // no need to copy to self
            return;
        }
        // Only another front-side recognizer is accepted; the back-side recognizer or any other
        // Entity gets IllegalArgumentException with a StringTable message.
        if (!(entity instanceof UnitedArabEmiratesIdFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.getString(3632));
        }
        // Passes the source entity's result handle, not its settings handle, so only recognition
        // results are pulled into this recognizer.
        nativeConsumeResult(getNativeContext(), entity.getResult().getNativeContext());
    }

    private UnitedArabEmiratesIdFrontRecognizer(long nativeContext) {
        // The Result wraps the handle returned by nativeGetNativeResultContext for this
        // recognizer's handle and does not construct a native result of its own.
        super(nativeContext, new UnitedArabEmiratesIdFrontRecognizer.Result(nativeGetNativeResultContext(nativeContext)));
    }

    private UnitedArabEmiratesIdFrontRecognizer(Parcel in, long nativeContext) {
        // Identical to the handle-only constructor except that the Parcel goes to the superclass,
        // which restores the saved state onto the new handle.
        super(nativeContext, new UnitedArabEmiratesIdFrontRecognizer.Result(nativeGetNativeResultContext(nativeContext)), in);
    }

    @Override
    public UnitedArabEmiratesIdFrontRecognizer clone() {
        // Builds the clone around the handle from nativeCopy, so the clone's Result is derived
        // from that handle and not from this one.
        return new UnitedArabEmiratesIdFrontRecognizer(nativeCopy(getNativeContext()));
    }

    /**
     * Creates a new native context for this recognizer.
     */
    public static long createNativeContext() {
        // Static so CREATOR can obtain a handle before any instance exists; each call yields a new
        // handle.
        return nativeConstruct();
    }

    private static native long nativeConstruct();

    @Nullable
    @Override
    public byte[] serialize() {
        // Produces the byte form that deserialize() takes to restore settings on another
        // front-side recognizer.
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
    public void setReturnFaceImage(boolean returnFaceImage) {
        // Stores only the flag; the extracted face is read later through Result.getFaceImage or,
        // when encoding is on, Result.getEncodedFaceImage.
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // The face dpi is checked against the same 100 to 400 bounds declared by @IntRange before
        // the native write; for example, 250 is stored as given.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFaceImage(boolean encodeImages) {
        // Controls only the face image; full document image encoding is a separate flag set by
        // setEncodeFullDocumentImage.
        encodeFaceImageNativeSet(getNativeContext(), encodeImages);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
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
        // Uses the same range check as the face dpi, but the two values are stored separately on
        // the native side, so setting one leaves the other unchanged.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // The factors go to native code as a flat float array, and the getter rebuilds them with
        // createFromArray, so both sides rely on the same array layout.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Each call builds a new object from the native array, so changing the returned factors
        // does nothing until they are passed to the setter again.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    public void setEncodeFullDocumentImage(boolean encodeImages) {
        // Applies only to the full document image; the face image has its own encode flag.
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeImages);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Sets whether the recognizer shall extract the name or skip it.
     * @param extractName
     *   Whether the recognizer should skip or read the name.
     */
    public void setExtractName(boolean extractName) {
        // The flag is read by native code during recognition; Result.getName reads whatever the
        // native side stored for the name.
        extractNameNativeSet(getNativeContext(), extractName);
    }

    /**
     * Checks if the name should be extracted.
     * @return Whether the recognizer should extract the name.
     */
    public boolean shouldExtractName() {
        return extractNameNativeGet(getNativeContext());
    }

    /**
     * Sets whether the recognizer shall extract nationality or skip it.
     * @param extractNationality
     *   Whether the recognizer should skip or read nationality.
     */
    public void setExtractNationality(boolean extractNationality) {
        // Works like the name flag; Result.getNationality returns what the native side stored for
        // nationality.
        extractNationalityNativeSet(getNativeContext(), extractNationality);
    }

    /**
     * Checks if nationality should be extracted.
     * @return Whether the recognizer should extract nationality.
     */
    public boolean shouldExtractNationality() {
        return extractNationalityNativeGet(getNativeContext());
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

    private static native boolean returnFaceImageNativeGet(long nativeContext);

    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);

    private static native void faceImageDpiNativeSet(long nativeContext, int dpi);

    private static native int faceImageDpiNativeGet(long nativeContext);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encodeImages);

    private static native boolean extractNameNativeGet(long nativeContext);

    private static native void extractNameNativeSet(long nativeContext, boolean extractName);

    private static native boolean extractNationalityNativeGet(long nativeContext);

    private static native void extractNationalityNativeSet(long nativeContext, boolean extractNationality);

    /**
     * Result object for UnitedArabEmiratesIdFrontRecognizer recognizer
     */
    public static final class Result extends Recognizer.Result implements FullDocumentImageResult, EncodedFullDocumentImageResult, FaceImageResult, EncodedFaceImageResult {
        /**
         * Creates the result object
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            public Result createFromParcel(Parcel in) {

                // Unparcelling creates a new native result handle on its own rather than taking
                // one from a recognizer, then reads the parcel data onto it.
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
            // Calls readFromParcel inherited from Recognizer.Result, which writes onto the handle
            // the given result already wraps.
            result.readFromParcel(in);
        }

        @Override
        public void deserialize(@NonNull byte[] bytes) {
            // Overwrites the state behind the current handle with the serialized bytes; no new
            // handle is created.
            nativeDeserialize(getNativeContext(), bytes);
        }

        @Override
        public Result clone() {
            // Wraps the handle returned by nativeCopy, so the copy and this result hold different
            // handles.
            return new Result(nativeCopy(getNativeContext()));
        }
        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        /**
         * Gets the face as an image
         *
         * @return face as an image
         */
        @Nullable
        public Image getFaceImage() {
            // A handle of 0 means no face image; otherwise ImageBuilder wraps that handle, with
            // the true flag and this result passed along.
            long nativeFaceImage = faceImageNativeGet(getNativeContext());
            if (nativeFaceImage != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeFaceImage, true, this);
            } else {
                return null;
            }
        }

        /**
         * Gets the name if extracted
         *
         * @return the name if extracted
         */
        @NonNull
        public String getName() {
            // Read straight from native memory on every call, with no value kept on the Java side.
            return nameNativeGet(getNativeContext());
        }

        /**
         * Gets nationality if extracted
         *
         * @return nationality if extracted
         */
        @NonNull
        public String getNationality() {
            return nationalityNativeGet(getNativeContext());
        }

        /**
         * Gets ID Number
         *
         * @return ID number
         */
        @NonNull
        public String getIdNumber() {
            // Unlike name and nationality, this field has no extract flag on the recognizer side.
            return idNumberNativeGet(getNativeContext());
        }

        public Result(long nativeContext) {
            // Public so the parcel creator and clone can wrap an existing native result handle.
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
            // Returns a fixed StringTable entry that does not depend on the extracted fields, so
            // it is the same for every result.
            return StringTable.getString(12347);
        }

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // Fetched from native memory on every call; the face and full document images have
            // separate encoded byte arrays.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // Same handle check as getFaceImage: a handle of 0 means no image, and any other value
            // is wrapped by ImageBuilder with this result passed along.
            long nativeFullDocumentImage = fullDocumentImageNativeGet(getNativeContext());
            if (nativeFullDocumentImage != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeFullDocumentImage, true, this);
            } else {
                return null;
            }
        }

        private static native long faceImageNativeGet(long nativeContext);

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        private static native String nameNativeGet(long nativeContext);

        private static native String nationalityNativeGet(long nativeContext);

        private static native String idNumberNativeGet(long nativeContext);

        private static native long nativeConstruct();

        private static native void nativeDestruct(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] bytes);

        private static native byte[] nativeSerialize(long nativeContext);

        private static native long nativeCopy(long nativeContext);
    }
}
