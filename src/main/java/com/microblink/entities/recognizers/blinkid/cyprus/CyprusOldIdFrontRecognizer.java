/*
 * Wraps a native recognizer object that lives behind a long handle and configures text extraction,
 * face image and full document image output. Every setting is written to and read back from that
 * native object through static native calls that receive getNativeContext(), so no Java field
 * mirrors any setting. Each constructor gets the result handle owned by the native recognizer from
 * Entity.nativeGetNativeResultContext and wraps it in a Result, whose getters read the latest
 * native values on each call. Cloning uses nativeCopy, while unparcelling uses a fresh handle from
 * nativeConstruct. The static initializer loads the native library before any native call can run.
 */
package com.microblink.entities.recognizers.blinkid.cyprus;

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
 * Recognizer for old-style Cyprus ID front side.
 *
 */
public final class CyprusOldIdFrontRecognizer extends Recognizer<CyprusOldIdFrontRecognizer.Result> implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {

    /**
     * Each native accessor takes the recognizer handle first. Its value exists only in native
     * memory, so a getter returns whatever the native object currently holds.
     */
    private static native boolean extractSurnameNativeGet(long nativeContext);

    private static native void extractSurnameNativeSet(long nativeContext, boolean value);

    private static native boolean extractNameNativeGet(long nativeContext);

    private static native void extractNameNativeSet(long nativeContext, boolean value);

    private static native boolean extractDocumentNumberNativeGet(long nativeContext);

