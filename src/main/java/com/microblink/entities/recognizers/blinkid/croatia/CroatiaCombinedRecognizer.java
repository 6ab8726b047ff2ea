/*
 * Wraps a native document recognizer: every setting and every result field lives in native memory,
 * reached through a long context handle, and each Java method forwards to a matching static native
 * call. The recognizer's constructors take a native context, then build a nested Result around the
 * result handle returned by Entity.nativeGetNativeResultContext for that context. Settings are
 * written straight through to native state and are never cached in Java. Results are read live
 * each time a getter is called. Parceling, cloning and byte serialization each create or refill
 * native state, and the static block loads the native library before any of this can run.
 */
package com.microblink.entities.recognizers.blinkid.croatia;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkid.CombinedRecognizer;
import com.microblink.entities.recognizers.blinkid.CombinedResult;
import com.microblink.entities.recognizers.blinkid.digitalsignature.DigitalSignatureOptions;
import com.microblink.entities.recognizers.blinkid.digitalsignature.DigitalSignatureResult;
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
import com.microblink.entities.recognizers.blinkid.imageresult.CombinedFullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedCombinedFullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedFaceImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedSignatureImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.FaceImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.SignatureImageResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.results.date.DateResult;

import ns.StringTable;

/**
 * Implements many option interfaces at once, but holds no Java fields of its own besides CREATOR;
 * each interface method is one native get or set on the same context, so all options share one
 * native object.
 */
