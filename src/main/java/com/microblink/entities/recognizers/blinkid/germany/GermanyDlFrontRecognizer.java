/*
 * Bridges Java callers to a native recognizer that extracts licence fields (names, dates, issuing
 * authority, licence number and categories) and face, signature and full-document images. The Java
 * object holds only a handle, and every setter, getter, copy, serialization and destruction call
 * forwards that handle to a static native method. The nested Result wraps a second handle, derived
 * from the recognizer's handle at construction, and its getters read values from it on every call.
 * Parcel support always follows one order: allocate a fresh native context, wrap it, then read
 * parcel state into it; consumeResultFrom hands another instance's result handle to native code.
 */
package com.microblink.entities.recognizers.blinkid.germany;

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

public final class GermanyDlFrontRecognizer extends Recognizer<GermanyDlFrontRecognizer.Result> implements
        GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions,
        FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions,
        EncodeFullDocumentImagesOptions, SignatureImageOptions, SignatureImageDpiOptions,
        EncodeSignatureImageOptions {

    static {
        // Class initialization runs this before the first native call made through this class, so
        // the native methods below find their library loaded instead of failing with
        // UnsatisfiedLinkError.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Holds no field values of its own: every getter asks the native result context afresh, so
     * repeated calls cross JNI each time and report whatever that context holds at that moment.
     * The three image getters turn a zero handle into null, while the encoded-image getters return
     * the native byte array directly.
     */
    public static final class Result extends Recognizer.Result implements FaceImageResult, EncodedFaceImageResult,
            FullDocumentImageResult, EncodedFullDocumentImageResult, SignatureImageResult,
            EncodedSignatureImageResult {

        /**
         * The handle comes from one of three places: nativeGetNativeResultContext in the
         * recognizer constructors, nativeCopy in clone, or nativeConstruct in the CREATOR below.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        private static native String firstNameNativeGet(long nativeContext);

        @NonNull
        public String getFirstName() {
            // Reads straight from native state with nothing cached on the Java side, so a caller
            // reading the name many times may want to keep the returned string.
            return firstNameNativeGet(getNativeContext());
        }

        private static native String lastNameNativeGet(long nativeContext);

        @NonNull
        public String getLastName() {
            return lastNameNativeGet(getNativeContext());
        }

        private static native String issuingAuthorityNativeGet(long nativeContext);

        @NonNull
        public String getIssuingAuthority() {
            return issuingAuthorityNativeGet(getNativeContext());
        }

        private static native DateResult dateOfBirthNativeGet(long nativeContext);

        @NonNull
        public DateResult getDateOfBirth() {
            return dateOfBirthNativeGet(getNativeContext());
        }

        private static native DateResult dateOfIssueNativeGet(long nativeContext);

        @NonNull
        public DateResult getDateOfIssue() {
            return dateOfIssueNativeGet(getNativeContext());
        }

        private static native DateResult dateOfExpiryNativeGet(long nativeContext);

        @NonNull
        public DateResult getDateOfExpiry() {
            return dateOfExpiryNativeGet(getNativeContext());
        }

        private static native String licenceNumberNativeGet(long nativeContext);

        @NonNull
        public String getLicenceNumber() {
            return licenceNumberNativeGet(getNativeContext());
        }

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // Returns the array produced by native code as is; no Java-side copy is made here, so
            // a caller that must keep the bytes unchanged should copy them.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        private static native long faceImageNativeGet(long nativeContext);

        @Nullable
        @Override
        public Image getFaceImage() {
            // A zero handle is the only case treated as having no image; any other value is
            // wrapped by ImageBuilder together with this result.
            long faceImageContext = faceImageNativeGet(getNativeContext());
            if (faceImageContext != 0L) {
                return ImageBuilder.buildImageFromNativeContext(faceImageContext, true, this);
            }
            return null;
        }

        private static native long fullDocumentImageNativeGet(long nativeContext);

        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // Same zero-handle check as getFaceImage: zero yields null, anything else an Image
            // built around the native handle.
            long fullDocumentImageContext = fullDocumentImageNativeGet(getNativeContext());
            if (fullDocumentImageContext != 0L) {
                return ImageBuilder.buildImageFromNativeContext(fullDocumentImageContext, true, this);
            }
            return null;
        }

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        private static native long signatureImageNativeGet(long nativeContext);

        @Nullable
        @Override
        public Image getSignatureImage() {
            // Again only a zero handle maps to null, matching the face and full-document image
            // getters.
            long signatureImageContext = signatureImageNativeGet(getNativeContext());
            if (signatureImageContext != 0L) {
                return ImageBuilder.buildImageFromNativeContext(signatureImageContext, true, this);
            }
            return null;
        }

        private static native byte[] encodedSignatureImageNativeGet(long nativeContext);

        @NonNull
        @Override
        public byte[] getEncodedSignatureImage() {
            return encodedSignatureImageNativeGet(getNativeContext());
        }

        private static native String licenceCategoriesNativeGet(long nativeContext);

        @NonNull
        public String getLicenceCategories() {
            return licenceCategoriesNativeGet(getNativeContext());
        }

        private static native String placeOfBirthNativeGet(long nativeContext);

        @NonNull
        public String getPlaceOfBirth() {
            return placeOfBirthNativeGet(getNativeContext());
        }

        @Override
        public Result clone() {
            // Wraps the handle returned by nativeCopy instead of this object's handle, so the
            // clone and the original hold different native contexts.
            return new Result(nativeCopy(getNativeContext()));
        }

        private static native long nativeCopy(long nativeContext);

        private static native byte[] nativeSerialize(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] data);

        private static native void nativeDestruct(long nativeContext);

        private native static long nativeConstruct();

        /**
         * Fills an already constructed result from a parcel; the CREATOR below calls it only after
         * nativeConstruct has supplied a native context for the data to go into.
         */
        public static void readResultFromParcel(Result result, Parcel parcel) {
            result.readFromParcel(parcel);
        }

        @Override
        @Nullable
        public byte[] serialize() {
            // The bytes come from the native side; deserialize expects the same form back.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] serializedArray) {
            // Overwrites the state of the context this result already wraps; no new native context
            // is allocated, so the handle stays the same.
            nativeDeserialize(getNativeContext(), serializedArray);
        }

        @Override
        public void destruct(long nativeContext) {
            // Frees the handle passed in rather than reading one from getNativeContext, so the
            // caller decides which context is released.
            nativeDestruct(nativeContext);
        }

        @Override
        public String toString() {
            // Always returns one fixed string-table entry, so the text never includes any
            // extracted field values.
            return StringTable.get(25260);
        }

        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                // A native context has to exist before readResultFromParcel runs, which is why
                // nativeConstruct is called first and its handle wrapped.
                Result r = new Result(Result.nativeConstruct());
                Result.readResultFromParcel(r, in);
                return r;
            }

            @Override
            public Result[] newArray(int size) {
                // The slots start as null; no native contexts are created here.
                return new Result[size];
            }
        };
    }

    // Wraps an existing native recognizer context in this Java object.
    private GermanyDlFrontRecognizer(long nativeContext) {
        // The Result wraps the result handle that Entity.nativeGetNativeResultContext derives from
        // this recognizer's handle, so the result getters read output tied to this recognizer's
        // context.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private GermanyDlFrontRecognizer(Parcel parcel, long nativeContext) {
        // Used only by the CREATOR, which passes a freshly created context; the parcel is handed
        // to the base constructor along with that context and its result.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    public GermanyDlFrontRecognizer() {
        // Allocates a new native recognizer context and wraps it through the private constructor,
        // which also sets up the matching Result.
        this(nativeConstruct());
    }

    private static native void nativeDeserialize(long nativeContext, byte[] serializedRecognizer);

    private static native byte[] nativeSerialize(long nativeContext);

    @Override
    public void deserialize(@NonNull byte[] serializedRecognizer) {
        // Replaces the state held by the existing native context with the given bytes, expected in
        // the form serialize returns; the handle itself is unchanged.
        nativeDeserialize(getNativeContext(), serializedRecognizer);
    }

    @Override
    @Nullable
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void destruct(long nativeContext) {
        // Calls the recognizer-level nativeDestruct on the handle passed in, not the Result's
        // nativeDestruct; the Result releases its handle through its own destruct method.
        nativeDestruct(nativeContext);
    }

    @Override
    public GermanyDlFrontRecognizer clone() {
        // nativeCopy yields a new recognizer context, and the private constructor then derives a
        // result handle from that copy, so the clone's Result is tied to the copy rather than to
        // this recognizer.
        return new GermanyDlFrontRecognizer(nativeCopy(getNativeContext()));
    }

    private static native long nativeCopy(long nativeContext);

    /**
     * Public access to nativeConstruct, used by the CREATOR below to allocate a context before any
     * parcel state is read.
     */
    public static long createNativeContext() {
        return nativeConstruct();
    }

    private native static long nativeConstruct();

    private static native void nativeDestruct(long nativeContext);

    private static native void nativeConsumeResult(long nativeContext, long nativeResult);

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        // Passing this object is a no-op. Any Entity that is not a GermanyDlFrontRecognizer raises
        // IllegalArgumentException with a string-table message. Otherwise the other recognizer's
        // result handle goes to native code along with this context. Example:
        // a.consumeResultFrom(a) returns at once, while a.consumeResultFrom(b), with b another
        // GermanyDlFrontRecognizer, calls nativeConsumeResult with a's handle and b's result
        // handle.
        if (this != anotherEntity) {
            if (!(anotherEntity instanceof GermanyDlFrontRecognizer)) {
                throw new IllegalArgumentException(StringTable.get(14241));
            }
            // Only the other entity's result handle is passed, not its recognizer handle, so what
            // it hands over is what its Result getters would read.
            nativeConsumeResult(getNativeContext(), anotherEntity.getResult().getNativeContext());
        }
    }

    private static native void extractFirstNameNativeSet(long nativeContext, boolean extractFirstName);

    private static native boolean extractFirstNameNativeGet(long nativeContext);

    /**
     * Sets whether the recognizer should extract first name.
     *
     * @param extractFirstName whether the recognizer should extract first name
     */
    public void setExtractFirstName(boolean extractFirstName) {
        // Each extraction flag lives only in the native context; the Java object keeps no copy, so
        // shouldExtractFirstName reads the value back from there.
        extractFirstNameNativeSet(getNativeContext(), extractFirstName);
    }

    /**
     * @return true if the recognizer is extracting first name, false otherwise
     */
    public boolean shouldExtractFirstName() {
        return extractFirstNameNativeGet(getNativeContext());
    }

    private static native void extractLastNameNativeSet(long nativeContext, boolean extractLastName);

    private static native boolean extractLastNameNativeGet(long nativeContext);

    /**
     * Sets whether the recognizer should extract last name.
     *
     * @param extractLastName whether the recognizer should extract last name
     */
    public void setExtractLastName(boolean extractLastName) {
        // Same forwarding as the first-name flag: the value goes straight into native state with
        // no Java-side validation.
        extractLastNameNativeSet(getNativeContext(), extractLastName);
    }

    /**
     * @return true if the recognizer is extracting last name, false otherwise
     */
    public boolean shouldExtractLastName() {
        return extractLastNameNativeGet(getNativeContext());
    }

    private static native void extractIssuingAuthorityNativeSet(long nativeContext, boolean extractIssuingAuthority);

    private static native boolean extractIssuingAuthorityNativeGet(long nativeContext);

    /**
     * Sets whether the recognizer should extract issuing authority.
     *
     * @param extractIssuingAuthority whether the recognizer should extract issuing authority
     */
    public void setExtractIssuingAuthority(boolean extractIssuingAuthority) {
        extractIssuingAuthorityNativeSet(getNativeContext(), extractIssuingAuthority);
    }

    /**
     * @return true if the recognizer is extracting issuing authority, false otherwise
     */
    public boolean shouldExtractIssuingAuthority() {
        return extractIssuingAuthorityNativeGet(getNativeContext());
    }

    private static native void extractDateOfBirthNativeSet(long nativeContext, boolean extractDateOfBirth);

    private static native boolean extractDateOfBirthNativeGet(long nativeContext);

    /**
     * Sets whether the recognizer should extract date of birth.
     *
     * @param extractDateOfBirth whether the recognizer should extract date of birth
     */
    public void setExtractDateOfBirth(boolean extractDateOfBirth) {
        // Any boolean is accepted; there is no range check here, unlike the DPI setters below.
        extractDateOfBirthNativeSet(getNativeContext(), extractDateOfBirth);
    }

    /**
     * @return true if the recognizer is extracting date of birth, false otherwise
     */
    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
    }

    private static native void extractDateOfIssueNativeSet(long nativeContext, boolean extractDateOfIssue);

    private static native boolean extractDateOfIssueNativeGet(long nativeContext);

    /**
     * Sets whether the recognizer should extract date of issue.
     *
     * @param extractDateOfIssue whether the recognizer should extract date of issue
     */
    public void setExtractDateOfIssue(boolean extractDateOfIssue) {
        extractDateOfIssueNativeSet(getNativeContext(), extractDateOfIssue);
    }

    /**
     * @return true if the recognizer is extracting date of issue, false otherwise
     */
    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(getNativeContext());
    }

    private static native void extractDateOfExpiryNativeSet(long nativeContext, boolean extractDateOfExpiry);

    private static native boolean extractDateOfExpiryNativeGet(long nativeContext);

    /**
     * Sets whether the recognizer should extract date of expiry.
     *
     * @param extractDateOfExpiry whether the recognizer should extract date of expiry
     */
    public void setExtractDateOfExpiry(boolean extractDateOfExpiry) {
        extractDateOfExpiryNativeSet(getNativeContext(), extractDateOfExpiry);
    }

    /**
     * @return true if the recognizer is extracting date of expiry, false otherwise
     */
    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    private static native void extractLicenceCategoriesNativeSet(long nativeContext, boolean extractLicenceCategories);

    private static native boolean extractLicenceCategoriesNativeGet(long nativeContext);

    /**
     * Sets whether the recognizer should extract the licenced categories.
     *
     * @param extractLicenceCategories whether the recognizer should extract the licenced categories
     */
    public void setExtractLicenceCategories(boolean extractLicenceCategories) {
        extractLicenceCategoriesNativeSet(getNativeContext(), extractLicenceCategories);
    }

    /**
     * @return true if the recognizer is extracting licenced categories, false otherwise
     */
    public boolean shouldExtractLicenceCategories() {
        return extractLicenceCategoriesNativeGet(getNativeContext());
    }

    private static native void extractPlaceOfBirthNativeSet(long nativeContext, boolean extractPlaceOfBirth);

    private static native boolean extractPlaceOfBirthNativeGet(long nativeContext);

    /**
     * Sets whether the recognizer should extract place of birth.
     *
     * @param extractPlaceOfBirth whether the recognizer should extract place of birth
     */
    public void setExtractPlaceOfBirth(boolean extractPlaceOfBirth) {
        // Last of the extraction flags; each pair here calls a native setter and a matching native
        // getter on the same handle.
        extractPlaceOfBirthNativeSet(getNativeContext(), extractPlaceOfBirth);
    }

    /**
     * @return true if the recognizer is extracting place of birth, false otherwise
     */
    public boolean shouldExtractPlaceOfBirth() {
        return extractPlaceOfBirthNativeGet(getNativeContext());
    }

    /**
     * Set whether to detect glare in image
     */
    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);
    /**
     * @return whether glare detection is active
     */
    private static native boolean detectGlareNativeGet(long nativeContext);

    /**
     * @see GlareDetectorOptions#setDetectGlare(boolean)
     */
    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Glare detection is stored in native state like the extraction flags; this setter only
        // forwards the value.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    /**
     * @see GlareDetectorOptions#shouldDetectGlare()
     */
    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    /**
     * Sets whether to return a cropped and unwarped image of the document face.
     */
    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);

    /**
     * @return true if cropping face image is requested, false otherwise.
     */
    private static native boolean returnFaceImageNativeGet(long nativeContext);

    /**
     * @see FaceImageOptions#setReturnFaceImage(boolean)
     */
    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        // Nothing on the Java side checks this flag before getFaceImage runs; that getter relies
        // only on the zero-handle check.
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    /**
     * @see FaceImageOptions#shouldReturnFaceImage()
     */
    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    /**
     * Sets face image DPI.
     */
    private static native void faceImageDpiNativeSet(long nativeContext, int faceImageDpi);

    /**
     * @return face image DPI.
     */
    private static native int faceImageDpiNativeGet(long nativeContext);

    /**
     * @see FaceImageDpiOptions#setFaceImageDpi(int)
     */
    @Override
    public void setFaceImageDpi(@IntRange(from = 100L, to = 400L) int faceImageDpi) {
        // Validation runs before the native write, so if checkDpiRange rejects a value by
        // throwing, the stored DPI is left as it was. @IntRange only informs lint and is not
        // checked at run time, so this call is the runtime guard; for example 300 lies inside the
        // annotated 100 to 400 range, while 50 does not.
        DpiOptionsUtils.checkDpiRange(faceImageDpi);
        faceImageDpiNativeSet(getNativeContext(), faceImageDpi);
    }

    /**
     * @see FaceImageDpiOptions#getFaceImageDpi()
     */
    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    /**
     * Sets whether to encode recognition results face image
     */
    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encodeFaceImage);

    /**
     * @return whether recognizer is set to encode results face image or not
     */
    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    /**
     * @see EncodeFaceImageOptions#setEncodeFaceImage(boolean)
     */
    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        // Separate from setReturnFaceImage: each flag has its own native setter, and neither
        // setter changes the other on the Java side.
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    /**
     * @see EncodeFaceImageOptions#shouldEncodeFaceImage()
     */
    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    /**
     * Sets whether to return a cropped and unwarped image of the document.
     */
    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    /**
     * @return true if cropping document image is requested, false otherwise.
     */
    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    /**
     * @see FullDocumentImageOptions#setReturnFullDocumentImage(boolean)
     */
    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    /**
     * @see FullDocumentImageOptions#shouldReturnFullDocumentImage()
     */
    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Sets full document image DPI.
     */
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);

    /**
     * @return full document image DPI.
     */
    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    /**
     * @see FullDocumentImageDpiOptions#setFullDocumentImageDpi(int)
     */
    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int fullDocumentImageDpi) {
        // Same order as setFaceImageDpi: range check first, then the native write.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    /**
     * @see FullDocumentImageDpiOptions#getFullDocumentImageDpi()
     */
    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    /**
     * Sets full document image extension factors.
     */
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, @NonNull float[] arr);

    /**
     * @return full document image extension factors.
     */
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    /**
     * @see FullDocumentImageExtensionOptions#setFullDocumentImageExtensionFactors(ImageExtensionFactors)
     */
    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors imageExtensionFactors) {
        // The factors cross JNI as the float array that serializeToArray produces, since the
        // native setter takes a plain array rather than the object.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), imageExtensionFactors.serializeToArray());
    }

    /**
     * @see FullDocumentImageExtensionOptions#getFullDocumentImageExtensionFactors()
     */
    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Rebuilds an ImageExtensionFactors from the array the native side returns, via
        // createFromArray.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    /**
     * Sets whether to encode recognition results full document image
     */
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);

    /**
     * @return whether recognizer is set to encode results full document image or not
     */
    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    /**
     * @see EncodeFullDocumentImagesOptions#setEncodeFullDocumentImage(boolean)
     */
    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    /**
     * @see EncodeFullDocumentImagesOptions#shouldEncodeFullDocumentImage()
     */
    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Sets whether to return a cropped and unwarped image of the document signature.
     */
    private static native void returnSignatureImageNativeSet(long nativeContext, boolean returnSignatureImage);

    /**
     * @return true if cropping signature image is requested, false otherwise.
     */
    private static native boolean returnSignatureImageNativeGet(long nativeContext);

    /**
     * @see SignatureImageOptions#setReturnSignatureImage(boolean)
     */
    @Override
    public void setReturnSignatureImage(boolean returnSignatureImage) {
        returnSignatureImageNativeSet(getNativeContext(), returnSignatureImage);
    }

    /**
     * @see SignatureImageOptions#shouldReturnSignatureImage()
     */
    @Override
    public boolean shouldReturnSignatureImage() {
        return returnSignatureImageNativeGet(getNativeContext());
    }

    /**
     * Sets signature image DPI.
     */
    private static native void signatureImageDpiNativeSet(long nativeContext, int signatureImageDpi);

    /**
     * @return signature image DPI.
     */
    private static native int signatureImageDpiNativeGet(long nativeContext);

    /**
     * @see SignatureImageDpiOptions#setSignatureImageDpi(int)
     */
    @Override
    public void setSignatureImageDpi(@IntRange(from = 100L, to = 400L) int signatureImageDpi) {
        // Same check-then-set order as the other two DPI setters.
        DpiOptionsUtils.checkDpiRange(signatureImageDpi);
        signatureImageDpiNativeSet(getNativeContext(), signatureImageDpi);
    }

    /**
     * @see SignatureImageDpiOptions#getSignatureImageDpi()
     */
    @Override
    public int getSignatureImageDpi() {
        return signatureImageDpiNativeGet(getNativeContext());
    }

    /**
     * Sets whether to encode recognition results signature image
     */
    private static native void encodeSignatureImageNativeSet(long nativeContext, boolean encodeSignatureImage);

    /**
     * @return whether recognizer is set to encode results signature image or not
     */
    private static native boolean encodeSignatureImageNativeGet(long nativeContext);

    /**
     * @see EncodeSignatureImageOptions#setEncodeSignatureImage(boolean)
     */
    @Override
    public void setEncodeSignatureImage(boolean encodeSignatureImage) {
        encodeSignatureImageNativeSet(getNativeContext(), encodeSignatureImage);
    }

    /**
     * @see EncodeSignatureImageOptions#shouldEncodeSignatureImage()
     */
    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    /**
     * Parcel restoration needs a native context before any state is read, so createNativeContext
     * runs first and its handle goes to the private parcel constructor.
     */
    public static final Parcelable.Creator<GermanyDlFrontRecognizer> CREATOR = new Parcelable.Creator<GermanyDlFrontRecognizer>() {
        @Override
        public GermanyDlFrontRecognizer createFromParcel(Parcel in) {
            return new GermanyDlFrontRecognizer(in, GermanyDlFrontRecognizer.createNativeContext());
        }

        @Override
        public GermanyDlFrontRecognizer[] newArray(int size) {
            // Returns an array of nulls; no native contexts are created.
            return new GermanyDlFrontRecognizer[size];
        }
    };
}