    private static native void extractDocumentNumberNativeSet(long nativeContext, boolean value);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void encodeFaceImageNativeSet(long nativeContext, boolean value);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean value);

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean value);

    /**
     * Face image DPI and full document image DPI are separate native values, each with its own
     * getter and setter.
     */
    private static native int faceImageDpiNativeGet(long nativeContext);

    private static native void faceImageDpiNativeSet(long nativeContext, int faceImageDpi);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);

    /**
     * Extension factors pass between Java and native code as a float array in the layout used by
     * ImageExtensionFactors.
     */
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] factors);

    private static native boolean returnFaceImageNativeGet(long nativeContext);

    private static native void returnFaceImageNativeSet(long nativeContext, boolean value);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean value);

    /**
     * Receives this recognizer's handle and the other recognizer's result handle.
     */
    private static native void nativeConsumeResult(long nativeContext, long consumableContext);

    private static native byte[] nativeSerialize(long nativeConstruct);

    private static native void nativeDeserialize(long nativeContext, byte[] array);

    /**
     * nativeConstruct creates a native recognizer with default settings, nativeCopy duplicates the
     * state behind a handle under a new one, and nativeDestruct frees the object behind the handle
     * it receives.
     */
    private static native long nativeConstruct();

    private static native void nativeDestruct(long classInstance);

    private static native long nativeCopy(long via);

    /**
     * Construct native object and return its handle.
     *
     * Internal usage only.
     *
     * @return handle to native object.
     */
    public static long constructNative() {
        // Static so CREATOR can obtain a handle before an instance exists.
        return nativeConstruct();
    }

    /**
     * Dispose of native object.
     *
     * Internal usage only.
     */
    @Override
    public void destruct(long nativeContext) {
        // Frees the handle passed in rather than this instance's own handle, so the caller decides
        // which object goes.
        nativeDestruct(nativeContext);
    }

    /**
     * Create new CyprusOldIdFrontRecognizer
     */
    public CyprusOldIdFrontRecognizer() {
        // Creates a native object with default settings; the private constructor then attaches the
        // matching Result.
        this(nativeConstruct());
    }

    /**
     * Create new copy of recognizer with its own state.
     *
     * @return new instance of copied recognizer.
     */
    @Override
    public CyprusOldIdFrontRecognizer clone() {
        // The clone works on its own native object and its own Result, so changes to one do not
        // appear in the other.
        return new CyprusOldIdFrontRecognizer(nativeCopy(getNativeContext()));
    }

    /**
     * Deserialize recognizer with previous state.
     *
     * @param array previous state of recognizer as byte array.
     */
    @Override
    public void deserialize(@NonNull byte[] array) {
        // Loads the saved state into the existing native object without changing its handle.
        nativeDeserialize(getNativeContext(), array);
    }

    /**
     * Consume result from another recognizer of the same type.
     *
     * Internal usage only.
     */
    @Override
    public void consumeResultFrom(@NonNull Entity other) {
        // Consuming from itself returns immediately and changes nothing.
        if (this == other) {
            return;
        }
        // Entities of any other type are rejected with IllegalArgumentException, using a message
        // from StringTable.
        if (!(other instanceof CyprusOldIdFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(39828));
        }
        // The second argument is the other recognizer's result handle, so the native side is given
        // that recognizer's result.
        nativeConsumeResult(getNativeContext(), other.getResult().getNativeContext());
    }

    /**
     * Create new CyprusOldIdFrontRecognizer from given native context.
     *
     * @param nativeContext handle to native object
     */
    private CyprusOldIdFrontRecognizer(long nativeContext) {
        // Binds the Result to the result handle owned by this native recognizer, so both wrap the
        // same native object.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    /**
     * Create new CyprusOldIdFrontRecognizer from given native context, while reading state from parcel.
     */
    private CyprusOldIdFrontRecognizer(Parcel parcel, long nativeContext) {
        // Like the handle-only constructor, but the base constructor also reads state from the
        // parcel; CREATOR calls it.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }


    /**
     * <p>
     * If set to true, surname field will be extracted.
     * </p>
     *
     * @param extractSurname Whether to extract surname
     */
    public void setExtractSurname(boolean extractSurname) {
        // The value is stored natively at once; shouldExtractSurname reads it back from there.
        extractSurnameNativeSet(getNativeContext(), extractSurname);
    }

    /**
     * <p>
     * Whether surname should be extracted.
     * </p>
     *
     * @return True if surname should be extracted, false otherwise.
     */
    public boolean shouldExtractSurname() {
        return extractSurnameNativeGet(getNativeContext());
    }

    /**
     * <p>
     * If set to true, name field will be extracted.
     * </p>
     *
     * @param extractName Whether to extract name
     */
    public void setExtractName(boolean extractName) {
        // Controls name extraction natively; Result.getName reads the extracted value.
        extractNameNativeSet(getNativeContext(), extractName);
    }

    /**
     * <p>
     * Whether name should be extracted.
     * </p>
     *
     * @return True if name should be extracted, false otherwise.
     */
    public boolean shouldExtractName() {
        return extractNameNativeGet(getNativeContext());
    }

    /**
     * <p>
     * If set to true, document number field will be extracted.
     * </p>
     *
     * @param extractDocumentNumber Whether to extract document number
     */
    public void setExtractDocumentNumber(boolean extractDocumentNumber) {
        // Controls document number extraction. The Result also exposes getIdNumber, which has no
        // matching extract flag in this class.
        extractDocumentNumberNativeSet(getNativeContext(), extractDocumentNumber);
    }

    /**
     * <p>
     * Whether document number should be extracted.
     * </p>
     *
     * @return True if document number should be extracted, false otherwise.
     */
    public boolean shouldExtractDocumentNumber() {
        return extractDocumentNumberNativeGet(getNativeContext());
    }

    @Override
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Rebuilds an ImageExtensionFactors object from the float array returned by the native
        // side.
        float[] factors = fullDocumentImageExtensionFactorsNativeGet(getNativeContext());
        return ImageExtensionFactors.createFromArray(factors);
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // serializeToArray produces the array that createFromArray turns back into factors in the
        // getter.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }

    /**
     * Set whether face image should be stored on scan result or not.
     *
     * Face Image is configurable via {@link FaceImageOptions} and {@link FaceImageDpiOptions} options groups.
     *
     * @param returnFaceImage - true if face image should be returned,
     *                                false otherwise.
     */
    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        // Only the flag is stored here; the face image DPI set through setFaceImageDpi applies to
        // the image it enables.
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    /**
     * Check if face image should be returned.
     *
     * Face Image is configurable via {@link FaceImageOptions} and {@link FaceImageDpiOptions} options groups.
     *
     * @return true if face image should be returned as part of
     * scanning result, false otherwise.
     */
    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    /**
     * Set whether full document image should be stored on scan result or not.
     *
     * Full Document Image is configurable via {@link FullDocumentImageOptions}, {@link FullDocumentImageDpiOptions}
     * and {@link FullDocumentImageExtensionOptions} options groups.
     *
     * @param returnFullDocumentImage true if document image should be returned,
     *                                false otherwise.
     */
    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        // The DPI and extension factor settings apply to the full document image enabled here.
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    /**
     * Check if full document image should be returned.
     *
     * Full Document Image is configurable via {@link FullDocumentImageOptions}, {@link FullDocumentImageDpiOptions}
     * and {@link FullDocumentImageExtensionOptions} options groups.
     *
     * @return true if full document image should be returned as part of
     * scanning result, false otherwise.
     */
    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * If set to true, face image will be encoded and returned
     * in various encoded image properties on scan result.
     *
     * @param encode whether to encode face image to byte[]
     */
    @Override
    public void setEncodeFaceImage(boolean encode) {
        // Enabling this is what fills the bytes returned by Result.getEncodedFaceImage.
        encodeFaceImageNativeSet(getNativeContext(), encode);
    }

    /**
     * Determines whether face image will be encoded and returned
     * in various encoded image properties on scan result.
     *
     * @return true if face image is being encoded and returned as byte[],
     * false otherwise.
     */
    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    /**
     * If set to true, full document image will be encoded and returned
     * in various encoded image properties on scan result.
     *
     * @param encode whether to encode full document image to byte[]
     */
    @Override
    public void setEncodeFullDocumentImage(boolean encode) {
        // Enabling this is what fills the bytes returned by Result.getEncodedFullDocumentImage.
        encodeFullDocumentImageNativeSet(getNativeContext(), encode);
    }

    /**
     * Determines whether full document image will be encoded and returned
     * in various encoded image properties on scan result.
     *
     * @return true if full document image is being encoded and returned as byte[],
     * false otherwise.
     */
    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * <p>
     * Enable/disable detection of glare present on image.
     * </p>
     *
     * @param detectGlare whether recognizer should detect glare
     */
    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Writes the glare flag into native state; no Java code here reads it.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    /**
     * Checks whether glare should be extracted during scanning session.
     *
     * @return true if glare should be extracted, false otherwise
     */
    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    /**
     * <p>
     * Sets DPI value that will be used for face image extraction (if enabled for extraction).
     * DPI must be in range of [100, 400].
     * </p>
     *
     * @param dpi DPI used for face image extraction
     */
    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // With the annotated range [100, 400], a value of 72 lies outside and 150 lies inside. The
        // native write runs only after checkDpiRange returns normally.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    /**
     * <p>
     * Current DPI set for face image extraction (if enabled for extraction).
     * </p>
     *
     * @return current DPI used for face image extraction
     */
    @Override
    public int getFaceImageDpi() {
        // Returns the face DPI stored natively, independent of the full document DPI.
        return faceImageDpiNativeGet(getNativeContext());
    }

    /**
     * <p>
     * Sets DPI value that will be used for full document image extraction (if enabled for extraction).
     * DPI must be in range of [100, 400].
     * </p>
     *
     * @param dpi DPI used for full document image extraction
     */
    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Applies the same range check as the face DPI setter before the native write.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    /**
     * <p>
     * Current DPI set for full document image extraction (if enabled for extraction).
     * </p>
     *
     * @return current DPI used for full document image extraction
     */
    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    @Nullable
    public byte[] serialize() {
        // Bytes produced natively; deserialize accepts this form.
        return nativeSerialize(getNativeContext());
    }

    /**
     * CyprusOldIdFrontRecognizer recognition result.
     *
     */
    public static final class Result extends com.microblink.entities.recognizers.Recognizer.Result implements FaceImageResult, EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult {

        /**
         * Each getter in this class queries the result handle on every call instead of caching
         * values in Java.
         */
        private static native String nameNativeGet(long nativeContext);

        private static native String surnameNativeGet(long nativeContext);

        private static native String documentNumberNativeGet(long nativeContext);

        /**
         * ID number is read separately from the document number; the two come from different
         * native getters.
         */
        private static native String idNumberNativeGet(long nativeContext);

        /**
         * The two image getters return native image handles, where 0 means no image.
         */
        private static native long faceImageNativeGet(long nativeContext);

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        private static native byte[] nativeSerialize(long nativeConstruct);

        private static native void nativeDeserialize(long nativeContext, byte[] array);

        private static native long nativeConstruct();

        private static native void nativeDestruct(long classInstance);

        private static native long nativeCopy(long via);

        /**
         * Dispose of native object.
         */
        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        /**
         * Create new clone of this result which has its own native context.
         *
         * @return new instance of equal result.
         */
        @Override
        public Result clone() {
            // nativeCopy gives the copy its own native result, separate from the recognizer's live
            // result.
            return new Result(nativeCopy(getNativeContext()));
        }

        /**
         * Method for internal usage only.
         *
         * Create new result from given native context.
         *
         * @param nativeContext - native context to initialize into
         */
        public Result(long nativeContext) {
            // Called by the recognizer's constructors with the recognizer's result handle, and by
            // CREATOR with a new handle.
            super(nativeContext);
        }

        /**
         * Get name.
         *
         * @return name
         */
        @NonNull
        public String getName() {
            // Returns the name as stored natively at the time of the call.
            return nameNativeGet(getNativeContext());
        }

        /**
         * Get surname.
         *
         * @return surname
         */
        @NonNull
        public String getSurname() {
            // Returns the surname as stored natively at the time of the call.
            return surnameNativeGet(getNativeContext());
        }

        /**
         * Get document number.
         *
         * @return document number
         */
        @NonNull
        public String getDocumentNumber() {
            // Returns the document number read from native state.
            return documentNumberNativeGet(getNativeContext());
        }

        /**
         * Get ID number.
         *
         * @return ID number
         */
        @NonNull
        public String getIdNumber() {
            // Read on each call from native state, like the other text getters.
            return idNumberNativeGet(getNativeContext());
        }

        @Override

        @Nullable
        public Image getFaceImage() {
            // A zero handle yields null. Otherwise ImageBuilder wraps the handle and also receives
            // this result.
            long nativeImage = faceImageNativeGet(getNativeContext());
            return nativeImage!= 0L ? ImageBuilder.buildImageFromNativeContext(nativeImage, true, this) : null;
        }

        @Override

        @Nullable
        public Image getFullDocumentImage() {
            // Uses the same null-on-zero rule as getFaceImage, but for the full document image
            // handle.
            long nativeImage = fullDocumentImageNativeGet(getNativeContext());
            return nativeImage != 0L ? ImageBuilder.buildImageFromNativeContext(nativeImage, true, this) : null;
        }

        @Override
        @NonNull
        public byte[] getEncodedFaceImage() {
            // Annotated non-null; its contents depend on the recognizer's face encoding flag.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            // Annotated non-null; its contents depend on the recognizer's full document encoding
            // flag.
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] array) {
            // Overwrites this result's native state in place with bytes produced by serialize.
            nativeDeserialize(getNativeContext(), array);
        }

        /**
         * Creates the native result before calling readFromParcel, because reading the parcel
         * fills an existing native object.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel source) {
                Result r = new Result(nativeConstruct());
                r.readFromParcel(source);
                return r;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        @Override
        public String toString() {
            // Returns a fixed StringTable text and never includes any extracted values.
            return StringTable.get(33906);
        }
    }

    /**
     * Calls constructNative before the constructor, because the parcel-reading base constructor
     * needs a live handle.
     */
    public static final Parcelable.Creator<CyprusOldIdFrontRecognizer> CREATOR = new Parcelable.Creator<CyprusOldIdFrontRecognizer>() {
        @Override
        public CyprusOldIdFrontRecognizer createFromParcel(Parcel source) {
            return new CyprusOldIdFrontRecognizer(source, constructNative());
        }

        @Override
        public CyprusOldIdFrontRecognizer[] newArray(int size) {
            return new CyprusOldIdFrontRecognizer[size];
        }
    };

    static {
        // Loads the native library when the class initialises, before any native method of this
        // class can be reached.
        NativeLibraryLoader.ensureLoaded();
    }
}
