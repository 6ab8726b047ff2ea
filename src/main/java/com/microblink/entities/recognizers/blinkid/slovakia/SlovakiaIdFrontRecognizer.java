/*
 * Configures and runs a native identity-document recognizer from Java, and holds nothing but a
 * native context handle. Every setting and every result read goes to a static native method that
 * takes that handle. The recognizer builds its nested Result around a result context obtained from
 * its own native context at construction. Settings made on the recognizer and values read from its
 * Result therefore refer to the same native pair. Cloning, serialization and Parcel transport each
 * create or fill native contexts rather than Java fields. The static initializer loads the native
 * library before any of these calls can run.
 */
package com.microblink.entities.recognizers.blinkid.slovakia;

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
 * Each option interface listed here is implemented by a getter and setter that read or write the
 * native context directly. No option value is cached in Java, so every call crosses into native
 * code.
 */
public final class SlovakiaIdFrontRecognizer extends Recognizer<SlovakiaIdFrontRecognizer.Result> implements
        /** Detect glare options */
        GlareDetectorOptions,
        /** Face image options */
        FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions,
        /** Full document image options */
        FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions,
        /** Signature image options */
        SignatureImageOptions, SignatureImageDpiOptions, EncodeSignatureImageOptions
{
    static {
        // Runs once when the class is initialized, before any of the static native methods below
        // can be called. Without the loaded library those calls would fail with
        // UnsatisfiedLinkError.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Lifecycle natives. Construct returns a new context handle and copy returns a handle to a
     * duplicate. The rest act on the handle passed in, and consumeResult takes this recognizer's
     * context plus another result context.
     */
    private static native long nativeConstruct();
    private static native void nativeDestruct(long nativeContext);
    private static native void nativeConsumeResult(long nativeContext, long otherNativeContext);
    private static native byte[] nativeSerialize(long nativeContext);
    private static native void nativeDeserialize(long nativeContext, byte[] bytes);
    private static native long nativeCopy(long nativeContext);


    /**
     * Each option has a native get/set pair keyed by the context handle. The Java methods further
     * down only supply the handle from getNativeContext().
     */
    private static native void detectGlareNativeSet(long nativeContext, boolean detect);
    private static native boolean detectGlareNativeGet(long nativeContext);


    /**
     * One flag pair per text or date field that can be extracted. Each maps to a getter of the
     * same field in Result.
     */
    private static native boolean extractFirstNameNativeGet(long nativeContext);
    private static native void extractFirstNameNativeSet(long nativeContext, boolean firstName);

    private static native boolean extractDateOfBirthNativeGet(long nativeContext);
    private static native void extractDateOfBirthNativeSet(long nativeContext, boolean dateOfBirth);

    private static native boolean extractSexNativeGet(long nativeContext);
    private static native void extractSexNativeSet(long nativeContext, boolean sex);

    private static native boolean extractNationalityNativeGet(long nativeContext);
    private static native void extractNationalityNativeSet(long nativeContext, boolean nationality);

    private static native boolean extractLastNameNativeGet(long nativeContext);
    private static native void extractLastNameNativeSet(long nativeContext, boolean lastName);

    private static native boolean extractIssuedByNativeGet(long nativeContext);
    private static native void extractIssuedByNativeSet(long nativeContext, boolean issuedBy);

    private static native boolean extractDocumentNumberNativeGet(long nativeContext);
    private static native void extractDocumentNumberNativeSet(long nativeContext, boolean documentNumber);

    private static native boolean extractDateOfExpiryNativeGet(long nativeContext);
    private static native void extractDateOfExpiryNativeSet(long nativeContext, boolean dateOfExpiry);

    private static native boolean extractDateOfIssueNativeGet(long nativeContext);
    private static native void extractDateOfIssueNativeSet(long nativeContext, boolean dateOfIssue);


    /**
     * Image options come in sets of three per image kind: return, DPI and encode. The full
     * document image also has extension factors, passed as a float array.
     */
    private static native boolean returnFaceImageNativeGet(long nativeContext);
    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);

    private static native int faceImageDpiNativeGet(long nativeContext);
    private static native void faceImageDpiNativeSet(long nativeContext, int faceImageDpi);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);
    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encodeFaceImage);


    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);
    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] extensionFactors);


    private static native boolean returnSignatureImageNativeGet(long nativeContext);
    private static native void returnSignatureImageNativeSet(long nativeContext, boolean returnSignatureImage);

    private static native int signatureImageDpiNativeGet(long nativeContext);
    private static native void signatureImageDpiNativeSet(long nativeContext, int signatureImageDpi);

    private static native boolean encodeSignatureImageNativeGet(long nativeContext);
    private static native void encodeSignatureImageNativeSet(long nativeContext, boolean encodeSignatureImage);


    /**
     * A fresh native context is created first and then handed to the private constructor, which
     * also builds the matching Result.
     */
    public SlovakiaIdFrontRecognizer() {
        this(nativeConstruct());
    }

    private SlovakiaIdFrontRecognizer(long nativeContext) {
        // The Result wraps the result context obtained from this recognizer's own native context
        // rather than a newly constructed one. Reading it therefore reflects what this
        // recognizer's native side holds.
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)));
    }

    private SlovakiaIdFrontRecognizer(Parcel in, long nativeContext) {
        // Used when restoring from a Parcel. The caller supplies a newly constructed native
        // context, and the Parcel goes to the superclass constructor together with the Result.
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)), in);
    }

    @Override
    public SlovakiaIdFrontRecognizer clone() {
        // The clone holds the different handle returned by nativeCopy, and its Result is derived
        // from that handle, not from this instance's context.
        return new SlovakiaIdFrontRecognizer(SlovakiaIdFrontRecognizer.nativeCopy(getNativeContext()));
    }

    @Override
    public void deserialize(@NonNull byte[] data) {
        // The bytes are handed to the native side for the current context. No new context or
        // Result object is created, so existing references to getResult() stay valid.
        nativeDeserialize(getNativeContext(), data);
    }

    @Nullable
    @Override
    public byte[] serialize() {
        // Marked Nullable, so callers must handle a null return from the native serializer as well
        // as a byte array.
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void destruct(long nativeContext) {
        // Acts on the handle given as argument rather than reading getNativeContext(), so it
        // releases whichever context the caller names.
        nativeDestruct(nativeContext);
    }

    @Override
    public void consumeResultFrom(@NonNull Entity other) {
        // Consuming from itself returns early, so the same native context is never passed as both
        // target and source.
        if (this == other) {
            return;
        }
        // Only another instance of this recognizer class is accepted. Any other Entity type throws
        // IllegalArgumentException, with its message read from StringTable.
        if (!(other instanceof SlovakiaIdFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(41623));
        }
        SlovakiaIdFrontRecognizer o = (SlovakiaIdFrontRecognizer)other;
        // Passes this recognizer's context and the other recognizer's Result context, not the
        // other recognizer's own context. Only its result side is read, never its settings.
        nativeConsumeResult(getNativeContext(), o.getResult().getNativeContext());
    }


    /**
     * Sets whether or not to check document for glare and other lighting effects.
     * @param status - new status for detecting glare in document
     */
    @Override
    public void setDetectGlare(boolean status) {
        // The flag is stored only in the native context, and shouldDetectGlare reads it back from
        // there.
        detectGlareNativeSet(getNativeContext(), status);
    }

    /**
     * Check if detection of glare is enabled
     * @return true if currently set to detect glare on document.
     */
    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }


    /**
     * Sets whether or not to extract first name
     * @param status - new status for parsing first name in document
     */
    public void setExtractFirstName(boolean status) {
        // Like every extract setter below, this only changes a native flag. The matching Result
        // getter does not check the flag in Java and is called the same way either way.
        extractFirstNameNativeSet(getNativeContext(), status);
    }

    /**
     * Check if first name extraction is enabled
     * @return true if currently set to extract first name from document.
     */
    public boolean shouldExtractFirstName() {
        // Reads the flag back from native code. Nothing is cached, so the value reflects the last
        // set call or the native default.
        return extractFirstNameNativeGet(getNativeContext());
    }

    /**
     * Sets whether or not to extract date of birth
     * @param status - new status for parsing date of birth in document
     */
    public void setExtractDateOfBirth(boolean status) {
        extractDateOfBirthNativeSet(getNativeContext(), status);
    }

    /**
     * Check if date of birth extraction is enabled
     * @return true if currently set to extract date of birth from document.
     */
    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
    }

    /**
     * Sets whether or not to extract sex from document
     * @param status - new status for parsing gender in document
     */
    public void setExtractSex(boolean status) {
        // Same pattern as the other field flags: the boolean is passed unchanged to the native
        // setter with the current context.
        extractSexNativeSet(getNativeContext(), status);
    }

    /**
     * Check if sex extraction is enabled
     * @return true if currently set to extract sex from document.
     */
    public boolean shouldExtractSex() {
        return extractSexNativeGet(getNativeContext());
    }

    /**
     * Sets whether or not to extract nationality
     * @param status - new status for parsing nationality in document
     */
    public void setExtractNationality(boolean status) {
        extractNationalityNativeSet(getNativeContext(), status);
    }

    /**
     * Check if nationality extraction is enabled
     * @return true if currently set to extract nationality from document.
     */
    public boolean shouldExtractNationality() {
        return extractNationalityNativeGet(getNativeContext());
    }

    /**
     * Sets whether or not to extract last name
     * @param status - new status for parsing last name in document
     */
    public void setExtractLastName(boolean status) {
        extractLastNameNativeSet(getNativeContext(), status);
    }

    /**
     * Check if last name extraction is enabled
     * @return true if currently set to extract last name from document.
     */
    public boolean shouldExtractLastName() {
        return extractLastNameNativeGet(getNativeContext());
    }

    /**
     * Sets whether or not to extract issued by from document
     * @param status - new status for parsing issued by in document
     */
    public void setExtractIssuedBy(boolean status) {
        // The issued-by flag pairs with Result.getIssuedBy.
        extractIssuedByNativeSet(getNativeContext(), status);
    }

    /**
     * Check if issued by extraction is enabled
     * @return true if currently set to extract issued by from document.
     */
    public boolean shouldExtractIssuedBy() {
        return extractIssuedByNativeGet(getNativeContext());
    }

    /**
     * Sets whether or not to extract document number from document
     * @param status - new status for parsing document number in document
     */
    public void setExtractDocumentNumber(boolean status) {
        // The document number flag pairs with Result.getDocumentNumber.
        extractDocumentNumberNativeSet(getNativeContext(), status);
    }

    /**
     * Check if document number extraction is enabled
     * @return true if currently set to extract document number from document.
     */
    public boolean shouldExtractDocumentNumber() {
        return extractDocumentNumberNativeGet(getNativeContext());
    }

    /**
     * Sets whether or not to extract date of expiry
     * @param status - new status for parsing date of expiry in document
     */
    public void setExtractDateOfExpiry(boolean status) {
        extractDateOfExpiryNativeSet(getNativeContext(), status);
    }

    /**
     * Check if date of expiry extraction is enabled
     * @return true if currently set to extract date of expiry from document.
     */
    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    /**
     * Sets whether or not to extract date of issue
     * @param status - new status for parsing date of issue in document
     */
    public void setExtractDateOfIssue(boolean status) {
        // The date flags (birth, expiry, issue) pair with Result getters that return DateResult
        // objects, not strings.
        extractDateOfIssueNativeSet(getNativeContext(), status);
    }

    /**
     * Check if date of issue extraction is enabled
     * @return true if currently set to extract date of issue from document.
     */
    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(getNativeContext());
    }


    /**
     * Set whether face result should be included in Recognizer.Result object.
     * @param returnFaceImage true to include it, false otherwise
     */
    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        // Result.getFaceImage checks only for a zero native handle, not this flag. Any link
        // between the two lies on the native side.
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    /**
     * Check whether face result is included in results.
     * @return true if face result is included, false otherwise
     */
    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    /**
     * Set DPI to be used for face image extraction.
     * @param dpi DPI to use for extraction
     */
    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // DpiOptionsUtils.checkDpiRange is applied before the value is stored natively. The
        // annotation documents 100 to 400, so a value such as 300 passes through to
        // faceImageDpiNativeSet unchanged.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    /**
     * Get DPI to be used for face image extraction.
     * @return DPI that is used for face image extraction
     */
    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    /**
     * Set whether face image should be encoded.
     * @param encodeFaceImage true to encode face image, false otherwise
     */
    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        // Controls only the native encode flag. getEncodedFaceImage reads whatever bytes the
        // native side then holds.
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    /**
     * Check whether face image should be encoded.
     * @return true if face image should be be encoded, false otherwise
     */
    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }


    /**
     * Set whether full document image result should be included in Recognizer.Result object.
     * @param returnFullDocumentImage true to include it, false otherwise
     */
    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        // Result.getFullDocumentImage checks only for a zero handle, as with the face image.
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    /**
     * Check whether full document image result is included in results.
     * @return true if full document image result is included, false otherwise
     */
    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Set DPI to be used for full document image extraction.
     * @param dpi DPI to use for extraction
     */
    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same DPI handling as the face image: checkDpiRange first, then the native store. A value
        // such as 250 lies inside the annotated range.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    /**
     * Get DPI to be used for full document image extraction.
     * @return DPI that is used for full document image extraction
     */
    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    /**
     * Set factors for full document image extension.
     * @param factors factors for full document image extension
     */
    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // The factors are flattened with serializeToArray into a float array for the native
        // setter. The getter rebuilds an object from the native array, so it does not return the
        // instance that was passed in.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }

    /**
     * Get factors for full document image extension.
     * @return factors for full document image extension
     */
    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Annotated NonNull and built with createFromArray from whatever float array the native
        // getter returns.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    /**
     * Set whether full document image should be encoded.
     * @param encodeFullDocumentImage true to encode full document image, false otherwise
     */
    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        // Only the native flag changes here. The encoded bytes are read later from the Result.
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    /**
     * Check whether full document image should be encoded.
     * @return true if full document image should be be encoded, false otherwise
     */
    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }


    /**
     * Set whether signature image should be returned in result.
     * @param returnSignatureImage true to return signature image, false otherwise
     */
    @Override
    public void setReturnSignatureImage(boolean returnSignatureImage) {
        // Pairs with Result.getSignatureImage, which returns null when the native image handle is
        // zero.
        returnSignatureImageNativeSet(getNativeContext(), returnSignatureImage);
    }

    /**
     * Check whether signature image is returned in result.
     * @return true if signature image is returned, false otherwise
     */
    @Override
    public boolean shouldReturnSignatureImage() {
        return returnSignatureImageNativeGet(getNativeContext());
    }

    /**
     * Set DPI that is used for signature image extraction.
     * Set DPI must be in range [100, 400].
     * @param dpi DPI to use for signature image extraction
     */
    @Override
    public void setSignatureImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same order as the other DPI setters: the range check runs first, then the value is
        // stored in the native context.
        DpiOptionsUtils.checkDpiRange(dpi);
        signatureImageDpiNativeSet(getNativeContext(), dpi);
    }

    /**
     * Get DPI that is used for signature image extraction.
     * @return DPI used for signature image extraction
     */
    @Override
    public int getSignatureImageDpi() {
        return signatureImageDpiNativeGet(getNativeContext());
    }

    /**
     * Set whether signature image should be encoded.
     * @param encodeSignatureImage true to encode signature image, false otherwise
     */
    @Override
    public void setEncodeSignatureImage(boolean encodeSignatureImage) {
        // Controls the native encode flag read back by shouldEncodeSignatureImage and reflected in
        // getEncodedSignatureImage.
        encodeSignatureImageNativeSet(getNativeContext(), encodeSignatureImage);
    }

    /**
     * Check whether signature image should be encoded.
     * @return true if signature image should be be encoded, false otherwise
     */
    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }


    /**
     * Read-only view over a native result context. Every getter queries the native side with
     * getNativeContext(), and no field value is kept in Java between calls.
     */
    public static final class Result extends Recognizer.Result implements
            FaceImageResult, EncodedFaceImageResult,
            FullDocumentImageResult, EncodedFullDocumentImageResult,
            SignatureImageResult, EncodedSignatureImageResult
    {
        private static native long nativeConstruct();
        private static native void nativeDestruct(long nativeContext);
        private static native byte[] nativeSerialize(long nativeContext);
        private static native void nativeDeserialize(long nativeContext, byte[] bytes);
        private static native long nativeCopy(long nativeContext);
        /**
         * Wraps an existing result context handle without creating one. Both the recognizer
         * constructors and CREATOR supply the handle.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        private static native String firstNameNativeGet(long nativeContext);
        @NonNull
        public String getFirstName() {
            // Text fields are returned as native code gives them and are annotated NonNull, so
            // callers need no null check.
            return firstNameNativeGet(getNativeContext());
        }

        private static native DateResult dateOfBirthNativeGet(long nativeContext);
        @NonNull
        public DateResult getDateOfBirth() {
            // Dates come back as DateResult objects built by native code rather than as strings.
            return dateOfBirthNativeGet(getNativeContext());
        }

        private static native String sexNativeGet(long nativeContext);
        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        private static native String nationalityNativeGet(long nativeContext);
        @NonNull
        public String getNationality() {
            return nationalityNativeGet(getNativeContext());
        }

        private static native String lastNameNativeGet(long nativeContext);
        @NonNull
        public String getLastName() {
            return lastNameNativeGet(getNativeContext());
        }

        private static native String issuedByNativeGet(long nativeContext);
        @NonNull
        public String getIssuedBy() {
            return issuedByNativeGet(getNativeContext());
        }

        private static native String personalNumberNativeGet(long nativeContext);
        @NonNull
        public String getPersonalNumber() {
            // Read the same way as the other text fields, straight from the current result
            // context.
            return personalNumberNativeGet(getNativeContext());
        }

        private static native String documentNumberNativeGet(long nativeContext);
        @NonNull
        public String getDocumentNumber() {
            return documentNumberNativeGet(getNativeContext());
        }

        private static native DateResult dateOfExpiryNativeGet(long nativeContext);
        @NonNull
        public DateResult getDateOfExpiry() {
            return dateOfExpiryNativeGet(getNativeContext());
        }

        private static native DateResult dateOfIssueNativeGet(long nativeContext);
        @NonNull
        public DateResult getDateOfIssue() {
            return dateOfIssueNativeGet(getNativeContext());
        }


        private static native long faceImageNativeGet(long nativeContext);
        @Nullable
        @Override
        public Image getFaceImage() {
            // A zero handle means the native side has no face image, and null is returned. Any
            // other value is wrapped by ImageBuilder, which is passed this result along with the
            // handle.
            long nativeImageContext = faceImageNativeGet(getNativeContext());
            if (nativeImageContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeImageContext, true, this);
            } else {
                return null;
            }
        }

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);
        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // Returned as a NonNull byte array. Unlike the Image getters, there is no zero or null
            // check in Java.
            return encodedFaceImageNativeGet(getNativeContext());
        }


        private native static long fullDocumentImageNativeGet(long nativeContext);
        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // Same zero-handle rule as getFaceImage: 0 yields null, and any other handle yields an
            // Image built with this result passed along.
            long nativeImageContext = fullDocumentImageNativeGet(getNativeContext());
            if (nativeImageContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeImageContext, true, this);
            } else {
                return null;
            }
        }

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);
        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            // Same as the encoded face image: the native byte array is returned directly.
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }


        private static native long signatureImageNativeGet(long nativeContext);
        @Nullable
        @Override
        public Image getSignatureImage() {
            // Same zero-handle rule as the other Image getters.
            long nativeImageContext = signatureImageNativeGet(getNativeContext());
            if (nativeImageContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeImageContext, true, this);
            } else {
                return null;
            }
        }

        private static native byte[] encodedSignatureImageNativeGet(long nativeContext);
        @NonNull
        @Override
        public byte[] getEncodedSignatureImage() {
            return encodedSignatureImageNativeGet(getNativeContext());
        }


        @Nullable
        @Override
        public byte[] serialize() {
            // Nullable like the recognizer's serialize. The native serializer may return null,
            // which is passed on unchanged.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            // Fills the existing result context from the bytes. This Result object keeps its
            // identity.
            nativeDeserialize(getNativeContext(), data);
        }

        @Override
        public Result clone() {
            // The clone wraps the handle from nativeCopy rather than the recognizer's result
            // context, so it is a separate Result from the one getResult() returns.
            return new Result(nativeCopy(getNativeContext()));
        }

        @Override
        public void destruct(long nativeContext) {
            // Releases the handle passed in, following the same pattern as the recognizer's
            // destruct.
            nativeDestruct(nativeContext);
        }

        @Override
        public String toString() {
            // Returns a fixed StringTable entry, not a rendering of the field values.
            return StringTable.get(22797);
        }

        public static void populateFromParcel(Result result, Parcel parcel) {
            // CREATOR calls this only after giving the result a newly constructed native context,
            // and the parcel is then read into that result.
            result.readFromParcel(parcel);
        }

        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                // A new native result context is constructed first, because the parcel data is
                // read into an already existing Result.
                Result ret = new Result(nativeConstruct());
                populateFromParcel(ret, in);
                return ret;
            }

            @Override
            public Result[] newArray(int size) {
                // Returns an array of nulls of the requested size, as Parcelable.Creator expects.
                return new Result[size];
            }
        };
    }


    /**
     * Restores a recognizer by creating a new native context and letting the Parcel constructor
     * pass the parcel to the superclass.
     */
    public static final Parcelable.Creator<SlovakiaIdFrontRecognizer> CREATOR = new Parcelable.Creator<SlovakiaIdFrontRecognizer>() {
        @Override
        public SlovakiaIdFrontRecognizer createFromParcel(Parcel in) {
            // createNativeContext supplies a new handle, so the restored recognizer never shares a
            // context with the one that was written.
            return new SlovakiaIdFrontRecognizer(in, createNativeContext());
        }

        @Override
        public SlovakiaIdFrontRecognizer[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new SlovakiaIdFrontRecognizer[size];
        }
    };

    /**
     * Public entry to nativeConstruct, used by CREATOR. Each call returns a new, separate handle.
     */
    public static long createNativeContext() {
        return nativeConstruct();
    }
}
