/*
 * Wraps a native recognizer for the front of a driving licence, where every setting and every
 * result field lives in native memory behind a long context handle. Each Java method only forwards
 * that handle to a static native function, so no value is kept on the Java side. The recognizer's
 * native context owns a result context, and the nested Result is bound to it when the recognizer
 * is constructed, so result getters read what that native recognizer holds. Cloning, parceling and
 * byte serialization all go through native copies of this state.
 */
package com.microblink.entities.recognizers.blinkid.ireland;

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
 * Class that performs scanning of the Ireland driving license front.
 * {@link IrelandDlFrontRecognizer.Result} is result class for this recognizer.
 */
public final class IrelandDlFrontRecognizer extends Recognizer<IrelandDlFrontRecognizer.Result> implements
        GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions, FullDocumentImageOptions,
        FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions,
        SignatureImageOptions, SignatureImageDpiOptions, EncodeSignatureImageOptions {

    static {
        // Runs once when the class is initialised, before any of the static native methods below
        // can be called. Without the native library loaded, the first native call would fail with
        // an UnsatisfiedLinkError.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * {@link Parcelable} creator for the {@link IrelandDlFrontRecognizer} object.
     */
    public static final Parcelable.Creator<IrelandDlFrontRecognizer> CREATOR = new Parcelable.Creator<IrelandDlFrontRecognizer>() {
        // Unlike the public constructor, this path gets a fresh context from createNativeContext.
        // The parcel is then handed to the superclass constructor together with that context.
        @Override
        public IrelandDlFrontRecognizer createFromParcel(Parcel source) {
            return new IrelandDlFrontRecognizer(source, createNativeContext());
        }

        // Only allocates the array; the elements stay null.
        @Override
        public IrelandDlFrontRecognizer[] newArray(int size) {
            return new IrelandDlFrontRecognizer[size];
        }
    };

    /**
     * Creates ireland driving license front recognizer.
     */
    public IrelandDlFrontRecognizer() {
        // nativeConstruct allocates a new native recognizer. The private constructor then attaches
        // a Result to the result context that recognizer owns.
        this(nativeConstruct());
    }

    private IrelandDlFrontRecognizer(long nativeContext) {
        // The Result is not built with its own nativeConstruct here. It wraps the result context
        // taken from this recognizer's context, so getResult() reads fields produced by this same
        // native object.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private IrelandDlFrontRecognizer(Parcel source, long nativeContext) {
        // Does the same wiring as the single-argument constructor, and also passes the parcel on
        // so the superclass receives the saved state.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), source);
    }

    /**
     * Performs deep clone of this {@link IrelandDlFrontRecognizer} object.
     *
     * @return clone of this {@link IrelandDlFrontRecognizer} object.
     */
    @NonNull
    @Override
    public IrelandDlFrontRecognizer clone() {
        // nativeCopy duplicates the native recognizer state into a new context. The clone then
        // gets its own result context from that copy, so setters called on the clone write into
        // the copy and not into this object.
        return new IrelandDlFrontRecognizer(nativeCopy(this.getNativeContext()));
    }

    /**
     * Result class for {@link IrelandDlFrontRecognizer}.
     */
    public static final class Result extends Recognizer.Result implements FaceImageResult, EncodedFaceImageResult,
            FullDocumentImageResult, EncodedFullDocumentImageResult, SignatureImageResult, EncodedSignatureImageResult {

        /**
         * {@link Parcelable} creator for {@link IrelandDlFrontRecognizer.Result} object.
         */
        public static final Parcelable.Creator<IrelandDlFrontRecognizer.Result> CREATOR =
                new Parcelable.Creator<IrelandDlFrontRecognizer.Result>() {
                    // A Result restored from a parcel gets a standalone native context from
                    // Result.nativeConstruct, not one owned by a recognizer. It is then filled
                    // from the parcel through parcelInto.
                    @Override
                    public IrelandDlFrontRecognizer.Result createFromParcel(Parcel source) {
                        IrelandDlFrontRecognizer.Result obj = new IrelandDlFrontRecognizer.Result(IrelandDlFrontRecognizer.Result.nativeConstruct());
                        parcelInto(obj, source);
                        return obj;
                    }

                    // Returns an array of the given size with every slot null.
                    @Override
                    public IrelandDlFrontRecognizer.Result[] newArray(int size) {
                        return new Result[size];
                    }
                };

        /**
         * This is public, so other code can fill an existing Result from a parcel as well as the
         * CREATOR. The read itself is done by readFromParcel in the base class.
         */
        public static void parcelInto(IrelandDlFrontRecognizer.Result result, Parcel parcel) {
            result.readFromParcel(parcel);
        }

        /**
         * Copies only the native result state. The copy is a standalone result that no recognizer
         * owns.
         */
        @Override
        public IrelandDlFrontRecognizer.Result clone() {
            return new IrelandDlFrontRecognizer.Result(nativeCopy(getNativeContext()));
        }

        /**
         * Wraps an existing native result context. That context may come from a recognizer, or
         * from nativeConstruct or nativeCopy.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        private static native long nativeConstruct();
        private static native long nativeCopy(long nativeContext);

        /**
         * Returns Address result of this recognizer.
         *
         * @return address.
         */
        @NonNull
        public String getAddress() {
            // Every getter crosses into native code on each call and caches nothing. Two calls
            // with another scan or consumeResultFrom in between can therefore return different
            // values.
            return addressNativeGet(getNativeContext());
        }
        private static native String addressNativeGet(long nativeContext);

        /**
         * Returns date of birth result of this recognizer.
         *
         * @return {@link DateResult} date of birth as parsed by date parser.
         */
        @NonNull
        public DateResult getDateOfBirth() {
            // The native side builds the DateResult object and returns it as it is. The same holds
            // for the expiry and issue dates below.
            return dateOfBirthNativeGet(getNativeContext());
        }
        private static native DateResult dateOfBirthNativeGet(long nativeContext);

        /**
         * Returns date of expiry result of this recognizer.
         *
         * @return {@link DateResult} date of expiry as parsed by date parser.
         */
        @NonNull
        public DateResult getDateOfExpiry() {
            return dateOfExpiryNativeGet(getNativeContext());
        }
        private static native DateResult dateOfExpiryNativeGet(long nativeContext);

        /**
         * Returns date of issue result of this recognizer.
         *
         * @return {@link DateResult} date of issue as parsed by date parser.
         */
        @NonNull
        public DateResult getDateOfIssue() {
            return dateOfIssueNativeGet(getNativeContext());
        }
        private static native DateResult dateOfIssueNativeGet(long nativeContext);

        /**
         * Returns driver number result of this recognizer.
         *
         * @return driver number.
         */
        @NonNull
        public String getDriverNumber() {
            // Follows the same pattern as the other string getters: the value is read from the
            // native result context on every call.
            return driverNumberNativeGet(getNativeContext());
        }
        private static native String driverNumberNativeGet(long nativeContext);

        /**
         * Returns first name.
         *
         * @return first name.
         */
        @NonNull
        public String getFirstName() {
            return firstNameNativeGet(getNativeContext());
        }
        private static native String firstNameNativeGet(long nativeContext);

        /**
         * Returns issued by.
         *
         * @return issuing authority.
         */
        @NonNull
        public String getIssuedBy() {
            return issuedByNativeGet(getNativeContext());
        }
        private static native String issuedByNativeGet(long nativeContext);

        /**
         * Returns licence categories.
         *
         * @return licence categories.
         */
        @NonNull
        public String getLicenceCategories() {
            // All categories are returned as one string, in whatever form the native side produces
            // them.
            return licenceCategoriesNativeGet(getNativeContext());
        }
        private static native String licenceCategoriesNativeGet(long nativeContext);

        /**
         * Returns licence number.
         *
         * @return licence number.
         */
        @NonNull
        public String getLicenceNumber() {
            return licenceNumberNativeGet(getNativeContext());
        }
        private static native String licenceNumberNativeGet(long nativeContext);

        /**
         * Returns place of birth.
         *
         * @return place of birth.
         */
        @NonNull
        public String getPlaceOfBirth() {
            return placeOfBirthNativeGet(getNativeContext());
        }
        private static native String placeOfBirthNativeGet(long nativeContext);

        /**
         * Returns surname.
         *
         * @return surname.
         */
        @NonNull
        public String getSurname() {
            return surnameNativeGet(getNativeContext());
        }
        private static native String surnameNativeGet(long nativeContext);

        /**
         * Serializes the whole native result state into a byte array. That array can later be
         * written into a Result with deserialize.
         */
        @Nullable
        @Override
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }
        private static native byte[] nativeSerialize(long nativeContext);

        /**
         * Overwrites this result's native state with the bytes given. The bytes are expected to
         * come from serialize on a result of this same type.
         */
        @Override
        public void deserialize(@NonNull byte[] serializedResult) {
            nativeDeserialize(getNativeContext(), serializedResult);
        }
        private static native void nativeDeserialize(long nativeContext, byte[] result);

        @Nullable
        @Override
        public Image getFaceImage() {
            long faceImageNativeContext = faceImageNativeGet(getNativeContext());
            if (faceImageNativeContext != 0) {
                // Builds an Image around the native handle, and passes this result together with
                // the handle.
                return ImageBuilder.buildImageFromNativeContext(
                        faceImageNativeContext,
                        true,
                        this
                );
            } else {
                return null;
            }
        }
        private static native long faceImageNativeGet(long nativeContext);

        /**
         * Unlike getFaceImage, this returns a byte array straight from native code, with no
         * zero-handle check.
         */
        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            return encodedFaceImageNativeGet(getNativeContext());
        }
        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        /**
         * Uses the same 0-means-absent rule as getFaceImage, applied to the full document image.
         */
        @Nullable
        @Override
        public Image getFullDocumentImage() {
            long fullDocumentImageNativeContext = fullDocumentImageNativeGet(getNativeContext());
            if (fullDocumentImageNativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(
                        fullDocumentImageNativeContext,
                        true,
                        this
                );
            } else {
                return null;
            }
        }
        private static native long fullDocumentImageNativeGet(long nativeContext);

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }
        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        /**
         * Uses the same 0-means-absent rule as getFaceImage, applied to the signature image.
         */
        @Nullable
        @Override
        public Image getSignatureImage() {
            long signatureImageNativeContext = signatureImageNativeGet(getNativeContext());
            if (signatureImageNativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(
                        signatureImageNativeContext,
                        true,
                        this
                );
            } else {
                return null;
            }
        }
        private static native long signatureImageNativeGet(long nativeContext);

        @NonNull
        @Override
        public byte[] getEncodedSignatureImage() {
            return encodedSignatureImageNativeGet(getNativeContext());
        }
        private static native byte[] encodedSignatureImageNativeGet(long nativeContext);

        /**
         * Frees the native result context it is given. It uses the argument, not
         * getNativeContext().
         */
        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }
        private static native void nativeDestruct(long nativeContext);

        /**
         * Returns a fixed entry looked up in StringTable by index. It does not reflect any field
         * values.
         */
        @Override
        public String toString() {
            return StringTable.get(36308);
        }
    }

    @Override
    public void consumeResultFrom(@NonNull Entity source) {
        // Consuming from the same instance would copy a result onto itself, so the method returns
        // without touching native state.
        if (this == source) {
            return;
        }
        // Only another recognizer of this exact class has a result layout the native copy can
        // accept. Any other Entity is rejected before native code is reached.
        if (!(source instanceof IrelandDlFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(42349));
        }
        // Copies the source's native result into this recognizer's result context, so this
        // object's getResult() then reports the source's fields.
        nativeConsumeResult(getNativeContext(), source.getResult().getNativeContext());
    }
    private static native void nativeConsumeResult(long nativeContext, long sourceResultNativeContext);

    /**
     * Each extraction flag is a setter/getter pair that writes and reads one native boolean. There
     * is no Java field, so a getter always reports what the native recognizer currently holds.
     */
    public void setExtractFirstName(boolean extractFirstName) {
        extractFirstNameNativeSet(getNativeContext(), extractFirstName);
    }
    public boolean shouldExtractFirstName() {
        return extractFirstNameNativeGet(getNativeContext());
    }

    private static native void extractFirstNameNativeSet(long nativeContext, boolean extractFirstName);
    private static native boolean extractFirstNameNativeGet(long nativeContext);

    /**
     * Uses the same native-only storage as the first-name flag, here for the surname field.
     */
    public void setExtractSurname(boolean extractSurname) {
        extractSurnameNativeSet(getNativeContext(), extractSurname);
    }
    public boolean shouldExtractSurname() {
        return extractSurnameNativeGet(getNativeContext());
    }

    private static native void extractSurnameNativeSet(long nativeContext, boolean extractSurname);
    private static native boolean extractSurnameNativeGet(long nativeContext);

    public void setExtractAddress(boolean extractAddress) {
        extractAddressNativeSet(getNativeContext(), extractAddress);
    }
    public boolean shouldExtractAddress() {
        return extractAddressNativeGet(getNativeContext());
    }

    private static native void extractAddressNativeSet(long nativeContext, boolean extractAddress);
    private static native boolean extractAddressNativeGet(long nativeContext);

    /**
     * The date flags below, issue, expiry and birth, each control one DateResult getter on the
     * Result.
     */
    public void setExtractDateOfIssue(boolean extractDateOfIssue) { extractDateOfIssueNativeSet(getNativeContext(), extractDateOfIssue); }
    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(getNativeContext());
    }

    private static native void extractDateOfIssueNativeSet(long nativeContext, boolean extractDateOfIssue);
    private static native boolean extractDateOfIssueNativeGet(long nativeContext);

    public void setExtractDateOfExpiry(boolean extractDateOfExpiry) { extractDateOfExpiryNativeSet(getNativeContext(), extractDateOfExpiry); }
    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    private static native void extractDateOfExpiryNativeSet(long nativeContext, boolean extractDateOfExpiry);
    private static native boolean extractDateOfExpiryNativeGet(long nativeContext);

    public void setExtractDateOfBirth(boolean extractDateOfBirth) { extractDateOfBirthNativeSet(getNativeContext(), extractDateOfBirth); }
    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
    }

    private static native void extractDateOfBirthNativeSet(long nativeContext, boolean extractDateOfBirth);
    private static native boolean extractDateOfBirthNativeGet(long nativeContext);

    /**
     * Uses the same native-only storage as the other flags, for the licence number.
     */
    public void setExtractLicenceNumber(boolean extractLicenceNumber) { extractLicenceNumberNativeSet(getNativeContext(), extractLicenceNumber); }
    public boolean shouldExtractLicenceNumber() {
        return extractLicenceNumberNativeGet(getNativeContext());
    }

    private static native void extractLicenceNumberNativeSet(long nativeContext, boolean extractLicenceNumber);
    private static native boolean extractLicenceNumberNativeGet(long nativeContext);

    public void setExtractPlaceOfBirth(boolean extractPlaceOfBirth) { extractPlaceOfBirthNativeSet(getNativeContext(), extractPlaceOfBirth); }
    public boolean shouldExtractPlaceOfBirth() {
        return extractPlaceOfBirthNativeGet(getNativeContext());
    }

    private static native void extractPlaceOfBirthNativeSet(long nativeContext, boolean extractPlaceOfBirth);
    private static native boolean extractPlaceOfBirthNativeGet(long nativeContext);

    /**
     * Uses the same native-only storage as the other flags, for the issuing authority.
     */
    public void setExtractIssuedBy(boolean extractIssuedBy) { extractIssuedByNativeSet(getNativeContext(), extractIssuedBy); }
    public boolean shouldExtractIssuedBy() {
        return extractIssuedByNativeGet(getNativeContext());
    }

    private static native void extractIssuedByNativeSet(long nativeContext, boolean extractIssuedBy);
    private static native boolean extractIssuedByNativeGet(long nativeContext);

    /**
     * Uses the same native-only storage as the other flags, for the licence categories.
     */
    public void setExtractLicenceCategories(boolean extractLicenceCategories) { extractLicenceCategoriesNativeSet(getNativeContext(), extractLicenceCategories); }
    public boolean shouldExtractLicenceCategories() {
        return extractLicenceCategoriesNativeGet(getNativeContext());
    }

    private static native void extractLicenceCategoriesNativeSet(long nativeContext, boolean extractLicenceCategories);
    private static native boolean extractLicenceCategoriesNativeGet(long nativeContext);

    // region GlareDetectorOptions methods

    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Writes the glare-detection flag into the native recognizer.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    // endregion

    // region FaceImageOptions methods

    @Override
    public void setReturnFaceImage(boolean returnFaceImage) { returnFaceImageNativeSet(getNativeContext(), returnFaceImage); }

    /**
     * Reads the native flag that decides whether a face image is requested. getFaceImage on the
     * Result still has to handle a zero handle.
     */
    @Override
    public boolean shouldReturnFaceImage() { return returnFaceImageNativeGet(getNativeContext()); }

    // endregion

    // region FaceImageDpiOptions methods

    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int imageDpi) {
        // The range check runs before the native setter. Any rejection it makes therefore happens
        // before the native DPI value changes; the annotation gives the accepted range as 100 to
        // 400.
        DpiOptionsUtils.checkDpiRange(imageDpi);
        faceImageDpiNativeSet(getNativeContext(), imageDpi);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    // endregion

    // region EncodeFaceImageOptions methods

    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        // Writes the native flag for encoding the face image.
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    // endregion

    // region FullDocumentImageOptions methods

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        // Writes the native flag for returning the full document image.
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    // endregion

    // region FullDocumentImageDpiOptions methods

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int imageDpi) {
        // Uses the same check-then-set order as setFaceImageDpi, applied to the full document
        // image DPI.
        DpiOptionsUtils.checkDpiRange(imageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), imageDpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    // endregion

    // region FullDocumentImageExtensionOptions methods

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors imageExtensionFactors) {
        // Native code takes the factors as a flat float array. The object is therefore flattened
        // with serializeToArray before it is passed down.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), imageExtensionFactors.serializeToArray());
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Rebuilds the factors from the float array that native code returns. Changing the
        // returned object does not reach the recognizer unless it is passed back to the setter.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    // endregion

    // region EncodeFullDocumentImageOptions methods

    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        // Writes the native flag for encoding the full document image.
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    // endregion

    // region SignatureImageOptions methods

    @Override
    public void setReturnSignatureImage(boolean returnSignatureImage) {
        // Writes the native flag for returning the signature image.
        returnSignatureImageNativeSet(getNativeContext(), returnSignatureImage);
    }

    @Override
    public boolean shouldReturnSignatureImage() {
        return returnSignatureImageNativeGet(getNativeContext());
    }

    // endregion

    // region SignatureImageDpiOptions methods

    @Override
    public void setSignatureImageDpi(@IntRange(from = 100, to = 400) int imageDpi) {
        // Uses the same check-then-set order as the other DPI setters, applied to the signature
        // image.
        DpiOptionsUtils.checkDpiRange(imageDpi);
        signatureImageDpiNativeSet(getNativeContext(), imageDpi);
    }

    @Override
    public int getSignatureImageDpi() {
        return signatureImageDpiNativeGet(getNativeContext());
    }

    // endregion

    // region EncodeSignatureImageOptions methods

    @Override
    public void setEncodeSignatureImage(boolean encodeSignatureImage) {
        // Writes the native flag for encoding the signature image.
        encodeSignatureImageNativeSet(getNativeContext(), encodeSignatureImage);
    }

    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    // endregion

    @Nullable
    @Override
    public byte[] serialize() {
        // Serializes the recognizer's settings from its native context. This is separate from
        // Result.serialize, which covers the result state.
        return nativeSerialize(getNativeContext());
    }
    private static native byte[] nativeSerialize(long nativeContext);

    /**
     * Writes serialized settings into this recognizer's native context. It does not replace the
     * context itself.
     */
    @Override
    public void deserialize(@NonNull byte[] serializedRecognizer) {
        nativeDeserialize(getNativeContext(), serializedRecognizer);
    }
    private static native void nativeDeserialize(long nativeContext, byte[] recognizer);

    /**
     * Frees the native recognizer context it is given. The Result frees its own context through
     * its own destruct.
     */
    @Override
    public void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    /*
        Native methods
     */

    private static native long nativeConstruct();
    /**
     * Returns a new native context holding a copy of the given recognizer. clone uses it.
     */
    private static native long nativeCopy(long nativeContext);
    private static native void nativeDestruct(long nativeContext);

    /**
     * Each setting is stored as a native get/set pair keyed by the recognizer context. None of
     * these settings has a Java field.
     */
    private static native int faceImageDpiNativeGet(long nativeContext);
    private static native void faceImageDpiNativeSet(long nativeContext, int faceImageDpi);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] extensionFactors);

    private static native int signatureImageDpiNativeGet(long nativeContext);
    private static native void signatureImageDpiNativeSet(long nativeContext, int signatureImageDpi);

    private static native boolean detectGlareNativeGet(long nativeContext);
    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);

    private static native boolean returnFaceImageNativeGet(long nativeContext);
    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);
    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encodeFaceImage);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);
    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);

    private static native boolean returnSignatureImageNativeGet(long nativeContext);
    private static native void returnSignatureImageNativeSet(long nativeContext, boolean returnSignatureImage);

    private static native boolean encodeSignatureImageNativeGet(long nativeContext);
    private static native void encodeSignatureImageNativeSet(long nativeContext, boolean encodeSignatureImage);

    /**
     * Creates a new native context for this recognizer.
     *
     * @return Initialized native context.
     */
    public static long createNativeContext() {
        // Allocates a new native recognizer context with the same call the public constructor
        // uses. The parcel CREATOR passes the context straight into the parcel constructor, which
        // adopts it as this recognizer's context.
        return nativeConstruct();
    }

}
