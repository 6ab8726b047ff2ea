/*
 * Configures and reads a native recognizer for the front of a Moroccan ID card. Each option and
 * each result value lives in native memory and is reached through a long context handle passed to
 * static native functions; the Java objects hold no data fields of their own beyond the Parcelable
 * creators. A recognizer allocates its native context first, then wraps the result context derived
 * from it in a Result, so both objects view one native recognizer. Options cover which text fields
 * to extract, which images to return, image DPI and encoding, glare detection and full-document
 * extension factors. Result getters read the extracted text, dates and images, and Parcelable
 * creators and serialize/deserialize move either object's state as native byte packs.
 */
package com.microblink.entities.recognizers.blinkid.morocco;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkid.imageoptions.FaceImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.FullDocumentImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.SignatureImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.DpiOptionsUtils;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FaceImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FullDocumentImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.SignatureImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeFaceImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeFullDocumentImagesOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeSignatureImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.FullDocumentImageExtensionOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.ImageExtensionFactors;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedFaceImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedFullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedSignatureImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.FaceImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.FullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.SignatureImageResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.results.date.DateResult;

import ns.StringTable;

/**
 * Recognizer used for scanning the front side of Moroccan ID cards.
 */
public final class MoroccoIdFrontRecognizer extends Recognizer<MoroccoIdFrontRecognizer.Result>
        implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions,
        FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions,
        SignatureImageOptions, SignatureImageDpiOptions, EncodeSignatureImageOptions {

    /**
     * Java view over a native result context, with no fields of its own. Every getter calls into
     * native code on every call and caches nothing, so two calls may see different values if
     * native state has changed in between.
     */
    public static final class Result extends com.microblink.entities.recognizers.Recognizer.Result
            implements FaceImageResult, EncodedFaceImageResult, FullDocumentImageResult,
            EncodedFullDocumentImageResult, SignatureImageResult, EncodedSignatureImageResult {
        
        /**
         * The handle is passed to the base Result. Every getter below later retrieves it through
         * getNativeContext and hands it to the matching native function.
         */
        public Result(long ptr) {
            super(ptr);
        }

        @NonNull
        @Override
        public String toString() {
            // Returns a fixed string-table entry with no argument taken from this object, so the
            // text never reflects the extracted fields.
            return StringTable.get(36192);
        }

        @Override
        public void destruct(long ptr) {
            // Frees the native result for the handle the caller supplies. The base class decides
            // when this runs; calling it again on the same handle would act on memory that has
            // already been released.
            nativeDestruct(ptr);
        }

        /**
         * Rebuilds a Result from a Parcel. A fresh native result is allocated first, so that
         * readFromParcel has a live context to restore data into.
         */
        @NonNull
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                Result obj = new Result(nativeConstruct());
                fillFromParcel(obj, in);
                return obj;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Delegates to the inherited readFromParcel. The Result must already wrap a constructed
         * native context, as CREATOR ensures.
         */
        public static void fillFromParcel(Result p_this, Parcel in) {
            p_this.readFromParcel(in);
        }

        /**
         * Native lifecycle for results: nativeConstruct returns a new handle, nativeCopy returns
         * an independent handle for clone, and the serialize pair packs and unpacks a context as
         * bytes.
         */
        private static native long nativeConstruct();
        private static native void nativeDestruct(long ptr);
        private static native byte[] nativeSerialize(long ptr);
        private static native void nativeDeserialize(long ptr, byte[] pack);
        private static native long nativeCopy(long ptr);

        /**
         * Field getters keyed by the result context. Text fields come back as String and dates as
         * DateResult objects.
         */
        private static native String nameNativeGet(long context);
        private static native String surnameNativeGet(long context);
        private static native String sexNativeGet(long context);
        private static native DateResult dateOfBirthNativeGet(long context);
        private static native String placeOfBirthNativeGet(long context);
        private static native DateResult dateOfExpiryNativeGet(long context);
        private static native String documentNumberNativeGet(long context);
        /**
         * Image getters return a native image handle, where 0 means no image; the encoded variants
         * return byte arrays.
         */
        private static native long faceImageNativeGet(long context);
        private static native byte[] encodedFaceImageNativeGet(long context);
        private static native long fullDocumentImageNativeGet(long context);
        private static native byte[] encodedFullDocumentImageNativeGet(long context);
        private static native long signatureImageNativeGet(long context);
        private static native byte[] encodedSignatureImageNativeGet(long context);

        /**
         * Get all names of the holder of ID.
         */
        @NonNull
        public String getName() {
            return nameNativeGet(getNativeContext());
        }

        /**
         * Get last names of the holder of ID.
         */
        @NonNull
        public String getSurname() {
            return surnameNativeGet(getNativeContext());
        }

        /**
         * Get sex of the holder of ID.
         */
        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        /**
         * Get date of birth of the holder of ID.
         */
        @NonNull
        public DateResult getDateOfBirth() {
            return dateOfBirthNativeGet(getNativeContext());
        }

        /**
         * Get place of birth of the holder of ID.
         */
        @NonNull
        public String getPlaceOfBirth() {
            return placeOfBirthNativeGet(getNativeContext());
        }

        /**
         * Get date of expiry.
         */
        @NonNull
        public DateResult getDateOfExpiry() {
            return dateOfExpiryNativeGet(getNativeContext());
        }

        /**
         * Get document number.
         */
        @NonNull
        public String getDocumentNumber() {
            return documentNumberNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFaceImage() {
            // A zero handle means there is no face image, so null is returned. Any other handle is
            // wrapped by ImageBuilder, which is given this Result along with the handle.
            long fImage = faceImageNativeGet(getNativeContext());
            if (fImage != 0) {
                Image face = ImageBuilder.buildImageFromNativeContext(fImage, true, this);
                return face;
            }
            return null;
        }

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // Returns the encoded face bytes straight from native code, with no conversion in
            // Java.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // Same zero-means-absent rule as the face image, applied to the full document image.
            long docImage = fullDocumentImageNativeGet(getNativeContext());
            if (docImage != 0) {
                return ImageBuilder.buildImageFromNativeContext(docImage, true, this);
            }
            return null;
        }

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getSignatureImage() {
            // Same zero-means-absent rule, applied to the signature image.
            long signatureImage = signatureImageNativeGet(getNativeContext());
            if (signatureImage != 0) {
                return ImageBuilder.buildImageFromNativeContext(signatureImage, true, this);
            }
            return null;
        }

        @NonNull
        @Override
        public byte[] getEncodedSignatureImage() {
            return encodedSignatureImageNativeGet(getNativeContext());
        }


        /**
         * Packs the whole native result into bytes. deserialize writes such bytes back into this
         * object's existing context rather than allocating a new one.
         */
        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            nativeDeserialize(getNativeContext(), data);
        }

        @Override
        @NonNull
        public Result clone() {
            // nativeCopy gives the clone its own native handle, so the copy does not share a
            // context with the original.
            return new Result(nativeCopy(getNativeContext()));
        }
    }

    /**
     * Frees the recognizer's native context for the given handle; the base class controls when
     * this is called.
     */
    @Override
    public void destruct(long ptr) {
        nativeDestruct(ptr);
    }

    static {
        // Loads the native library when the class is initialised, before any static native method
        // of this class can run. Without it, the first native call would fail with
        // UnsatisfiedLinkError.
        NativeLibraryLoader.ensureLoaded();
    }
    
    /**
     * Create a new <code>MoroccoIdFrontRecognizer</code>
     */
    public MoroccoIdFrontRecognizer() {
        // Allocates a native recognizer with nativeConstruct, then continues in the private
        // constructor that takes the new context.
        this(nativeConstruct());
    }

    /**
     * Derives the result context from the recognizer context through Entity, so the Result reads
     * what this recognizer produces. Both the public constructor and clone come through here.
     */
    private MoroccoIdFrontRecognizer(long nativeContext) {
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    /**
     * Used only by CREATOR. The Parcel goes to the base constructor together with a freshly
     * allocated context, so the saved state is restored into new native memory.
     */
    private MoroccoIdFrontRecognizer(Parcel in, long nativeContext) {
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), in);
    }

    /**
     * Serialises the recognizer's native settings, not its result, which Result.serialize handles
     * separately.
     */
    @Override
    @Nullable
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void deserialize(@NonNull byte[] data) {
        nativeDeserialize(getNativeContext(), data);
    }

    /**
     * Encoding switches for the three image kinds. Each value is stored only in native state and
     * read back from there.
     */
    @Override
    public void setEncodeFullDocumentImage(boolean encode) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encode);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeSignatureImage(boolean encode) {
        encodeSignatureImageNativeSet(getNativeContext(), encode);
    }

    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFaceImage(boolean encode) {
        encodeFaceImageNativeSet(getNativeContext(), encode);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    /**
     * Whether a full document image is produced. getFullDocumentImage on the Result returns null
     * when the native side supplies a zero handle.
     */
    @Override
    public void setReturnFullDocumentImage(boolean rdi) {
        returnFullDocumentImageNativeSet(getNativeContext(), rdi);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // The dpi is checked by checkDpiRange before the native setting is written, matching the
        // 100 to 400 range in the annotation. For example, 300 lies inside it, while 50 falls
        // outside.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // Extension factors cross into native code as a float array from serializeToArray. The
        // getter below rebuilds a new ImageExtensionFactors from the array that native code
        // returns on each call.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    public void setReturnSignatureImage(boolean rsi) {
        returnSignatureImageNativeSet(getNativeContext(), rsi);
    }

    @Override
    public boolean shouldReturnSignatureImage() {
        return returnSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setSignatureImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same range check as the full document DPI, applied before the signature setting is
        // written.
        DpiOptionsUtils.checkDpiRange(dpi);
        signatureImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getSignatureImageDpi() {
        return signatureImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFaceImage(boolean rfi) {
        returnFaceImageNativeSet(getNativeContext(), rfi);
    }

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same range check, applied before the face image DPI is written.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    /**
     * Glare detection is a single native flag set through the GlareDetectorOptions interface.
     */
    @Override
    public void setDetectGlare(boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    /**
     * Native functions for the recognizer itself, all keyed by its native context.
     * nativeConsumeResult is the only one here that also takes a result context.
     */
    private static native long nativeConstruct();
    private static native void nativeDestruct(long nativeContext);
    private static native byte[] nativeSerialize(long nativeContext);
    private static native void nativeDeserialize(long nativeContext, byte[] serializedFieldsDescription);
    private static native long nativeCopy(long nativeContext);
    private static native void nativeConsumeResult(long nativeContext, long resultContext);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);
    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);
    /**
     * Field-extraction flags. No implemented interface covers them, so they are reachable only
     * through the public set and should methods further down.
     */
    private static native boolean extractSexNativeGet(long nativeContext);
    private static native void extractSexNativeSet(long nativeContext, boolean extractSex);
    private static native boolean extractNameNativeGet(long nativeContext);
    private static native void extractNameNativeSet(long nativeContext, boolean extractName);
    private static native boolean extractSurnameNativeGet(long nativeContext);
    private static native void extractSurnameNativeSet(long nativeContext, boolean extractSurname);

    private static native boolean extractDateOfBirthNativeGet(long nativeContext);
    private static native void extractDateOfBirthNativeSet(long nativeContext, boolean extractDateOfBirth);
    private static native boolean extractDateOfExpiryNativeGet(long nativeContext);
    private static native void extractDateOfExpiryNativeSet(long nativeContext, boolean extractDateOfExpiry);
    private static native boolean extractPlaceOfBirthNativeGet(long nativeContext);
    private static native void extractPlaceOfBirthNativeSet(long nativeContext, boolean extractPlaceOfBirth);
    private static native int fullDocumentImageDpiNativeGet(long nativeContext);
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);
    private static native boolean returnSignatureImageNativeGet(long nativeContext);
    private static native void returnSignatureImageNativeSet(long nativeContext, boolean returnSignatureImage);
    private static native int signatureImageDpiNativeGet(long nativeContext);
    private static native void signatureImageDpiNativeSet(long nativeContext, int signatureImageDpi);
    private static native boolean returnFaceImageNativeGet(long nativeContext);
    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);
    private static native int faceImageDpiNativeGet(long nativeContext);
    private static native void faceImageDpiNativeSet(long nativeContext, int faceImageDpi);
    private static native boolean detectGlareNativeGet(long nativeContext);
    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);
    private static native boolean encodeSignatureImageNativeGet(long nativeContext);
    private static native void encodeSignatureImageNativeSet(long nativeContext, boolean encodeSignatureImage);
    private static native boolean encodeFaceImageNativeGet(long nativeContext);
    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encodeFaceImage);
    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] factors);
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    /**
     * Should name be extracted.
     */
    public void setExtractName(boolean extractName) {
        // Writes the flag straight to native state; nothing is stored in Java, so
        // shouldExtractName always reads the current native value.
        extractNameNativeSet(getNativeContext(), extractName);
    }

    /**
     * Returns whether name should be extracted.
     *
     * @return true if name is extracted, false otherwise.
     */
    public boolean shouldExtractName() {
        return extractNameNativeGet(getNativeContext());
    }

    /**
     * Should surname be extracted.
     */
    public void setExtractSurname(boolean extractSurname) {
        extractSurnameNativeSet(getNativeContext(), extractSurname);
    }

    /**
     * Returns whether surname should be extracted.
     *
     * @return true if surname is extracted, false otherwise.
     */
    public boolean shouldExtractSurname() {
        return extractSurnameNativeGet(getNativeContext());
    }

    /**
     * Should sex be extracted.
     */
    public void setExtractSex(boolean extractSex) {
        extractSexNativeSet(getNativeContext(), extractSex);
    }

    /**
     * Returns whether sex should be extracted.
     *
     * @return true if sex is extracted, false otherwise.
     */
    public boolean shouldExtractSex() {
        return extractSexNativeGet(getNativeContext());
    }

    /**
     * Should date of expiry be extracted
     */
    public void setExtractDateOfExpiry(boolean extractDateOfExpiry) {
        // Like the other extraction flags, this only changes native configuration and has no
        // Java-side effect.
        extractDateOfExpiryNativeSet(getNativeContext(), extractDateOfExpiry);
    }

    /**
     * Returns whether date of expiry should be extracted
     *
     * @return true if date of expiry is extracted, false otherwise.
     */
    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    /**
     * Should date of birth be extracted.
     */
    public void setExtractDateOfBirth(boolean extractDateOfBirth) {
        extractDateOfBirthNativeSet(getNativeContext(), extractDateOfBirth);
    }

    /**
     * Returns whether date of birth should be extracted
     *
     * @return true if date of birth is extracted, false otherwise.
     */
    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
    }

    /**
     * Should place of birth be extracted.
     */
    public void setExtractPlaceOfBirth(boolean extractPlaceOfBirth) {
        // The last extraction flag. Each setter in this group pairs with one should method that
        // reads back the same native value.
        extractPlaceOfBirthNativeSet(getNativeContext(), extractPlaceOfBirth);
    }

    /**
     * Returns whether place of birth should be extracted
     *
     * @return true if place of birth is extracted, false otherwise.
     */
    public boolean shouldExtractPlaceOfBirth() {
        return extractPlaceOfBirthNativeGet(getNativeContext());
    }

    /**
     * Copies result state into this recognizer from another entity, working on the native contexts
     * only.
     */
    @Override
    public void consumeResultFrom(@NonNull Entity other) {
        // Consuming from itself is a no-op, so native code is never handed a recognizer's own
        // result.
        if (this == other) {
            return;
        }

        // Any entity that is not this recognizer type is rejected with IllegalArgumentException.
        // Its message is a string-table entry.
        if (!(other instanceof MoroccoIdFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(38157));
        }

        // Passes this recognizer's context together with the other entity's result context. Both
        // must still be live native handles when this runs.
        nativeConsumeResult(getNativeContext(), other.getResult().getNativeContext());
    }

    @NonNull
    @Override
    public MoroccoIdFrontRecognizer clone() {
        // Copies the native recognizer, then builds the Java object through the private
        // constructor, so the clone's Result is derived from the copied context.
        return new MoroccoIdFrontRecognizer(nativeCopy(getNativeContext()));
    }

    /**
     * Allocates a new native context before construction, since the Parcel constructor restores
     * state into an existing context.
     */
    @NonNull
    public static final Parcelable.Creator<MoroccoIdFrontRecognizer> CREATOR = new Parcelable.Creator<MoroccoIdFrontRecognizer>() {
        @Override
        public MoroccoIdFrontRecognizer createFromParcel(Parcel in) {
            return new MoroccoIdFrontRecognizer(in, createNativeContext());
        }

        @Override
        public MoroccoIdFrontRecognizer[] newArray(int size) {
            return new MoroccoIdFrontRecognizer[size];
        }
    };

    /**
     * Public wrapper over nativeConstruct, so the anonymous CREATOR can allocate a context without
     * calling the private native function.
     */
    public static long createNativeContext() {
        return nativeConstruct();
    }
}