public final class CroatiaCombinedRecognizer extends Recognizer<CroatiaCombinedRecognizer.Result> implements CombinedRecognizer, DigitalSignatureOptions,
        GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions,
        FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions, SignatureImageOptions, SignatureImageDpiOptions, EncodeSignatureImageOptions {

    /**
     * Assigned only in the static block below, after the native library is loaded, because
     * unparceling creates a native context at once.
     */
    public static final Parcelable.Creator<CroatiaCombinedRecognizer> CREATOR;

    /**
     * Class that holds the result of CroatiaCombinedRecognizer
     */
    public static final class Result extends Recognizer.Result implements CombinedResult, DigitalSignatureResult, FaceImageResult, EncodedFaceImageResult,
            CombinedFullDocumentImageResult, EncodedCombinedFullDocumentImageResult, SignatureImageResult, EncodedSignatureImageResult {

        /**
         * Restores a Result from a Parcel by making a fresh native result first and then reading
         * the parcel into it.
         */
        public static final Parcelable.Creator<Result> CREATOR;

        static {
            // The creator lives in a static block so it is built when Result is first loaded.
            CREATOR = new Parcelable.Creator<Result>() {
                @Override
                public Result createFromParcel(Parcel source) {
                    // results have a native part, so it is constructed first and then read from the parcel
                    Result result = new Result(nativeConstruct());
                    // The parcel is applied after construction, so readFromParcel works on an
                    // existing native result rather than creating one.
                    Result.readResultFromParcel(result, source);
                    return result;
                }

                @Override
                public Result[] newArray(int size) {
                    return new Result[size];
                }
            };
        }

        /**
         * Public static entry point that only delegates to the inherited readFromParcel on the
         * given result; both arguments must be non-null or the call fails with a
         * NullPointerException.
         */
        public static void readResultFromParcel(Result result, Parcel parcel) {
            result.readFromParcel(parcel);
        }

        @Override
        public void deserialize(@NonNull byte[] cereal) {
            // Overwrites the native state behind this same result in place; no new handle is made,
            // so Image objects and values read earlier are not refreshed.
            nativeDeserialize(getNativeContext(), cereal);
        }

        @Override
        public Result clone() {
            // Returns a Result around the handle from nativeCopy, not the handle of this result,
            // so later changes to one do not go through the other's context.
            return new Result(nativeCopy(getNativeContext()));
        }

        /**
         * The handle is passed to the base class, and every getter below reads through
         * getNativeContext, so a bad handle affects every accessor.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        /**
         * Each native getter below takes the result handle and returns one field; the
         * long-returning image getters give a native image pointer where 0 means no image.
         */
        private static native String citizenshipNativeGet(long nativeContext);

        private static native DateResult dateOfBirthNativeGet(long nativeContext);

        private static native DateResult dateOfExpiryNativeGet(long nativeContext);

        private static native boolean dateOfExpiryPermanentNativeGet(long nativeContext);

        private static native DateResult dateOfIssueNativeGet(long nativeContext);

        private static native byte[] digitalSignatureNativeGet(long nativeContext);

        private static native long digitalSignatureVersionNativeGet(long nativeContext);

        private static native boolean documentBilingualNativeGet(long nativeContext);

        private static native boolean documentDataMatchNativeGet(long nativeContext);

        private static native boolean documentForNonResidentNativeGet(long nativeContext);

        private static native String documentNumberNativeGet(long nativeContext);

        private static native byte[] encodedBackFullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        private static native byte[] encodedFrontFullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedSignatureImageNativeGet(long nativeContext);

        /**
         * Returns a raw native pointer rather than an Image; getFaceImage turns a non-zero value
         * into an Image.
         */
        private static native long faceImageNativeGet(long nativeContext);

        private static native String firstNameNativeGet(long nativeContext);

        private static native long fullDocumentBackImageNativeGet(long nativeContext);

        private static native long fullDocumentFrontImageNativeGet(long nativeContext);

        private static native String issuedByNativeGet(long nativeContext);

        private static native String lastNameNativeGet(long nativeContext);

        private static native boolean mrzVerifiedNativeGet(long nativeContext);

        /**
         * Creates an empty native result; used by the Parcelable creator before the parcel is
         * read.
         */
        private static native long nativeConstruct();

        private static native long nativeCopy(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] cerealData);

        /**
         * Releases a native result context; reached only through destroyNativeResultContext.
         */
        private static native void nativeDestruct(long nativeContext);

        private static native byte[] nativeSerialize(long nativeContext);

        private static native String oibNativeGet(long nativeContext);

        private static native String residenceNativeGet(long nativeContext);

        private static native boolean scanningFirstSideDoneNativeGet(long nativeContext);

        private static native String sexNativeGet(long nativeContext);

        private static native long signatureImageNativeGet(long nativeContext);

        /**
         * Called by the base class with the handle to free; it forwards that argument rather than
         * reading getNativeContext, so it works on whichever handle the base class passes.
         */
        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        /**
         * Get the oib.
         *
         * @return {@code String}
         */
        @NonNull
        public String getOib() {
            // Like every field getter here, this reads native memory on each call with no Java
            // copy, so the value can change after consumeResultFrom on the owning recognizer or
            // after deserializeResult.
            return oibNativeGet(getNativeContext());
        }

        /**
         * Get the documentNumber.
         *
         * @return {@code String}
         */
        @NonNull
        public String getDocumentNumber() {
            return documentNumberNativeGet(getNativeContext());
        }

        /**
         * Get the issuedBy.
         *
         * @return {@code String}
         */
        @NonNull
        public String getIssuedBy() {
            return issuedByNativeGet(getNativeContext());
        }

        /**
         * Get the lastName.
         *
         * @return {@code String}
         */
        @NonNull
        public String getLastName() {
            return lastNameNativeGet(getNativeContext());
        }

        /**
         * Get the firstName.
         *
         * @return {@code String}
         */
        @NonNull
        public String getFirstName() {
            return firstNameNativeGet(getNativeContext());
        }

        /**
         * Get the dateOfBirth.
         *
         * @return {@link DateResult}
         */
        @NonNull
        public DateResult getDateOfBirth() {
            // Returns a DateResult built on the native side for each call; no instance is kept in
            // this class.
            return dateOfBirthNativeGet(getNativeContext());
        }

        /**
         * Get the dateOfIssue.
         *
         * @return {@link DateResult}
         */
        @NonNull
        public DateResult getDateOfIssue() {
            return dateOfIssueNativeGet(getNativeContext());
        }

        /**
         * Get the dateOfExpiry.
         *
         * @return {@link DateResult}
         */
        @NonNull
        public DateResult getDateOfExpiry() {
            return dateOfExpiryNativeGet(getNativeContext());
        }

        /**
         * Get the citizenship.
         *
         * @return {@code String}
         */
        @NonNull
        public String getCitizenship() {
            return citizenshipNativeGet(getNativeContext());
        }

        /**
         * Get the sex.
         *
         * @return {@code String}
         */
        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        /**
         * Get the residence.
         *
         * @return {@code String}
         */
        @NonNull
        public String getResidence() {
            return residenceNativeGet(getNativeContext());
        }

        /**
         * Get {@link Image} containing document's face image.
         *
         * @return {@link Image} containing document's face, or {@code null} if there is none
         */
        @Override
        @Nullable
        public Image getFaceImage() {
            // A zero pointer means no face image is present, and the method returns null; callers
            // must check for null.
            long imagePtr = faceImageNativeGet(getNativeContext());
            if (imagePtr != 0L) {
                // The result object itself is passed along with the pointer when the Image is
                // built.
                return ImageBuilder.buildImageFromNativeContext(imagePtr, true, this);
            }
            return null;
        }

        /**
         * Get the encoded document face image.
         *
         * @return bytes of the encoded document face image
         */
        @Override
        @NonNull
        public byte[] getEncodedFaceImage() {
            // Marked @NonNull, so callers need no null check; the content of the bytes comes from
            // native encoding.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        /**
         * Get the mrzVerified.
         *
         * @return {@code boolean}
         */
        public boolean isMrzVerified() {
            return mrzVerifiedNativeGet(getNativeContext());
        }

        /**
         * Get the dateOfExpiryPermanent.
         *
         * @return {@code boolean}
         */
        public boolean isDateOfExpiryPermanent() {
            // Read straight from native state; this flag is separate from getDateOfExpiry.
            return dateOfExpiryPermanentNativeGet(getNativeContext());
        }

        /**
         * Get the documentForNonResident.
         *
         * @return {@code boolean}
         */
        public boolean isDocumentForNonResident() {
            return documentForNonResidentNativeGet(getNativeContext());
        }

        /**
         * Get the documentBilingual.
         *
         * @return {@code boolean}
         */
        public boolean isDocumentBilingual() {
            return documentBilingualNativeGet(getNativeContext());
        }

        /**
         * Get the documentDataMatch.
         *
         * @return {@code boolean}
         */
        @Override
        public boolean isDocumentDataMatch() {
            // Comes from CombinedResult; the value is read from native state.
            return documentDataMatchNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public Image getFullDocumentFrontImage() {
            // Same zero-pointer rule as the face image: 0 gives null, anything else gives a new
            // Image.
            long imagePtr = fullDocumentFrontImageNativeGet(getNativeContext());
            if (imagePtr != 0L) {
                return ImageBuilder.buildImageFromNativeContext(imagePtr, true, this);
            }
            return null;
        }

        @Override
        @Nullable
        public Image getFullDocumentBackImage() {
            // Back-side image uses its own native getter; front and back can be present or absent
            // independently.
            long imagePtr = fullDocumentBackImageNativeGet(getNativeContext());
            if (imagePtr != 0L) {
                return ImageBuilder.buildImageFromNativeContext(imagePtr, true, this);
            }
            return null;
        }

        @Override
        @NonNull
        public byte[] getEncodedFrontFullDocumentImage() {
            // Front and back encoded images come from separate native getters, so each is read
            // with its own call.
            return encodedFrontFullDocumentImageNativeGet(getNativeContext());
        }

        @Override
        @NonNull
        public byte[] getEncodedBackFullDocumentImage() {
            return encodedBackFullDocumentImageNativeGet(getNativeContext());
        }

        @Override
        public boolean isScanningFirstSideDone() {
            // Part of CombinedResult; read live, so it can change between calls.
            return scanningFirstSideDoneNativeGet(getNativeContext());
        }

        @Override
        @NonNull
        public byte[] getDigitalSignature() {
            // Signature bytes and their version come from separate native calls, so the two reads
            // are not done as one step.
            return digitalSignatureNativeGet(getNativeContext());
        }

        @Override
        public long getDigitalSignatureVersion() {
            return digitalSignatureVersionNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public Image getSignatureImage() {
            // Same zero-pointer rule as the other image getters.
            long imagePtr = signatureImageNativeGet(getNativeContext());
            if (imagePtr != 0L) {
                return ImageBuilder.buildImageFromNativeContext(imagePtr, true, this);
            }
            return null;
        }

        @Override
        @NonNull
        public byte[] getEncodedSignatureImage() {
            return encodedSignatureImageNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public byte[] serialize() {
            // Marked @Nullable, unlike the field getters, so callers must handle a null array.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public String toString() {
            // Returns a fixed string from StringTable.get with a constant index; it does not
            // include any field of the result.
            return StringTable.get(9658);
        }
    }

    static {
        // Must run before the CREATOR is usable and before any native method, so it is the first
        // statement of the static block.
        NativeLibraryLoader.ensureLoaded();
        CREATOR = new Parcelable.Creator<CroatiaCombinedRecognizer>() {
            @Override
            public CroatiaCombinedRecognizer createFromParcel(Parcel source) {
                // A fresh native context is made first, then the private parcel constructor hands
                // the parcel to the base class to restore state into it.
                return new CroatiaCombinedRecognizer(source, createNativeContext());
            }

            @Override
            public CroatiaCombinedRecognizer[] newArray(int size) {
                return new CroatiaCombinedRecognizer[size];
            }
        };
    }

    /**
     * Creates native context and initializes it
     *
     * @return initialized native context for new recognizer
     */
    private static native long nativeConstruct();

    /**
     * Frees a recognizer context; reached only through destroyNativeContext.
     */
    private static native void nativeDestruct(long nativeContext);

    /**
     * Takes two handles: the context of this recognizer and the result context of another
     * recognizer, so the copy happens fully on the native side.
     */
    private static native void nativeConsumeResult(long nativeContext, long resultNativeContext);

    private static native byte[] nativeSerialize(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, byte[] cerealData);

    private static native long nativeCopy(long nativeContext);

    /**
     * The setter and getter pairs from here down all follow one pattern: the first argument is the
     * recognizer handle and the value is stored only natively.
     */
    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encode);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);

    private static native boolean returnFaceImageNativeGet(long nativeContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encode);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int dpi);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    /**
     * Extension factors cross the native boundary as a float array; the object form is built and
     * taken apart in the Java wrappers.
     */
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] fullDocumentImageExtensionFactors);

    private static native void signResultNativeSet(long nativeContext, boolean signResult);

    private static native boolean signResultNativeGet(long nativeContext);

    private static native void encodeSignatureImageNativeSet(long nativeContext, boolean encode);

    private static native boolean encodeSignatureImageNativeGet(long nativeContext);

    private static native void returnSignatureImageNativeSet(long nativeContext, boolean returnSignatureImage);

    private static native boolean returnSignatureImageNativeGet(long nativeContext);

    private static native void signatureImageDpiNativeSet(long nativeContext, int dpi);

    private static native int signatureImageDpiNativeGet(long nativeContext);

    private static native void faceImageDpiNativeSet(long nativeContext, int dpi);

    private static native int faceImageDpiNativeGet(long nativeContext);

    private static native void extractFirstNameNativeSet(long nativeContext, boolean extractFirstName);

    private static native boolean extractFirstNameNativeGet(long nativeContext);

    private static native void extractLastNameNativeSet(long nativeContext, boolean extractLastName);

    private static native boolean extractLastNameNativeGet(long nativeContext);

    private static native void extractDateOfBirthNativeSet(long nativeContext, boolean extractDateOfBirth);

    private static native boolean extractDateOfBirthNativeGet(long nativeContext);

    private static native void extractDateOfIssueNativeSet(long nativeContext, boolean extractDateOfIssue);

    private static native boolean extractDateOfIssueNativeGet(long nativeContext);

    private static native void extractDateOfExpiryNativeSet(long nativeContext, boolean extractDateOfExpiry);

    private static native boolean extractDateOfExpiryNativeGet(long nativeContext);

    private static native void extractSexNativeSet(long nativeContext, boolean extractSex);

    private static native boolean extractSexNativeGet(long nativeContext);

    private static native void extractCitizenshipNativeSet(long nativeContext, boolean extractCitizenship);

    private static native boolean extractCitizenshipNativeGet(long nativeContext);

    private static native void extractIssuedByNativeSet(long nativeContext, boolean extractIssuedBy);

    private static native boolean extractIssuedByNativeGet(long nativeContext);

    private static native void extractResidenceNativeSet(long nativeContext, boolean extractResidence);

    private static native boolean extractResidenceNativeGet(long nativeContext);

    /**
     * Get the combinedResult.
     *
     * @return {@link CombinedResult}
     */
    @Nullable
    @Override
    public CombinedResult getCombinedResult() {
        // Returns the inherited getResult, so the result object is the same one the recognizer
        // wraps, typed as CombinedResult.
        return getResult();
    }

    @Override
    public void consumeResultFrom(@NonNull Entity r) {
        // Consuming from itself returns early, so the native call never gets a result context from
        // this same recognizer.
        if (this == r) {
            return;
        }

        // A null argument also fails instanceof, so null raises IllegalArgumentException, not
        // NullPointerException; any other recognizer type is rejected too.
        if (!(r instanceof CroatiaCombinedRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(32397));
        }

        CroatiaCombinedRecognizer recognizer = (CroatiaCombinedRecognizer) r;

        // The other recognizer's result handle is passed to native code, which writes into this
        // recognizer's native state; getters on this result will then show the new values.
        nativeConsumeResult(getNativeContext(), recognizer.getResult().getNativeContext());
    }

    /**
     * Every instance built here gets a Result around the result handle returned by
     * Entity.nativeGetNativeResultContext for the given context; the public constructor and clone
     * both come through here.
     */
    private CroatiaCombinedRecognizer(long nativeContext) {
        super(nativeContext, new CroatiaCombinedRecognizer.Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private CroatiaCombinedRecognizer(Parcel parcel, long nativeContext) {
        // Same as the context-only constructor, but the parcel also goes to the base class so
        // parceled settings are applied to the fresh native context.
        super(nativeContext, new CroatiaCombinedRecognizer.Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    public CroatiaCombinedRecognizer() {
        // Starts from a newly constructed native context, so all options hold whatever defaults
        // the native side sets.
        this(nativeConstruct());
    }

    public void setExtractFirstName(boolean extractFirstName) {
        // The extract flags from here down each write or read one native flag; nothing is stored
        // in Java, so a clone or parcel copy keeps them only through native state.
        extractFirstNameNativeSet(getNativeContext(), extractFirstName);
    }

    public boolean shouldExtractFirstName() {
        return extractFirstNameNativeGet(getNativeContext());
    }

    public void setExtractLastName(boolean extractLastName) {
        extractLastNameNativeSet(getNativeContext(), extractLastName);
    }

    public boolean shouldExtractLastName() {
        return extractLastNameNativeGet(getNativeContext());
    }

    public void setExtractDateOfBirth(boolean extractDateOfBirth) {
        extractDateOfBirthNativeSet(getNativeContext(), extractDateOfBirth);
    }

    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
    }

    public void setExtractDateOfIssue(boolean extractDateOfIssue) {
        extractDateOfIssueNativeSet(getNativeContext(), extractDateOfIssue);
    }

    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(getNativeContext());
    }

    public void setExtractDateOfExpiry(boolean extractDateOfExpiry) {
        extractDateOfExpiryNativeSet(getNativeContext(), extractDateOfExpiry);
    }

    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    public void setExtractSex(boolean extractSex) {
        extractSexNativeSet(getNativeContext(), extractSex);
    }

    public boolean shouldExtractSex() {
        return extractSexNativeGet(getNativeContext());
    }

    public void setExtractCitizenship(boolean extractCitizenship) {
        extractCitizenshipNativeSet(getNativeContext(), extractCitizenship);
    }

    public boolean shouldExtractCitizenship() {
        return extractCitizenshipNativeGet(getNativeContext());
    }

    public void setExtractIssuedBy(boolean extractIssuedBy) {
        extractIssuedByNativeSet(getNativeContext(), extractIssuedBy);
    }

    public boolean shouldExtractIssuedBy() {
        return extractIssuedByNativeGet(getNativeContext());
    }

    public void setExtractResidence(boolean extractResidence) {
        extractResidenceNativeSet(getNativeContext(), extractResidence);
    }

    public boolean shouldExtractResidence() {
        return extractResidenceNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        // Image and glare options from here down follow the same write-through pattern; the getter
        // always reflects native state, even after deserializeRecognizer.
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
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
    public void setDetectGlare(boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // The @IntRange annotation is only a lint hint and is not checked at runtime, so the value
        // goes through DpiOptionsUtils.checkDpiRange before the native write; for example 300 is
        // inside 100 to 400, while 50 is not.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors fullDocumentImageExtensionFactors) {
        // The factors are flattened with serializeToArray; the object passed in is not kept, so
        // later changes to it have no effect.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), fullDocumentImageExtensionFactors.serializeToArray());
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Each call rebuilds the factors from the native array through createFromArray instead of
        // returning the object passed to the setter.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    public void setSignResult(boolean signResult) {
        signResultNativeSet(getNativeContext(), signResult);
    }

    @Override
    public boolean shouldSignResult() {
        return signResultNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeSignatureImage(boolean encodeSignatureImage) {
        encodeSignatureImageNativeSet(getNativeContext(), encodeSignatureImage);
    }

    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnSignatureImage(boolean returnSignatureImage) {
        returnSignatureImageNativeSet(getNativeContext(), returnSignatureImage);
    }

    @Override
    public boolean shouldReturnSignatureImage() {
        return returnSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setSignatureImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same order as the full document DPI setter: check the range first, then write the native
        // value.
        DpiOptionsUtils.checkDpiRange(dpi);
        signatureImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getSignatureImageDpi() {
        return signatureImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same range check and then native write as the other DPI setters.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    @Override
    public CroatiaCombinedRecognizer clone() {
        // The copied context goes through the private constructor, so the clone also gets its own
        // Result around the result handle of the copy.
        return new CroatiaCombinedRecognizer(nativeCopy(getNativeContext()));
    }

    /**
     * Public so the Parcelable creator can build a context before unparceling; the caller gets a
     * raw handle that nothing here frees unless it is passed to a constructor.
     */
    public static long createNativeContext() {
        return nativeConstruct();
    }

    @Override
    @Nullable
    public byte[] serialize() {
        // Marked @Nullable, so callers must handle a null array before storing or sending it.
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void deserialize(@NonNull byte[] cereal) {
        // Refills the existing native context in place, so the same Result object then reads the
        // restored state.
        nativeDeserialize(getNativeContext(), cereal);
    }

    @Override
    public void destruct(long nativeContext) {
        // Frees the handle it is given rather than the one from getNativeContext, which lets the
        // base class choose which context to release.
        nativeDestruct(nativeContext);
    }
}
