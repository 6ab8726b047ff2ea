/*
 * Exposes a native driver's-license front-side recognizer to Java, together with its Result type.
 * Every setting and every extracted field lives in native memory reached through a long context.
 * The Java methods only pass that context to static native functions, so nothing is cached on the
 * Java side and each getter reads current native state. The recognizer's Result is built from the
 * result context that Entity.nativeGetNativeResultContext derives from the recognizer's context,
 * so both objects view linked native state. Images come back as native contexts, with 0 meaning
 * absent, and are wrapped by ImageBuilder. The Parcelable CREATORs always allocate a native
 * context first and only then restore the parcel data into it.
 */
package com.microblink.entities.recognizers.blinkid.switzerland;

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
 * Recognizer for extraction of data from the front side of Switzerland driver's license.
 */
public final class SwitzerlandDlFrontRecognizer extends Recognizer<SwitzerlandDlFrontRecognizer.Result> implements
        GlareDetectorOptions,
        FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions,
        FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions,
        SignatureImageOptions, SignatureImageDpiOptions, EncodeSignatureImageOptions {

    /**
     * Result of the {@link SwitzerlandDlFrontRecognizer}.
     */
    public static final class Result extends Recognizer.Result implements
            FaceImageResult, EncodedFaceImageResult,
            FullDocumentImageResult, EncodedFullDocumentImageResult,
            SignatureImageResult, EncodedSignatureImageResult {

        /**
         * Rebuilds a Result from a parcel in two steps. A fresh native result is allocated with
         * nativeConstruct and wrapped, then fillFromParcel writes the parcel data into it. The
         * order matters because the Result needs a live context before anything can be restored
         * into it.
         */
        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel source) {
                final Result result = new Result(nativeConstruct());
                Result.fillFromParcel(result, source);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Static helper that delegates to the inherited readFromParcel. It lets the CREATOR
         * construct the Result first and populate it afterwards.
         */
        public static void fillFromParcel(Result result, Parcel source) {
            result.readFromParcel(source);
        }

        /**
         * Wraps an existing native context and does not allocate one. The caller must pass a valid
         * context, such as one from nativeConstruct, nativeCopy or a recognizer's result context.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        /**
         * Gets the date of birth of subject on this document, if available.
         *
         * @return the date of birth of subject on this document, if available.
         */
        @NonNull
        public DateResult getDateOfBirth() {
            // Each field getter crosses into native code on every call. A value read after another
            // recognition round may differ from one read earlier.
            return dateOfBirthNativeGet(getNativeContext());
        }

        /**
         * Gets the date of expiry of this document, if available.
         *
         * @return the date of expiry of this document, if available.
         */
        @NonNull
        public DateResult getDateOfExpiry() {
            // Reads the expiry date natively. isExpiryDatePermanent reports separately whether the
            // expiry is permanent.
            return dateOfExpiryNativeGet(getNativeContext());
        }

        /**
         * Gets the date of issue of this document, if available.
         *
         * @return the date of issue of this document, if available.
         */
        @NonNull
        public DateResult getDateOfIssue() {
            return dateOfIssueNativeGet(getNativeContext());
        }

        /**
         * The encoded image getters return bytes produced natively. The encode flags on the
         * recognizer, such as setEncodeFaceImage, configure them.
         */
        @Override
        @NonNull
        public byte[] getEncodedFaceImage() {
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Override
        @NonNull
        public byte[] getEncodedSignatureImage() {
            return encodedSignatureImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFaceImage() {
            // The native getter returns an image context rather than an image. A value of 0 means
            // no face image is held, and this method maps it to null. Any other value is wrapped
            // together with this result by ImageBuilder.
            long imageCtx = faceImageNativeGet(getNativeContext());
            if (imageCtx != 0) {
                return ImageBuilder.buildImageFromNativeContext(imageCtx, true, this);
            }
            return null;
        }

        /**
         * Gets first name of this document's owner, if available.
         *
         * @return first name of this document's owner, if available.
         */
        @NonNull
        public String getFirstName() {
            return firstNameNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // Same pattern as getFaceImage: a native context of 0 yields null, and any other value
            // is wrapped by ImageBuilder.
            long imageCtx = fullDocumentImageNativeGet(getNativeContext());
            if (imageCtx != 0) {
                return ImageBuilder.buildImageFromNativeContext(imageCtx, true, this);
            }
            return null;
        }

        /**
         * Gets the issuing authority of this document, if available.
         *
         * @return the issuing authority of this document, if available.
         */
        @NonNull
        public String getIssuingAuthority() {
            return issuingAuthorityNativeGet(getNativeContext());
        }

        /**
         * Gets last name of this document's owner, if available.
         *
         * @return last name of this document's owner, if available.
         */
        @NonNull
        public String getLastName() {
            return lastNameNativeGet(getNativeContext());
        }

        /**
         * Gets the licence number of this document, if available.
         *
         * @return licence number of this document, if available.
         */
        @NonNull
        public String getLicenseNumber() {
            return licenseNumberNativeGet(getNativeContext());
        }

        /**
         * Gets the place of birth of subject on this document, if available.
         *
         * @return place of birth of subject on this document, if available.
         */
        @NonNull
        public String getPlaceOfBirth() {
            return placeOfBirthNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getSignatureImage() {
            // A signature image context of 0 yields null, and any other context is wrapped by
            // ImageBuilder with this result.
            long imageCtx = signatureImageNativeGet(getNativeContext());
            if (imageCtx != 0) {
                return ImageBuilder.buildImageFromNativeContext(imageCtx, true, this);
            }
            return null;
        }

        /**
         * Gets the vehicle categories of this document, if available.
         *
         * @return the vehicle categories of this document, if available.
         */
        @NonNull
        public String getVehicleCategories() {
            return vehicleCategoriesNativeGet(getNativeContext());
        }

        /**
         * Checks whether expiry date on this document is permanent.
         *
         * @return {@code true}, if expiry date on this document is permanent, otherwise {@code false}.
         */
        public boolean isExpiryDatePermanent() {
            // Returns the native flag directly. It has no Java-side fallback when the expiry date
            // is empty.
            return expiryDatePermanentNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public byte[] serialize() {
            // Native serialization of this result's state. The method is annotated nullable, so
            // callers must handle a null array.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] bytes) {
            // Overwrites the native state behind this result's existing context in place. No new
            // context is created.
            nativeDeserialize(getNativeContext(), bytes);
        }

        @Override
        public void destruct(long nativeContext) {
            // Frees the context passed in rather than reading getNativeContext, so the caller
            // chooses which context is released.
            nativeDestruct(nativeContext);
        }

        @Override
        public Result clone() {
            // Wraps the context returned by nativeCopy, so the clone holds its own context value
            // instead of this result's.
            return new Result(nativeCopy(getNativeContext()));
        }

        @Override
        public String toString() {
            // Returns a fixed StringTable entry looked up by index. The text is not built from any
            // field value.
            return StringTable.get(2356);
        }

        /**
         * Native bindings for the result. The lifecycle functions create, free, copy and
         * (de)serialize a result context, and each field getter reads one value from a given
         * context.
         */
        private static native long nativeConstruct();

        private static native void nativeDestruct(long nativeContext);

        private static native long nativeCopy(long nativeContext);

        private static native byte[] nativeSerialize(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] serializedBytes);

        private static native DateResult dateOfBirthNativeGet(long nContext);

        private static native DateResult dateOfExpiryNativeGet(long nContext);

        private static native DateResult dateOfIssueNativeGet(long nContext);

        private static native byte[] encodedFaceImageNativeGet(long nContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nContext);

        private static native byte[] encodedSignatureImageNativeGet(long nContext);

        private static native long faceImageNativeGet(long nContext);

        private static native boolean expiryDatePermanentNativeGet(long nContext);

        private static native String firstNameNativeGet(long nContext);

        private static native long fullDocumentImageNativeGet(long nContext);

        private static native String issuingAuthorityNativeGet(long nContext);

        private static native String lastNameNativeGet(long nContext);

        private static native String licenseNumberNativeGet(long nContext);

        private static native String placeOfBirthNativeGet(long nContext);

        private static native long signatureImageNativeGet(long nContext);

        private static native String vehicleCategoriesNativeGet(long nContext);
    }

    /**
     * Native bindings for the recognizer. Each settings getter and setter takes the recognizer
     * context, and nativeConsumeResult takes a destination recognizer context plus a source result
     * context.
     */
    private static native long nativeConstruct();

    private static native void nativeDestruct(long nativeContext);

    private static native long nativeCopy(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, byte[] serializedBytes);

    private static native byte[] nativeSerialize(long nativeContext);

    private static native void nativeConsumeResult(long nativeContext, long sourceRecognizerContext);

    private static native boolean detectGlareNativeGet(long nRecognizerContext);

    private static native void detectGlareNativeSet(long nRecognizerContext, boolean detectGlare);

    private static native boolean encodeFaceImageNativeGet(long nRecognizerContext);

    private static native void encodeFaceImageNativeSet(long nRecognizerContext, boolean encodeFacialImage);

    private static native boolean encodeFullDocumentImageNativeGet(long nRecognizerContext);

    private static native void encodeFullDocumentImageNativeSet(long nRecognizerContext, boolean encodeFullDocImage);

    private static native boolean encodeSignatureImageNativeGet(long nRecognizerContext);

    private static native void encodeSignatureImageNativeSet(long nRecognizerContext, boolean encodeSignatureImage);

    private static native boolean returnFaceImageNativeGet(long nRecognizerContext);

    private static native void returnFaceImageNativeSet(long nRecognizerContext, boolean returnFacialImage);

    private static native boolean returnFullDocumentImageNativeGet(long nRecognizerContext);

    private static native void returnFullDocumentImageNativeSet(long nRecognizerContext, boolean returnFullDocumentImage);

    private static native boolean returnSignatureImageNativeGet(long nRecognizerContext);

    private static native void returnSignatureImageNativeSet(long nRecognizerContext, boolean returnSignatureImage);

    private static native boolean extractDateOfBirthNativeGet(long nRecognizerContext);

    private static native void extractDateOfBirthNativeSet(long nRecognizerContext, boolean extractDateOfBirth);

    private static native boolean extractDateOfExpiryNativeGet(long nRecognizerContext);

    private static native void extractDateOfExpiryNativeSet(long nRecognizerContext, boolean extractDateOfExpiry);

    private static native boolean extractDateOfIssueNativeGet(long nRecognizerContext);

    private static native void extractDateOfIssueNativeSet(long nRecognizerContext, boolean extractDateOfIssue);

    private static native boolean extractFirstNameNativeGet(long nRecognizerContext);

    private static native void extractFirstNameNativeSet(long nRecognizerContext, boolean extractFirstName);

    private static native boolean extractIssuingAuthorityNativeGet(long nRecognizerContext);

    private static native void extractIssuingAuthorityNativeSet(long nRecognizerContext, boolean extractIssuingAuthority);

    private static native boolean extractLastNameNativeGet(long nRecognizerContext);

    private static native void extractLastNameNativeSet(long nRecognizerContext, boolean extractLastName);

    private static native boolean extractPlaceOfBirthNativeGet(long nRecognizerContext);

    private static native void extractPlaceOfBirthNativeSet(long nRecognizerContext, boolean extractPlaceOfBirth);

    private static native boolean extractVehicleCategoriesNativeGet(long nRecognizerContext);

    private static native void extractVehicleCategoriesNativeSet(long nRecognizerContext, boolean extractVehicleCategories);

    /**
     * Extension factors cross the native boundary as float arrays. They are converted to and from
     * ImageExtensionFactors by the public accessors.
     */
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nRecognizerContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nRecognizerContext, float[] factors);

    /**
     * DPI values cross as plain ints. The public setters validate them before calling these
     * functions.
     */
    private static native int faceImageDpiNativeGet(long nRecognizerContext);

    private static native void faceImageDpiNativeSet(long nRecognizerContext, int dpi);

    private static native int fullDocumentImageDpiNativeGet(long nRecognizerContext);

    private static native void fullDocumentImageDpiNativeSet(long nRecognizerContext, int dpi);

    private static native int signatureImageDpiNativeGet(long nRecognizerContext);

    private static native void signatureImageDpiNativeSet(long nRecognizerContext, int dpi);

    static {
        // Loads the native library when the class is initialized, before any native method here,
        // in the CREATORs or in the constructors can run. Without it the first native call would
        // fail with UnsatisfiedLinkError.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Public allocator for a fresh native recognizer context. The CREATOR uses it before handing
     * the parcel to the superclass.
     */
    public static long createNativeContext() {
        return nativeConstruct();
    }

    @Override
    public void destruct(long nativeContext) {
        // Releases the recognizer context it is given. The Result frees its own contexts through
        // its own destruct.
        nativeDestruct(nativeContext);
    }

    /**
     * Rebuilds a recognizer from a parcel. A new native context is allocated first, then the
     * parcel is passed to the private constructor and on to the superclass to restore state into
     * that context.
     */
    public static final Creator<SwitzerlandDlFrontRecognizer> CREATOR = new Creator<SwitzerlandDlFrontRecognizer>() {
        @Override
        public SwitzerlandDlFrontRecognizer createFromParcel(Parcel source) {
            return new SwitzerlandDlFrontRecognizer(source, createNativeContext());
        }

        @Override
        public SwitzerlandDlFrontRecognizer[] newArray(int size) {
            return new SwitzerlandDlFrontRecognizer[size];
        }
    };

    public SwitzerlandDlFrontRecognizer() {
        // Allocates a new native recognizer context and delegates to the private constructor,
        // which pairs it with a Result.
        this(nativeConstruct());
    }

    private SwitzerlandDlFrontRecognizer(long nContext) {
        // The Result wraps the result context derived from this recognizer's context, not a
        // separately allocated one. Result getters therefore read what this recognizer produced.
        super(nContext, new Result(Entity.nativeGetNativeResultContext(nContext)));
    }

    private SwitzerlandDlFrontRecognizer(Parcel parcel, long nativeContext) {
        // Same pairing as the other private constructor, but the parcel also goes to the
        // superclass so saved state can be restored into the new context.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    @Override
    public SwitzerlandDlFrontRecognizer clone() {
        // Copies the native recognizer context and wraps the copy. The clone gets its own Result
        // derived from the copied context.
        return new SwitzerlandDlFrontRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void deserialize(@NonNull byte[] serializedBytes) {
        // Replaces the settings stored behind this recognizer's current context. The context value
        // and the paired Result object stay the same.
        nativeDeserialize(getNativeContext(), serializedBytes);
    }

    @Override
    @Nullable
    public byte[] serialize() {
        // Returns the native serialized form of this recognizer, or possibly null, as the
        // annotation allows.
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void consumeResultFrom(@NonNull Entity entity) {
        // Consuming from itself returns early, so a context is never merged onto itself.
        if (this == entity) {
            return;
        }

        // Only another instance of this recognizer is accepted. Any other entity type throws
        // IllegalArgumentException with a message taken from StringTable.
        if (!(entity instanceof SwitzerlandDlFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(18736));
        }
        // Passes the other entity's result context, not its recognizer context, as the source.
        // Only that entity's result state is moved into this recognizer's context.
        nativeConsumeResult(getNativeContext(), entity.getResult().getNativeContext());
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Stores the glare detection flag natively. shouldDetectGlare reads it back from the same
        // context.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        // The encode flags configure what the Result's getEncoded image getters return. Each
        // setter has a matching should getter that reads the native value back.
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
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
    public void setEncodeSignatureImage(boolean encodeSignatureImage) {
        encodeSignatureImageNativeSet(getNativeContext(), encodeSignatureImage);
    }

    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        // The return image flags configure which native image contexts the Result exposes. The
        // Result getters return null whenever the native context they receive is 0.
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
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
    public void setReturnSignatureImage(boolean returnSignatureImage) {
        returnSignatureImageNativeSet(getNativeContext(), returnSignatureImage);
    }

    @Override
    public boolean shouldReturnSignatureImage() {
        return returnSignatureImageNativeGet(getNativeContext());
    }

    /**
     * Each extract flag is stored separately in the native settings. Turning one field on or off
     * does not change the others.
     */
    public void setExtractDateOfBirth(boolean extractDateOfBirth) {
        extractDateOfBirthNativeSet(getNativeContext(), extractDateOfBirth);
    }

    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
    }

    /**
     * Controls extraction of the date of expiry, which Result.getDateOfExpiry reads.
     */
    public void setExtractDateOfExpiry(boolean extractDateOfExpiry) {
        extractDateOfExpiryNativeSet(getNativeContext(), extractDateOfExpiry);
    }

    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    public void setExtractDateOfIssue(boolean extractDateOfIssue) {
        extractDateOfIssueNativeSet(getNativeContext(), extractDateOfIssue);
    }

    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(getNativeContext());
    }

    /**
     * Controls extraction of the first name, which Result.getFirstName reads.
     */
    public void setExtractFirstName(boolean extractFirstName) {
        extractFirstNameNativeSet(getNativeContext(), extractFirstName);
    }

    public boolean shouldExtractFirstName() {
        return extractFirstNameNativeGet(getNativeContext());
    }

    public void setExtractIssuingAuthority(boolean extractIssuingAuthority) {
        extractIssuingAuthorityNativeSet(getNativeContext(), extractIssuingAuthority);
    }

    public boolean shouldExtractIssuingAuthority() {
        return extractIssuingAuthorityNativeGet(getNativeContext());
    }

    /**
     * Controls extraction of the last name, which Result.getLastName reads.
     */
    public void setExtractLastName(boolean extractLastName) {
        extractLastNameNativeSet(getNativeContext(), extractLastName);
    }

    public boolean shouldExtractLastName() {
        return extractLastNameNativeGet(getNativeContext());
    }

    public void setExtractPlaceOfBirth(boolean extractPlaceOfBirth) {
        extractPlaceOfBirthNativeSet(getNativeContext(), extractPlaceOfBirth);
    }

    public boolean shouldExtractPlaceOfBirth() {
        return extractPlaceOfBirthNativeGet(getNativeContext());
    }

    /**
     * Controls extraction of vehicle categories, which Result.getVehicleCategories returns as a
     * single string.
     */
    public void setExtractVehicleCategories(boolean extractVehicleCategories) {
        extractVehicleCategoriesNativeSet(getNativeContext(), extractVehicleCategories);
    }

    public boolean shouldExtractVehicleCategories() {
        return extractVehicleCategoriesNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // The factors are flattened with serializeToArray before they reach native code. The
        // matching getter rebuilds them with createFromArray, so both sides must agree on the
        // array layout.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }

    @Override
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Builds a new ImageExtensionFactors from the float array the native side currently
        // stores.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // The IntRange annotation is only a static-analysis hint and does not check values at run
        // time. Runtime checking is left to DpiOptionsUtils.checkDpiRange, which runs before the
        // native setter. For example, 300 lies inside the annotated 100 to 400 range, while 500
        // lies outside it.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFaceImageDpi() {
        // Returns the stored face image DPI straight from native settings.
        return faceImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setSignatureImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // Uses the same range check as the face image DPI setter before storing the signature
        // image DPI.
        DpiOptionsUtils.checkDpiRange(dpi);
        signatureImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getSignatureImageDpi() {
        return signatureImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // Uses the same range check as the other DPI setters before storing the full document
        // image DPI natively.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }
}
