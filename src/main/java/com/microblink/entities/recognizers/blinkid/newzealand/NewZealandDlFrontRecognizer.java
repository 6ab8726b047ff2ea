/*
 * Configures and reads a native document recognizer that extracts surname, first names, three
 * dates, licence number, card version, donor flag and address, plus face, signature and
 * full-document images. The outer class holds only a native handle. Every setter and getter
 * forwards that handle to a static native method, so no option is stored in Java fields.
 * Construction creates the native recognizer first and then wraps the result context obtained from
 * it in a Result, whose getters read from native memory on every call. The static initializer
 * loads the native library before any creator or native method can run. Cloning, serialization and
 * parcel restore all go through native copies or byte arrays rather than Java state.
 */
package com.microblink.entities.recognizers.blinkid.newzealand;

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
 * One-sided recognizer that performs OCR and data extraction on New Zealand driver's licenses.
 */
public final class NewZealandDlFrontRecognizer extends Recognizer<NewZealandDlFrontRecognizer.Result> implements
        GlareDetectorOptions,
        FaceImageOptions,
        FaceImageDpiOptions,
        EncodeFaceImageOptions,
        FullDocumentImageOptions,
        FullDocumentImageDpiOptions,
        FullDocumentImageExtensionOptions,
        EncodeFullDocumentImagesOptions,
        SignatureImageOptions,
        SignatureImageDpiOptions,
        EncodeSignatureImageOptions {

    /**
     * Creator used by Parcel to rebuild a recognizer. It is assigned only in the static
     * initializer, after the native library has been loaded.
     */
    public static final Parcelable.Creator<NewZealandDlFrontRecognizer> CREATOR;

    /**
     * The actual result of <code>NewZealandDlFrontRecognizer</code>.
     */
    public static final class Result extends Recognizer.Result implements
            FaceImageResult,
            EncodedFaceImageResult,
            FullDocumentImageResult,
            EncodedFullDocumentImageResult,
            SignatureImageResult,
            EncodedSignatureImageResult {

        /**
         * Rebuilds a Result from a Parcel in two steps: it allocates an empty native result, then
         * lets the inherited parcel reading fill it.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                // Allocation comes first so that the object handed to fillFromParcel already has a
                // native context for the parcelled data to go into.
                Result result = new Result(nativeConstruct());
                Result.fillFromParcel(result, in);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Public and static so that code outside the creator can refill an existing Result. It
         * delegates to the inherited readFromParcel, which works on target's current native
         * context.
         */
        public static void fillFromParcel(Result target, Parcel in) {
            target.readFromParcel(in);
        }

        @Override
        public String toString() {
            // Returns a fixed StringTable entry and calls none of the field getters. Printing a
            // Result therefore never reads or shows the extracted values.
            return StringTable.get(35614);
        }

        /**
         * Wraps an existing native result context and allocates nothing itself. The recognizer
         * constructors pass a context obtained from their own handle, and clone passes the context
         * returned by nativeCopy.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        /**
         * Return surname from the front side of the driver's license.
         *
         * @return Holder's surname.
         */
        @NonNull
        public String getSurname() {
            // No field value is cached in Java. Each call goes to native code with the current
            // context, so two calls can differ if the native result changed between them.
            return surnameNativeGet(this.getNativeContext());
        }

        /**
         * Returns first name(s) from the front side of the driver's license.
         *
         * @return Holder's first names.
         */
        @NonNull
        public String getFirstNames() {
            return firstNamesNativeGet(this.getNativeContext());
        }

        /**
         * Returns date of birth from the front side of the driver's license.
         *
         * @return Holder's date of birth.
         */
        @NonNull
        public DateResult getDateOfBirth() {
            // The DateResult object is built on the native side and returned as is. The annotation
            // promises a non-null object, so callers do not null-check it.
            return dateOfBirthNativeGet(this.getNativeContext());
        }

        /**
         * Returns date of issue from the front side of the driver's license.
         *
         * @return Date of issue.
         */
        @NonNull
        public DateResult getDateOfIssue() {
            return dateOfIssueNativeGet(this.getNativeContext());
        }

        /**
         * Returns date of expiry from the front side of the driver's license.
         *
         * @return Date of expiry.
         */
        @NonNull
        public DateResult getDateOfExpiry() {
            return dateOfExpiryNativeGet(this.getNativeContext());
        }

        /**
         * Returns driver's license number from the front side of the driver's license.
         *
         * @return Driver's license number.
         */
        @NonNull
        public String getLicenseNumber() {
            return licenseNumberNativeGet(this.getNativeContext());
        }

        /**
         * Returns version number from the front side of the driver's license.
         *
         * @return Version number.
         */
        @Deprecated
        @NonNull
        public String getCardVersion() {
            // Deprecated, but it still forwards to its native getter exactly like the other
            // fields, so it keeps returning live data.
            return cardVersionNativeGet(this.getNativeContext());
        }

        /**
         * Returns a boolean value indicating whether the holder is a donor.
         *
         * @return True if holder is a donor, otherwise false.
         */
        @Deprecated
        public boolean isDonorIndicator() {
            // The flag comes back as a primitive boolean. A false value here cannot be told apart
            // from a donor field that was never read.
            return donorIndicatorNativeGet(this.getNativeContext());
        }

        /**
         * Returning facial image from driver's license, if requested. If not requested, null will be returned.
         * Face image is a rectangular image containing only the face of the document holder.
         *
         * @return Facial image
         *
         * @see FaceImageOptions#setReturnFaceImage(boolean)
         */
        @Nullable
        @Override
        public Image getFaceImage() {
            // The native side returns a handle to the image rather than the image itself. A handle
            // of 0 means no image is available, as the Javadoc describes for the case where the
            // face image was not requested.
            long nativeContext = faceImageNativeGet(getNativeContext());
            if (nativeContext != 0L) {
                // The two labelled flags hand ownership of the native image to the new Image and
                // name this Result as its owning parent.
                return ImageBuilder.buildImageFromNativeContext(
                            nativeContext,
                    /* owningObject */      true,
                    /* owningParent */      this
                );
            }
            // A zero handle ends here with null, which is why the method is marked @Nullable and
            // callers must check for it.
            return null;
        }

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // The encoded bytes come straight from native code, with no encoding done in Java. The
            // recognizer option setEncodeFaceImage is the matching switch.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        /**
         * Returning the image of the whole scanned document. Whole document image is a colored
         * rectangular image of the whole scanned document.
         *
         * @return Image of the whole scanned document.
         *
         * @see FullDocumentImageOptions#setReturnFullDocumentImage(boolean)
         */
        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // Uses the same rule as the face image: zero means absent, anything else is wrapped in
            // an Image owned by this Result.
            long nativeContext = fullDocumentImageNativeGet(getNativeContext());
            if (nativeContext != 0L) {
                return ImageBuilder.buildImageFromNativeContext(
                            nativeContext,
                    /* owningObject */      true,
                    /* owningParent */      this
                );
            }
            return null;
        }

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            // Returns the bytes produced natively for the full document image, without any
            // Java-side processing.
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        /**
         * Returns full address from the front side of the driver's license.
         *
         * @return Holder's address.
         */
        @NonNull
        public String getAddress() {
            return addressNativeGet(getNativeContext());
        }

        /**
         * Returning signature image from New Zealand Document, if requested. If not available,
         * null will be returned. Signature image is a rectangular image containing only the signature region of the
         * document.
         *
         * @return Signature image
         *
         * @see SignatureImageOptions#setReturnSignatureImage(boolean)
         */
        @Nullable
        @Override
        public Image getSignatureImage() {
            // Follows the same pattern as the other two images: a zero native handle yields null,
            // and any other value becomes an Image owned by this Result.
            long nativeContext = signatureImageNativeGet(getNativeContext());
            if (nativeContext != 0L) {
                return ImageBuilder.buildImageFromNativeContext(
                            nativeContext,
                    /* owningObject */      true,
                    /* owningParent */      this
                );
            }
            return null;
        }

        @NonNull
        @Override
        public byte[] getEncodedSignatureImage() {
            // Returns the signature encoding produced natively. It mirrors getEncodedFaceImage.
            return encodedSignatureImageNativeGet(getNativeContext());
        }

        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        @Override
        public void deserialize(@NonNull byte[] bytes) {
            // Loads the byte form into the existing native context instead of creating a new one.
            // The Java object and its handle stay the same.
            nativeDeserialize(getNativeContext(), bytes);
        }

        @Nullable
        @Override
        public byte[] serialize() {
            // Marked @Nullable because native code decides whether a byte form is returned, so
            // callers must handle null.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public Result clone() {
            // The clone wraps the new context returned by nativeCopy instead of sharing this
            // object's handle.
            return new Result(nativeCopy(getNativeContext()));
        }

        /**
         * Every native entry point is static and takes the raw context. The long handle is the
         * only link between the Java object and its native counterpart.
         */
        private static native byte[] nativeSerialize(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] array);

        /**
         * Allocates an empty native result. Within this class it is called only by the Parcel
         * creator above.
         */
        private static native long nativeConstruct();

        private static native long nativeCopy(long nativeContext);

        private static native void nativeDestruct(long nativeContext);

        /**
         * There is one native getter per field, each reading from the context passed in. The three
         * image getters return a native image handle, and zero means no image.
         */
        private static native String surnameNativeGet(long nativeContext);
        private static native String firstNamesNativeGet(long nativeContext);
        private static native DateResult dateOfBirthNativeGet(long nativeContext);
        private static native DateResult dateOfIssueNativeGet(long nativeContext);
        private static native DateResult dateOfExpiryNativeGet(long nativeContext);
        private static native String licenseNumberNativeGet(long nativeContext);
        private static native String cardVersionNativeGet(long nativeContext);
        private static native boolean donorIndicatorNativeGet(long nativeContext);
        private static native long faceImageNativeGet(long nativeContext);
        private static native long signatureImageNativeGet(long nativeContext);
        private static native long fullDocumentImageNativeGet(long nativeContext);
        private static native String addressNativeGet(long nativeContext);
        private static native byte[] encodedFaceImageNativeGet(long nativeContext);
        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);
        private static native byte[] encodedSignatureImageNativeGet(long nativeContext);
    }

    static {
        // Has to run before CREATOR is assigned and before any native method is called, because
        // every option and result lives in the native library.
        NativeLibraryLoader.ensureLoaded();
        CREATOR = new Parcelable.Creator<NewZealandDlFrontRecognizer>() {
            @Override
            public NewZealandDlFrontRecognizer createFromParcel(Parcel in) {
                // Parcel restore allocates a brand-new native recognizer first. The private
                // constructor then lets the base class read the parcelled state into it.
                return new NewZealandDlFrontRecognizer(in, createNativeHandle());
            }

            @Override
            public NewZealandDlFrontRecognizer[] newArray(int size) {
                return new NewZealandDlFrontRecognizer[size];
            }
        };
    }

    /**
     * Allocates the native recognizer. Both the public no-arg constructor and the Parcel creator
     * get their handle from here.
     */
    public static long createNativeHandle() {
        return nativeConstruct();
    }

    @Override
    public void destruct(long nativeHandle) {
        // Frees the native recognizer named by the handle. The Result built in the constructor was
        // given a context obtained from that same handle.
        nativeDestruct(nativeHandle);
    }

    private NewZealandDlFrontRecognizer(long nativeHandle) {
        // The Result is not allocated on its own. It wraps the result context obtained from this
        // native recognizer through nativeGetNativeResultContext, so its getters show what this
        // recognizer produced.
        super(nativeHandle, new Result(nativeGetNativeResultContext(nativeHandle)));
    }

    private NewZealandDlFrontRecognizer(Parcel in, long nativeHandle) {
        // Wires things the same way as the handle-only constructor. It also passes the parcel so
        // the base class can restore parcelled state once the native objects exist.
        super(nativeHandle, new Result(nativeGetNativeResultContext(nativeHandle)), in);
    }

    public NewZealandDlFrontRecognizer() {
        // Each public instance starts from a newly allocated native recognizer, with whatever
        // defaults the native side sets.
        this(createNativeHandle());
    }

    @Override
    public NewZealandDlFrontRecognizer clone() {
        // Wraps the handle returned by nativeCopy, and the private constructor builds a fresh
        // Result over the result context obtained from that new handle. The original recognizer
        // keeps its own handle and Result.
        return new NewZealandDlFrontRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void deserialize(@NonNull byte[] array) {
        // Replaces native state in place from the byte array. The handle and the attached Result
        // remain the same Java objects.
        nativeDeserialize(getNativeContext(), array);
    }

    @Nullable
    @Override
    public byte[] serialize() {
        // Marked @Nullable because native code decides whether a byte form is produced, so callers
        // must handle a null array.
        return nativeSerialize(getNativeContext());
    }

    /**
     * Function which enables/disables surname extraction.
     *
     * @param extractSurname {@code true} to enable, {@code false} to disable.
     */
    public void setExtractSurname(boolean extractSurname) {
        // Like every option setter in this class, it writes straight to native state. The matching
        // getter reads that state back, so there is no Java copy to keep in sync.
        extractSurnameNativeSet(getNativeContext(), extractSurname);
    }

    /**
     * Function which indicates whether surname extraction is enabled.
     *
     * @return True if surname is extracted, otherwise false.
     */
    public boolean shouldExtractSurname() {
        return extractSurnameNativeGet(getNativeContext());
    }

    /**
     * Function which enables/disables first name(s) extraction.
     *
     * @param extractFirstNames {@code true} to enable, {@code false} to disable.
     */
    public void setExtractFirstNames(boolean extractFirstNames) {
        extractFirstNamesNativeSet(getNativeContext(), extractFirstNames);
    }

    /**
     * Function which indicates whether first name(s) extraction is enabled.
     *
     * @return True if first name(s) is extracted, otherwise false.
     */
    public boolean shouldExtractFirstNames() {
        return extractFirstNamesNativeGet(getNativeContext());
    }

    /**
     * Function which enables/disables date of birth extraction.
     *
     * @param extractDOB {@code true} to enable, {@code false} to disable.
     */
    public void setExtractDateOfBirth(boolean extractDOB) {
        // The date options are three independent native flags. Turning one off leaves the other
        // two unchanged.
        extractDateOfBirthNativeSet(getNativeContext(), extractDOB);
    }

    /**
     * Function which indicates whether date of birth extraction is enabled.
     *
     * @return True if date of birth is extracted, otherwise false.
     */
    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
    }

    /**
     * Function which enables/disables date of issue extraction.
     *
     * @param extractDOI {@code true} to enable, {@code false} to disable.
     */
    public void setExtractDateOfIssue(boolean extractDOI) {
        extractDateOfIssueNativeSet(getNativeContext(), extractDOI);
    }

    /**
     * Function which indicates whether date of issue extraction is enabled.
     *
     * @return True if date of issue is extracted, otherwise false.
     */
    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(getNativeContext());
    }

    /**
     * Function which enables/disables date of expiry extraction.
     *
     * @param extractDOE {@code true} to enable, {@code false} to disable.
     */
    public void setExtractDateOfExpiry(boolean extractDOE) {
        extractDateOfExpiryNativeSet(getNativeContext(), extractDOE);
    }

    /**
     * Function which indicates whether date of expiry extraction is enabled.
     *
     * @return True if date of expiry is extracted, otherwise false.
     */
    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    /**
     * Function which enables/disables donor information extraction.
     *
     * @param extractDI {@code true} to enable, {@code false} to disable.
     */
    public void setExtractDonorIndicator(boolean extractDI) {
        extractDonorIndicatorNativeSet(getNativeContext(), extractDI);
    }

    /**
     * Function which indicates whether donor information extraction is enabled.
     *
     * @return True if donor information is extracted, otherwise false.
     */
    public boolean shouldExtractDonorIndicator() {
        return extractDonorIndicatorNativeGet(getNativeContext());
    }

    /**
     * Function which enables/disables address extraction from driver's license.
     *
     * @param extractAddress {@code true} to enable, {@code false} to disable.
     */
    public void setExtractAddress(boolean extractAddress) {
        extractAddressNativeSet(getNativeContext(), extractAddress);
    }

    /**
     * Function which indicates whether address extraction is enabled.
     *
     * @return True if address is extracted, otherwise false.
     */
    public boolean shouldExtractAddress() {
        return extractAddressNativeGet(getNativeContext());
    }

    /**
     * Sets whether face image should returned.
     *
     * @param returnFaceImage Set {@code true} to enable retrieval of face image, {@code false} otherwise.
     */
    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    /**
     * Whether face image should be returned
     *
     * @return {@code true} if retrieval of face image is enabled, {@code false otherwise}.
     */
    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    /**
     * Sets whether face image should encoded and returned.
     *
     * @param encodeFaceImage Set {@code true} to enable retrieval of face image, {@code false} otherwise.
     */
    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    /**
     * Whether face image should be encoded and returned
     *
     * @return {@code true} if retrieval of face image is enabled, {@code false otherwise}.
     */
    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    /**
     * Set DPI value for face image
     * Valid values are in range of 100 to 400.
     *
     * @param dpi the DPI setting for face image.
     */
    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // DpiOptionsUtils.checkDpiRange runs before the native write, so the native setter is
        // reached only after that check returns. For example, 300 lies inside the documented range
        // of 100 to 400, while 50 lies outside it.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    /**
     * Get DPI value for face image
     *
     * @return DPI value for face image.
     */
    @Override
    public int getFaceImageDpi() {
        // Reads the stored value back from native state. It is not a Java field.
        return faceImageDpiNativeGet(getNativeContext());
    }

    /**
     * Sets whether whole document image should returned.
     *
     * @param returnFullDocumentImage Set {@code true} to enable retrieval of whole document image, {@code false} otherwise.
     */
    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    /**
     * Whether whole document image should be returned
     *
     * @return {@code true} if retrieval of whole document image is enabled, {@code false otherwise}.
     */
    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Sets whether whole document image should encoded and returned.
     *
     * @param encodeFullDocumentImage Set {@code true} to enable encoding for whole document image, {@code false} otherwise.
     */
    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    /**
     * Whether whole document image should be encoded and returned
     *
     * @return {@code true} if encoding for whole document image is enabled, {@code false otherwise}.
     */
    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Set DPI value for full document image.
     * Valid values are in range of 100 to 400.
     *
     * @param dpi the DPI setting for full document image.
     */
    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Uses the same check-then-store order as the face image DPI, with the same documented
        // range of 100 to 400.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    /**
     * Get DPI value for full document image
     *
     * @return DPI value for full document image.
     */
    @Override
    public int getFullDocumentImageDpi() {
        // Returns whatever value native state currently holds for the full document image DPI.
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    /**
     * Set extension factors for full document image.
     *
     * @param factors the extension factors for full document image.
     */
    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // The factors object is flattened into a float array because the native setter accepts
        // only a float[]. The getter rebuilds it with createFromArray.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }

    /**
     * Get extension factors for full document image
     *
     * @return Extension factors for full document image.
     */
    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Each call rebuilds the factors from the native float array. The stored value changes
        // only through setFullDocumentImageExtensionFactors.
        float[] floatArray = fullDocumentImageExtensionFactorsNativeGet(getNativeContext());
        return ImageExtensionFactors.createFromArray(floatArray);
    }

    /**
     * Sets whether signature image should returned.
     *
     * @param returnSignatureImage Set {@code true} to enable retrieval of signature image, {@code false} otherwise.
     */
    @Override
    public void setReturnSignatureImage(boolean returnSignatureImage) {
        returnSignatureImageNativeSet(getNativeContext(), returnSignatureImage);
    }

    /**
     * Whether signature image should be returned
     *
     * @return {@code true} if retrieval of signature image is enabled, {@code false otherwise}.
     */
    @Override
    public boolean shouldReturnSignatureImage() {
        // Reports the native return flag that getSignatureImage's null-or-image outcome is
        // documented to depend on.
        return returnSignatureImageNativeGet(getNativeContext());
    }

    /**
     * Sets whether signature image should encoded and returned.
     *
     * @param encodeSignatureImage Set {@code true} to enable retrieval of signature image, {@code false} otherwise.
     */
    @Override
    public void setEncodeSignatureImage(boolean encodeSignatureImage) {
        encodeSignatureImageNativeSet(getNativeContext(), encodeSignatureImage);
    }

    /**
     * Whether signature image should be encoded and returned
     *
     * @return {@code true} if retrieval of signature image is enabled, {@code false otherwise}.
     */
    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    /**
     * Set DPI value for signature image
     * Valid values are in range of 100 to 400.
     *
     * @param dpi the DPI setting for signature image.
     */
    @Override
    public void setSignatureImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Follows the same check-then-store order and documented range as the other two DPI
        // setters.
        DpiOptionsUtils.checkDpiRange(dpi);
        signatureImageDpiNativeSet(getNativeContext(), dpi);
    }

    /**
     * Get DPI value for signature image
     *
     * @return DPI value for signature image.
     */
    @Override
    public int getSignatureImageDpi() {
        return signatureImageDpiNativeGet(getNativeContext());
    }

    /**
     * Set whether to detect glare in input image.
     *
     * @param detectGlare value of detect glare flag
     */
    @Override
    public void setDetectGlare(boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    /**
     * Get whether recognizer should detect glare in provided image
     *
     * @return {@code true} if glare is detected, {@code false} otherwise.
     */
    @Override
    public boolean shouldDetectGlare() {
        // Reads back the native flag written by setDetectGlare. It reports whether glare detection
        // is switched on, not whether any glare was found in an image.
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public void consumeResultFrom(@NonNull Entity entity) {
        // Consuming from itself would copy a result onto itself, so the method returns early and
        // changes nothing.
        if (this == entity) {
            return;
        }
        // Any entity that is not an instance of this recognizer type is rejected with
        // IllegalArgumentException before native code is reached.
        if(!(entity instanceof NewZealandDlFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(23488));
        }
        // Passes this recognizer's own context together with the other entity's result context, so
        // the native side takes over that result. The other entity's settings are not passed.
        nativeConsumeResult(getNativeContext(), entity.getResult().getNativeContext());
    }

    /**
     * Allocates a new native recognizer. Within this class it is reached only through
     * createNativeHandle.
     */
    private static native long nativeConstruct();

    /**
     * The first argument is this recognizer's context. The second is the result context of the
     * entity being consumed.
     */
    private static native void nativeConsumeResult(long nativeContext, long recognizerContext);

    private static native byte[] nativeSerialize(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, byte[] array);

    private static native long nativeCopy(long nativeContext);

    private static native void nativeDestruct(long nativeContext);

    /**
     * Native option accessors come in set/get pairs, one pair per option. Each pair reads and
     * writes the same native recognizer named by the context.
     */
    private static native void extractSurnameNativeSet(long nativeContext, boolean extractSurname);
    private static native boolean extractSurnameNativeGet(long nativeContext);
    private static native void extractFirstNamesNativeSet(long nativeContext, boolean extractFirstNames);
    private static native boolean extractFirstNamesNativeGet(long nativeContext);
    private static native void extractDateOfBirthNativeSet(long nativeContext, boolean extractDOB);
    private static native boolean extractDateOfBirthNativeGet(long nativeContext);
    private static native void extractDateOfIssueNativeSet(long nativeContext, boolean extractDOI);
    private static native boolean extractDateOfIssueNativeGet(long nativeContext);
    private static native void extractDateOfExpiryNativeSet(long nativeContext, boolean extractDOE);
    private static native boolean extractDateOfExpiryNativeGet(long nativeContext);
    private static native void extractDonorIndicatorNativeSet(long nativeContext, boolean extractDI);
    private static native boolean extractDonorIndicatorNativeGet(long nativeContext);
    private static native void extractAddressNativeSet(long nativeContext, boolean extractAddress);
    private static native boolean extractAddressNativeGet(long nativeContext);
    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);
    private static native boolean returnFaceImageNativeGet(long nativeContext);
    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encodeFaceImage);
    private static native boolean encodeFaceImageNativeGet(long nativeContext);
    /**
     * The native DPI setter receives a value only after the public setter's Java-side range check
     * has returned.
     */
    private static native void faceImageDpiNativeSet(long nativeContext, int dpi);
    private static native int faceImageDpiNativeGet(long nativeContext);
    private static native void returnSignatureImageNativeSet(long nativeContext, boolean returnSignatureImageNativeSet);
    private static native boolean returnSignatureImageNativeGet(long nativeContext);
    private static native void encodeSignatureImageNativeSet(long nativeContext, boolean encodeSignatureImageNativeSet);
    private static native boolean encodeSignatureImageNativeGet(long nativeContext);
    private static native void signatureImageDpiNativeSet(long nativeContext, int dpi);
    private static native int signatureImageDpiNativeGet(long nativeContext);
    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);
    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);
    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int dpi);
    private static native int fullDocumentImageDpiNativeGet(long nativeContext);
    /**
     * Takes extension factors only in the flattened float[] form produced by
     * ImageExtensionFactors.serializeToArray.
     */
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] factors);
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);
    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);
    private static native boolean detectGlareNativeGet(long nativeContext);
}
