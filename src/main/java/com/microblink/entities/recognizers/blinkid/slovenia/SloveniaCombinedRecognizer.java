/*
 * Wraps a native recognizer that reads two sides of a Slovenian identity document: the Java object
 * keeps only a long handle to native memory, and every option getter and setter forwards that
 * handle to a static native function. The nested Result wraps the result handle derived from the
 * recognizer handle, so its getters read whatever the native scanning has written, with nothing
 * cached in Java. Both classes can be rebuilt from a Parcel by first allocating a fresh native
 * context and then filling it from the parcel. The static block loads the native library before
 * the recognizer's CREATOR exists.
 */
package com.microblink.entities.recognizers.blinkid.slovenia;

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
 * Combined recognizer that scans both sides of a Slovenian identity document
 * and merges the data into a single result.
 */
public final class SloveniaCombinedRecognizer extends Recognizer<SloveniaCombinedRecognizer.Result>
        implements CombinedRecognizer,
        DigitalSignatureOptions,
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
     * Native recognizer result
     */
    public static final class Result extends Recognizer.Result implements CombinedResult, DigitalSignatureResult, FaceImageResult, EncodedFaceImageResult, CombinedFullDocumentImageResult, EncodedCombinedFullDocumentImageResult, SignatureImageResult, EncodedSignatureImageResult {
        /**
         * Rebuilds a Result from a Parcel without any recognizer: a new native result is
         * allocated, then filled from the parcel, so the returned Result owns its own context.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }

            @Override
            public Result createFromParcel(Parcel in) {
                // The native context must exist before readInto runs, because readFromParcel
                // writes into the context this Result already holds.
                Result result = new Result(nativeConstruct());
                readInto(result, in);
                return result;
            }
        };

        /**
         * Fills an existing Result from the parcel through the inherited readFromParcel; the
         * result must already hold a live native context, as createFromParcel ensures.
         */
        public static void readInto(Result result, Parcel in) {
            result.readFromParcel(in);
        }

        /**
         * Frees the native result behind the handle passed in, which is used instead of reading
         * getNativeContext.
         */
        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        /**
         * Overwrites the native state of this result in place with bytes from serialize; the
         * handle stays the same, only its contents change.
         */
        @Override
        public void deserialize(@NonNull final byte[] nativeContextBytes) {
            nativeDeserialize(getNativeContext(), nativeContextBytes);
        }

        /**
         * @return create a deep copy of this Result.
         */
        @Override
        public Result clone() {
            // nativeCopy gives the copy its own native context, so the two Results hold separate
            // handles and destroying one leaves the other readable.
            return new Result(nativeCopy(getNativeContext()));
        }

        /**
         * Wraps an existing native result handle and allocates nothing; the recognizer
         * constructors and CREATOR supply the handle.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        /**
         * Get administrative unit.
         * @return administrative unit
         */
        @NonNull
        public String getAdministrativeUnit() {
            // Like every getter below, this reads from native memory on each call, so the value
            // follows the current native state, for example after consumeResultFrom or deserialize
            // on the owning recognizer.
            return administrativeUnitNativeGet(getNativeContext());
        }

        /**
         * Get document number.
         * @return document number
         */
        @NonNull
        public String getDocumentNumber() {
            return documentNumberNativeGet(getNativeContext());
        }

        /**
         * Get expiry date of document.
         * @return expiry date of document
         */
        @NonNull
        public DateResult getDateOfExpiry() {
            // The DateResult object is built by native code and returned as is.
            return dateOfExpiryNativeGet(getNativeContext());
        }

        /**
         * Get issue date of document.
         * @return issue date of document.
         */
        @NonNull
        public DateResult getDateOfIssue() {
            return dateOfIssueNativeGet(getNativeContext());
        }

        /**
         * Get date of birth of document holder.
         * @return date of birth of document holder
         */
        @NonNull
        public DateResult getDateOfBirth() {
            return dateOfBirthNativeGet(getNativeContext());
        }

        /**
         * Get sex of document holder.
         * @return sex of document holder
         */
        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        /**
         * Get address of document holder.
         * @return address of document holder.
         */
        @NonNull
        public String getAddress() {
            return addressNativeGet(getNativeContext());
        }

        /**
         * Get nationality of document holder.
         * @return nationality of document holder.
         */
        @NonNull
        public String getNationality() {
            return nationalityNativeGet(getNativeContext());
        }

        /**
         * Get given names of document holder.
         * @return given names of document holder
         */
        @NonNull
        public String getGivenNames() {
            return givenNamesNativeGet(getNativeContext());
        }

        /**
         * Get the surname of document holder.
         * @return the surname of document holder.
         */
        @NonNull
        public String getSurname() {
            return surnameNativeGet(getNativeContext());
        }

        /**
         * Get PIN number.
         * @return PIN number
         */
        @NonNull
        public String getPin() {
            return pinNativeGet(getNativeContext());
        }

        /**
         * Specify if date of expiry is permanent or not
         * @return value which indicates if date of expiry is permanent or not
         */
        public boolean isDateOfExpiryPermanent() {
            // A flag read separately from getDateOfExpiry, so callers check it rather than
            // inferring permanence from the date value.
            return dateOfExpiryPermanentNativeGet(getNativeContext());
        }

        /**
         * Specify if document data match or not
         * @return value which indicates if document data match or not
         */
        @Override
        public boolean isDocumentDataMatch() {
            // Part of the CombinedResult contract; the value is computed natively and only read
            // here.
            return documentDataMatchNativeGet(getNativeContext());
        }

        /**
         * Get the version of digital signature.
         *
         * @return the version of digital signature algorithm.
         */
        @Override
        public long getDigitalSignatureVersion() {
            // Read together with getDigitalSignature as part of the DigitalSignatureResult
            // contract.
            return digitalSignatureVersionNativeGet(getNativeContext());
        }

        /**
         * Returns digital signature computed over scanned data.
         * @return signed data
         */
        @Override
        @NonNull
        public byte[] getDigitalSignature() {
            // The signature bytes come back as a fresh Java array built by native code.
            return digitalSignatureNativeGet(getNativeContext());
        }

        /**
         * Returns encoded front side full document image. Does not encode the
         * document back side image.
         * @return encoded front side full document image
         */
        @Override
        @NonNull
        public byte[] getEncodedFrontFullDocumentImage() {
            // Paired with setEncodeFullDocumentImage on the recognizer; the bytes come straight
            // from the native result.
            return encodedFrontFullDocumentImageNativeGet(getNativeContext());
        }

        /**
         * Returns encoded back side full document image. Does not encode the
         * document front side image.
         * @return encoded back side full document image
         */
        @Override
        @NonNull
        public byte[] getEncodedBackFullDocumentImage() {
            // Same as the front side getter, but reads the native back side buffer.
            return encodedBackFullDocumentImageNativeGet(getNativeContext());
        }

        /**
         * Gets front side full document image
         *
         * @return front side full document image or null if result not
         * available.
         */
        @Override
        @Nullable
        public Image getFullDocumentFrontImage() {
            // Native code returns a raw image handle where 0 means no image. A non-zero handle is
            // wrapped by ImageBuilder together with this Result; zero yields null, which is why
            // the method is Nullable.
            long nativeImage = fullDocumentFrontImageNativeGet(getNativeContext());
            if (nativeImage != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeImage, true, this);
            } else {
                return null;
            }
        }

        /**
         * Gets back side full document image
         *
         * @return back side full document image or null if result not
         * available.
         */
        @Override
        @Nullable
        public Image getFullDocumentBackImage() {
            // Same zero check as the front image: 0 gives null, any other handle is wrapped by
            // ImageBuilder.
            long nativeImage = fullDocumentBackImageNativeGet(getNativeContext());
            if (nativeImage != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeImage, true, this);
            } else {
                return null;
            }
        }

        /**
         * Gets face image.
         * @return face image or <code>null</code> if result not available.
         */
        @Override
        @Nullable
        public Image getFaceImage() {
            // The face image follows the same handle rule: 0 returns null, any other value is
            // wrapped together with this Result.
            long nativeImage = faceImageNativeGet(getNativeContext());
            if (nativeImage != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeImage, true, this);
            } else {
                return null;
            }
        }

        /**
         * Gets encoded face image.
         * @return encoded face image
         */
        @Override
        @NonNull
        public byte[] getEncodedFaceImage() {
            // Paired with setEncodeFaceImage on the recognizer; read directly from the native
            // result.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        /**
         * Gets signature image.
         *
         * @return signature image or <code>null</code> if result not available.
         */
        @Override
        @Nullable
        public Image getSignatureImage() {
            // Same zero handle rule as the other image getters: no native image gives null.
            long nativeImage = signatureImageNativeGet(getNativeContext());
            if (nativeImage != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeImage, true, this);
            } else {
                return null;
            }
        }

        /**
         * Gets encoded signature image.
         *
         * @return encoded signature image
         */
        @Override
        @NonNull
        public byte[] getEncodedSignatureImage() {
            // Paired with setEncodeSignatureImage on the recognizer.
            return encodedSignatureImageNativeGet(getNativeContext());
        }

        /**
         * Method which indicates does the result contain flag that specifies
         * has scanning of the first side has been done or not.
         *
         * @return value which indicates if the first side of the document has been scanned or not.
         */
        @Override
        public boolean isScanningFirstSideDone() {
            // Part of the CombinedResult contract; a two-sided scan uses this flag to tell whether
            // the first side has been taken.
            return scanningFirstSideDoneNativeGet(getNativeContext());
        }
        /**
         * Specify if MRZ has been verified
         * @return value which indicates has MRZ been verified
         */
        public boolean isMrzVerified() {
            // Read from native memory; there is no matching setter in Java.
            return mrzVerifiedNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public byte[] serialize() {
            // Annotated Nullable, so callers must handle a null array from native code.
            return nativeSerialize(getNativeContext());
        }

        /**
         * Native bindings for the result; each takes the result handle, never the recognizer
         * handle.
         */
        private static native void nativeDestruct(long nativeContext);
        private static native byte[] nativeSerialize(long nativeContext);
        private static native void nativeDeserialize(long nativeContext, byte[] nativeBytes);
        private static native long nativeConstruct();
        private static native long nativeCopy(long nativeContext);
        private static native DateResult dateOfExpiryNativeGet(long nativeContext);
        private static native DateResult dateOfIssueNativeGet(long nativeContext);
        private static native DateResult dateOfBirthNativeGet(long nativeContext);
        private static native String documentNumberNativeGet(long nativeContext);
        private static native String administrativeUnitNativeGet(long nativeContext);
        private static native String sexNativeGet(long nativeContext);
        private static native String addressNativeGet(long nativeContext);
        private static native String nationalityNativeGet(long nativeContext);
        private static native String givenNamesNativeGet(long nativeContext);
        private static native String surnameNativeGet(long nativeContext);
        private static native String pinNativeGet(long nativeContext);
        private static native boolean dateOfExpiryPermanentNativeGet(long nativeContext);
        private static native boolean documentDataMatchNativeGet(long nativeContext);
        private static native long digitalSignatureVersionNativeGet(long nativeContext);
        private static native byte[] digitalSignatureNativeGet(long nativeContext);
        private static native byte[] encodedFrontFullDocumentImageNativeGet(long nativeContext);
        private static native byte[] encodedBackFullDocumentImageNativeGet(long nativeContext);
        private static native long fullDocumentFrontImageNativeGet(long nativeContext);
        private static native long fullDocumentBackImageNativeGet(long nativeContext);
        private static native long faceImageNativeGet(long nativeContext);
        private static native byte[] encodedFaceImageNativeGet(long nativeContext);
        private static native long signatureImageNativeGet(long nativeContext);
        private static native byte[] encodedSignatureImageNativeGet(long nativeContext);
        private static native boolean scanningFirstSideDoneNativeGet(long nativeContext);
        private static native boolean mrzVerifiedNativeGet(long nativeContext);

        @Override
        public String toString() {
            // Returns a fixed entry from StringTable rather than listing the field values.
            return StringTable.get(31610);
        }
    }

    /**
     * Public access to the recognizer's nativeConstruct; the recognizer CREATOR uses it to
     * allocate a fresh native context before reading a parcel.
     */
    public static long createNative() {
        return nativeConstruct();
    }

    /**
     * Construct a new instance of the recognizer with default settings
     */
    public SloveniaCombinedRecognizer() {
        // Allocates a new native recognizer context and hands it to the private constructor, which
        // also builds the matching Result.
        this(nativeConstruct());
    }

    private SloveniaCombinedRecognizer(long nativeContext) {
        // The Result is built around the result handle that Entity.nativeGetNativeResultContext
        // derives from the recognizer handle, so the recognizer and its Result share native state
        // and the Result getters show what this recognizer has scanned.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private SloveniaCombinedRecognizer(Parcel in, long nativeContext) {
        // Same wiring as the handle-only constructor, but the parcel goes to the superclass
        // constructor along with the fresh context.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), in);
    }

    /**
     * Method for deserializing natively serialized object.
     *
     * @param in
     *            byte array serialized with native code
     */
    @Override
    public void deserialize(@NonNull byte[] in) {
        // Replaces this recognizer's native state with bytes produced by serialize; the native
        // handle itself is unchanged.
        nativeDeserialize(getNativeContext(), in);
    }

    @Override
    public void destruct(long nativeContext) {
        // Frees the native recognizer behind the handle passed in.
        nativeDestruct(nativeContext);
    }

    @Override
    @Nullable
    public byte[] serialize() {
        // May return null, as the annotation states.
        return nativeSerialize(getNativeContext());
    }

    /**
     * Method for consuming the result of another recognizer of the same type into this one's result.
     *
     * @param entity
     *            Entity whose result is being consumed.
     */
    @Override
    public void consumeResultFrom(@NonNull Entity entity) {
        // Consuming its own result would merge a context into itself, so the call just returns.
        if (this == entity) {
            return;
        }
        // Any entity that is not a SloveniaCombinedRecognizer is rejected with
        // IllegalArgumentException, whose message comes from StringTable.
        if (!(entity instanceof SloveniaCombinedRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(4031));
        }
        // Merges the other recognizer's native result into this one's native context; the other
        // entity's Result must still hold a live native handle.
        nativeConsumeResult(getNativeContext(), entity.getResult().getNativeContext());
    }

    /**
     * Returns a clone of this instance.
     *
     * @return copy of this instance.
     */
    @Override
    public SloveniaCombinedRecognizer clone() {
        // nativeCopy duplicates the recognizer context, and the private constructor then wraps the
        // copy's own result handle, so the clone and the original do not share a Result.
        return new SloveniaCombinedRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        // The encode flags here and below live only in native memory; each getter reads and each
        // setter writes a single native boolean.
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFaceImage(boolean shouldEncodeFaceImage) {
        encodeFaceImageNativeSet(getNativeContext(), shouldEncodeFaceImage);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImages) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImages);
    }

    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeSignatureImage(boolean encodeSignatureImage) {
        encodeSignatureImageNativeSet(getNativeContext(), encodeSignatureImage);
    }

    /**
     * The extract flags from here down are specific to this recognizer and come from no interface;
     * each pair reads or writes one native boolean.
     */
    public boolean shouldExtractAdministrativeUnit() {
        return extractAdministrativeUnitNativeGet(getNativeContext());
    }

    public void setExtractAdministrativeUnit(boolean extractAdministrativeUnit) {
        extractAdministrativeUnitNativeSet(getNativeContext(), extractAdministrativeUnit);
    }

    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    public void setExtractDateOfExpiry(boolean extractDateOfExpiry) {
        extractDateOfExpiryNativeSet(getNativeContext(), extractDateOfExpiry);
    }

    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(getNativeContext());
    }

    public void setExtractDateOfIssue(boolean extractDateOfIssue) {
        extractDateOfIssueNativeSet(getNativeContext(), extractDateOfIssue);
    }

    public boolean shouldExtractSex() {
        return extractSexNativeGet(getNativeContext());
    }

    public void setExtractSex(boolean extractSex) {
        extractSexNativeSet(getNativeContext(), extractSex);
    }

    public boolean shouldExtractAddress() {
        return extractAddressNativeGet(getNativeContext());
    }

    public void setExtractAddress(boolean extractAddress) {
        extractAddressNativeSet(getNativeContext(), extractAddress);
    }

    public boolean shouldExtractNationality() {
        return extractNationalityNativeGet(getNativeContext());
    }

    public void setExtractNationality(boolean extractNationality) {
        extractNationalityNativeSet(getNativeContext(), extractNationality);
    }

    public boolean shouldExtractGivenNames() {
        return extractGivenNamesNativeGet(getNativeContext());
    }

    public void setExtractGivenNames(boolean extractGivenNames) {
        extractGivenNamesNativeSet(getNativeContext(), extractGivenNames);
    }

    public boolean shouldExtractSurname() {
        return extractSurnameNativeGet(getNativeContext());
    }

    public void setExtractSurname(boolean extractSurname) {
        extractSurnameNativeSet(getNativeContext(), extractSurname);
    }

    /**
     * Specifies the extension factors for full document image extending (padding/margins)
     *
     * @param extensionFactors see {@link ImageExtensionFactors}
     */
    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors extensionFactors) {
        // The factors are flattened to a float array with serializeToArray before the native call,
        // so later changes to the passed object do not reach the recognizer unless it is set
        // again.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), extensionFactors.serializeToArray());
    }

    @Override
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // A new ImageExtensionFactors is built from the native float array on each call, so
        // changing the returned object does not change the recognizer.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    public void setSignResult(boolean signResult) {
        // Controls the flag read back by shouldSignResult; the result exposes the signature
        // through getDigitalSignature.
        signResultNativeSet(getNativeContext(), signResult);
    }

    @Override
    public boolean shouldSignResult() {
        return signResultNativeGet(getNativeContext());
    }

    @Override
    @Nullable
    public CombinedResult getCombinedResult() {
        // Returns this recognizer's own Result, which implements CombinedResult; it is the object
        // bound to the native result context in the constructor.
        return getResult();
    }

    @Override
    public boolean shouldDetectGlare() {
        // Glare detection is stored natively like the other flags; nothing is cached here.
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldReturnFaceImage() {
        // Paired with the result's getFaceImage, which returns null when no native image exists.
        return returnFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    @Override
    public int getFaceImageDpi() {
        // Returns the DPI stored in native memory, which setFaceImageDpi only writes after
        // checking the range.
        return faceImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // The value goes through DpiOptionsUtils.checkDpiRange before reaching native code; the
        // IntRange annotation gives 100 to 400 as the accepted range, so 250 lies inside it and 50
        // lies outside.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        // Paired with the result's full document image getters, which return null when no native
        // image exists.
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // Same range check as the face DPI setter, run before the native write so native code gets
        // only a checked value.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public boolean shouldReturnSignatureImage() {
        // Paired with the result's getSignatureImage, which returns null when no native image
        // exists.
        return returnSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnSignatureImage(boolean returnSignatureImage) {
        returnSignatureImageNativeSet(getNativeContext(), returnSignatureImage);
    }

    @Override
    public int getSignatureImageDpi() {
        return signatureImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setSignatureImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // Checked with DpiOptionsUtils.checkDpiRange like the other DPI setters before the native
        // write.
        DpiOptionsUtils.checkDpiRange(dpi);
        signatureImageDpiNativeSet(getNativeContext(), dpi);
    }

    /**
     * Native bindings for the recognizer; every call takes the recognizer handle, and each option
     * has a getter and setter pair.
     */
    private static native long nativeConstruct();
    private static native void nativeConsumeResult(long nativeContext, long resultToConsume);
    private static native byte[] nativeSerialize(long nativeContext);
    private static native void nativeDeserialize(long nativeContext, byte[] bytes);
    private static native void nativeDestruct(long nativeContext);
    private static native long nativeCopy(long nativeContext);
    private static native boolean extractAdministrativeUnitNativeGet(long nativeContext);
    private static native void extractAdministrativeUnitNativeSet(long nativeContext, boolean extractAdministrativeUnit);
    private static native boolean extractDateOfExpiryNativeGet(long nativeContext);
    private static native void extractDateOfExpiryNativeSet(long nativeContext, boolean extractDateOfExpiry);
    private static native boolean extractDateOfIssueNativeGet(long nativeContext);
    private static native void extractDateOfIssueNativeSet(long nativeContext, boolean extractDateOfIssue);
    private static native boolean extractSexNativeGet(long nativeContext);
    private static native void extractSexNativeSet(long nativeContext, boolean extractSex);
    private static native boolean extractAddressNativeGet(long nativeContext);
    private static native void extractAddressNativeSet(long nativeContext, boolean extractAddress);
    private static native boolean extractNationalityNativeGet(long nativeContext);
    private static native void extractNationalityNativeSet(long nativeContext, boolean extractNationality);
    private static native boolean extractGivenNamesNativeGet(long nativeContext);
    private static native void extractGivenNamesNativeSet(long nativeContext, boolean extractGivenNames);
    private static native boolean extractSurnameNativeGet(long nativeContext);
    private static native void extractSurnameNativeSet(long nativeContext, boolean extractSurname);
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] extensionFactors);
    private static native boolean signResultNativeGet(long nativeContext);
    private static native void signResultNativeSet(long nativeContext, boolean signResult);
    private static native boolean detectGlareNativeGet(long nativeContext);
    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);
    private static native boolean returnFaceImageNativeGet(long nativeContext);
    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);
    private static native int faceImageDpiNativeGet(long nativeContext);
    private static native void faceImageDpiNativeSet(long nativeContext, int dpi);
    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);
    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);
    private static native int fullDocumentImageDpiNativeGet(long nativeContext);
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int dpi);
    private static native boolean returnSignatureImageNativeGet(long nativeContext);
    private static native void returnSignatureImageNativeSet(long nativeContext, boolean returnSignatureImage);
    private static native int signatureImageDpiNativeGet(long nativeContext);
    private static native void signatureImageDpiNativeSet(long nativeContext, int dpi);
    private static native boolean encodeFaceImageNativeGet(long nativeContext);
    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encodeFaceImage);
    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);
    private static native boolean encodeSignatureImageNativeGet(long nativeContext);
    private static native void encodeSignatureImageNativeSet(long nativeContext, boolean encodeSignatureImage);

    /**
     * Declared without an initializer so it is assigned in the static block only after the native
     * library load.
     */
    public static final Parcelable.Creator<SloveniaCombinedRecognizer> CREATOR;

    static {
        // The native library is loaded when the class is initialized, before any native method of
        // this class runs and before CREATOR is assigned.
        NativeLibraryLoader.ensureLoaded();
        CREATOR = new Parcelable.Creator<SloveniaCombinedRecognizer>() {
            @Override
            public SloveniaCombinedRecognizer[] newArray(int size) {
                return new SloveniaCombinedRecognizer[size];
            }

            @Override
            public SloveniaCombinedRecognizer createFromParcel(Parcel in) {
                // createNative allocates an empty native context first, and the parcel constructor
                // then restores the state from the parcel into it.
                return new SloveniaCombinedRecognizer(in, SloveniaCombinedRecognizer.createNative());
            }
        };
    }
}
