/*
 * Exposes a native recognizer and its native result through Java objects that store only a native
 * handle. Every getter and setter passes that handle to a static native method, so no option or
 * scanned field lives in a Java field. The recognizer and its Result are created together: the
 * Result wraps the result handle fetched from the recognizer's native context. Both types rebuild
 * from a Parcel by allocating a fresh native context first and then filling it. consumeResultFrom
 * moves a result from another recognizer of the same class into this one's native state.
 */
package com.microblink.entities.recognizers.blinkid.jordan;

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
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.DpiOptionsUtils;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FaceImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FullDocumentImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeFaceImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeFullDocumentImagesOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.FullDocumentImageExtensionOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.ImageExtensionFactors;
import com.microblink.entities.recognizers.blinkid.imageresult.CombinedFullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedCombinedFullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedFaceImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.FaceImageResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.results.date.DateResult;

import ns.StringTable;

/**
 * Recognizer that scans both sides of Jordanian identity documents, extracts
 * their fields and can return face and full document images.
 */
public final class JordanCombinedRecognizer extends Recognizer<JordanCombinedRecognizer.Result>
        implements CombinedRecognizer,
        DigitalSignatureOptions, GlareDetectorOptions,
        FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions,
        FullDocumentImageOptions, FullDocumentImageDpiOptions,
        FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {

    /**
     * Contains the result of Jordan national ID scanning/recognition defined in {@link JordanCombinedRecognizer}.
     */
    public static final class Result extends Recognizer.Result implements CombinedResult, DigitalSignatureResult,
            FaceImageResult, EncodedFaceImageResult,
            CombinedFullDocumentImageResult, EncodedCombinedFullDocumentImageResult {

        @Override
        @NonNull
        public byte[] getDigitalSignature() {
            // Nothing is cached on the Java side; each call reads the native result again, so the
            // value reflects the native state at the moment of the call.
            return digitalSignatureNativeGet(getNativeContext());
        }

        @Override
        public boolean isDocumentDataMatch() {
            return documentDataMatchNativeGet(getNativeContext());
        }

        @Override
        public boolean isScanningFirstSideDone() {
            // Like the other getters, this reads the native result live, so it can change between
            // calls while scanning is still running.
            return scanningFirstSideDoneNativeGet(getNativeContext());
        }

        @Override
        public long getDigitalSignatureVersion() {
            return digitalSignatureVersionNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFaceImage() {
            // The native side returns an image handle rather than pixels; a handle of 0 is the
            // only case mapped to null.
            long nativeImageContext = faceImageNativeGet(getNativeContext());
            // Example: handle 0 gives null; any non-zero handle gives an Image built by
            // ImageBuilder from that handle together with this result.
            return nativeImageContext != 0L
                    ? ImageBuilder.buildImageFromNativeContext(nativeImageContext,
                    true, this) : null;
        }

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFullDocumentFrontImage() {
            // Same rule as the face image: a zero handle from the native front image means null is
            // returned.
            long nativeImageContext = fullDocumentFrontImageNativeGet(getNativeContext());
            return nativeImageContext != 0L
                    ? ImageBuilder.buildImageFromNativeContext(nativeImageContext, true, this) : null;
        }

        @Nullable
        @Override
        public Image getFullDocumentBackImage() {
            // Same zero-handle rule as the front image, applied to the back side.
            long nativeImageContext = fullDocumentBackImageNativeGet(getNativeContext());
            return nativeImageContext != 0L
                    ? ImageBuilder.buildImageFromNativeContext(nativeImageContext, true, this) : null;
        }

        @NonNull
        @Override
        public byte[] getEncodedFrontFullDocumentImage() {
            // Encoded images come back as byte arrays, not handles, so there is no zero check
            // here, unlike the Image getters.
            return encodedFrontFullDocumentImageNativeGet(getNativeContext());
        }

        @NonNull
        @Override
        public byte[] getEncodedBackFullDocumentImage() {
            return encodedBackFullDocumentImageNativeGet(getNativeContext());
        }


        public boolean isMrzVerified() {
            // Not declared by any of the implemented result interfaces; only callers holding this
            // concrete Result type can reach it.
            return mrzVerifiedNativeGet(getNativeContext());
        }

        @NonNull
        public String getIssuedBy() {
            return issuedByNativeGet(getNativeContext());
        }

        @NonNull
        public String getDocumentNumber() {
            return documentNumberNativeGet(getNativeContext());
        }

        @NonNull
        public DateResult getDateOfBirth() {
            // Dates arrive from native code already wrapped as DateResult objects rather than as
            // strings to parse.
            return dateOfBirthNativeGet(getNativeContext());
        }

        @NonNull
        public DateResult getDateOfExpiry() {
            return dateOfExpiryNativeGet(getNativeContext());
        }

        @NonNull
        public String getNationalNumber() {
            return nationalNumberNativeGet(getNativeContext());
        }

        @NonNull
        public String getName() {
            return nameNativeGet(getNativeContext());
        }

        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        @NonNull
        public String getNationality() {
            return nationalityNativeGet(getNativeContext());
        }

        /**
         * In this document every handle passed here comes from nativeConstruct, nativeCopy or
         * Entity.nativeGetNativeResultContext.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        @Override
        public void destruct(long nativeContext) {
            // Takes the handle as a parameter instead of reading getNativeContext, so the caller
            // chooses which native result is released.
            nativeDestruct(nativeContext);
        }

        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            // Writes into the existing native result in place; no new handle is made, so the Java
            // object keeps its identity.
            nativeDeserialize(getNativeContext(), data);
        }

        @Override
        public JordanCombinedRecognizer.Result clone() {
            // The clone wraps the new handle from nativeCopy, not this one, so destroying either
            // object leaves the other's handle untouched on the Java side.
            long resultCopyNativeContext = nativeCopy(getNativeContext());
            return new JordanCombinedRecognizer.Result(resultCopyNativeContext);
        }

        @Override
        public String toString() {
            // Returns a fixed table entry looked up by index; no field of the scanned document is
            // read.
            return StringTable.get(1893);
        }

        public static void populateFromParcel(Result object, Parcel parcel) {
            // Needs a live native context first, which is why createFromParcel constructs one
            // before calling this.
            object.readFromParcel(parcel);
        }

        public static final Parcelable.Creator<Result>
                CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }

            @Override
            public Result createFromParcel(Parcel parcel) {
                // Allocating the native result before reading the parcel gives readFromParcel a
                // context to write into; reversing these steps would leave nothing to fill.
                long resultNativeContext = nativeConstruct();
                Result nr = new Result(resultNativeContext);
                populateFromParcel(nr, parcel);
                return nr;
            }
        };

        /**
         * Native entry points of the result; each takes the handle explicitly, and the Java
         * methods above always supply getNativeContext().
         */
        private static native long nativeConstruct();

        private static native void nativeDestruct(long nativeContext);

        private static native byte[] nativeSerialize(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] data);

        private static native long nativeCopy(long nativeContext);

        private static native boolean mrzVerifiedNativeGet(long nativeContext);

        private static native String issuedByNativeGet(long nativeContext);

        private static native String documentNumberNativeGet(long nativeContext);

        private static native DateResult dateOfBirthNativeGet(long nativeContext);

        private static native DateResult dateOfExpiryNativeGet(long nativeContext);

        private static native String nationalNumberNativeGet(long nativeContext);

        private static native String nameNativeGet(long nativeContext);

        private static native String sexNativeGet(long nativeContext);

        private static native String nationalityNativeGet(long nativeContext);

        private static native byte[] digitalSignatureNativeGet(long nativeContext);

        private static native long digitalSignatureVersionNativeGet(long nativeContext);

        private static native boolean documentDataMatchNativeGet(long nativeContext);

        private static native boolean scanningFirstSideDoneNativeGet(long nativeContext);

        /**
         * Image fields are returned as handles, where 0 means absent, while encoded images are
         * returned as byte arrays.
         */
        private static native long faceImageNativeGet(long nativeContext);

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        private static native long fullDocumentFrontImageNativeGet(long nativeContext);

        private static native long fullDocumentBackImageNativeGet(long nativeContext);

        private static native byte[] encodedFrontFullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedBackFullDocumentImageNativeGet(long nativeContext);
    }

    // don't use this constructor - it is used only internally
    private JordanCombinedRecognizer(long nativeContext) {
        // The Result is not constructed on its own here; it wraps the result handle that belongs
        // to this recognizer's native context, so both objects refer to related native state.
        super(nativeContext, new JordanCombinedRecognizer.Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private JordanCombinedRecognizer(Parcel parcel, long nativeContext) {
        // Used only by CREATOR: the parcel is handed to the base constructor together with the
        // freshly allocated handle and the matching Result.
        super(nativeContext, new JordanCombinedRecognizer.Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    /**
     * Creates new {@link JordanCombinedRecognizer} object.
     * Use this to create an instance of {@link JordanCombinedRecognizer}
     */
    public JordanCombinedRecognizer() {
        // Allocates a new native recognizer, then the private constructor builds its Result from
        // that recognizer's result context.
        this(nativeConstruct());
    }

    @Override
    @Nullable
    public CombinedResult getCombinedResult() {
        // Returns the same Result object as getResult, only typed as CombinedResult; it is null
        // whenever getResult is.
        return getResult();
    }

    @Override
    public void consumeResultFrom(@NonNull Entity r) {
        // Passing this recognizer itself returns at once without any native call.
        if (this == r) {
            return;
        }

        // Any other class is rejected with IllegalArgumentException before native code is reached;
        // a copy made by clone() passes this check.
        if (!(r instanceof JordanCombinedRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(17820));
        }

        // The consumer is this recognizer's own context, while the source is the native context of
        // r's Result, not of r itself.
        nativeConsumeResult(getNativeContext(), r.getResult().getNativeContext());
    }

    @Override
    public void destruct(long nativeContext) {
        // Releases the native recognizer behind the given handle; its Result has a separate
        // destruct of its own.
        nativeDestruct(nativeContext);
    }

    @Override
    public void deserialize(@NonNull byte[] data) {
        nativeDeserialize(getNativeContext(), data);
    }

    @Override
    public JordanCombinedRecognizer clone() {
        // The private constructor builds a fresh Result from the copy's own result context, so the
        // clone never shares this recognizer's Result object.
        long recognizerCopyNativeContext = nativeCopy(getNativeContext());
        return new JordanCombinedRecognizer(recognizerCopyNativeContext);
    }

    @Override
    @Nullable
    public byte[] serialize() {
        // Nullable, so a caller must handle a null array before storing or sending the bytes.
        return nativeSerialize(getNativeContext());
    }

    public boolean shouldExtractSex() {
        // Extraction switches live only in the native recognizer; reading after a setter returns
        // what native code stored, not a Java field.
        return extractSexNativeGet(getNativeContext());
    }

    public void setExtractSex(boolean b) {
        extractSexNativeSet(getNativeContext(), b);
    }

    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
    }

    public void setExtractDateOfBirth(boolean b) {
        extractDateOfBirthNativeSet(getNativeContext(), b);
    }

    public boolean shouldExtractFullName() {
        return extractFullNameNativeGet(getNativeContext());
    }

    public void setExtractFullName(boolean b) {
        extractFullNameNativeSet(getNativeContext(), b);
    }

    public boolean shouldExtractName() {
        return extractNameNativeGet(getNativeContext());
    }

    public void setExtractName(boolean b) {
        extractNameNativeSet(getNativeContext(), b);
    }

    @Override
    public boolean shouldSignResult() {
        // Signing is stored as a native option; the signature itself is read later through
        // Result.getDigitalSignature.
        return signResultNativeGet(getNativeContext());
    }

    @Override
    public void setSignResult(boolean b) {
        signResultNativeSet(getNativeContext(), b);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public void setDetectGlare(boolean b) {
        detectGlareNativeSet(getNativeContext(), b);
    }

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFaceImage(boolean b) {
        returnFaceImageNativeSet(getNativeContext(), b);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100L, to = 400L) int i) {
        // IntRange documents 100 to 400; checkDpiRange is called first, so whatever it does with a
        // value such as 50 happens before the native setter runs.
        DpiOptionsUtils.checkDpiRange(i);
        faceImageDpiNativeSet(getNativeContext(), i);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFaceImage(boolean b) {
        encodeFaceImageNativeSet(getNativeContext(), b);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFullDocumentImage(boolean b) {
        returnFullDocumentImageNativeSet(getNativeContext(), b);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int i) {
        // Same order as for the face image DPI: the range check runs before the value is stored
        // natively.
        DpiOptionsUtils.checkDpiRange(i);
        fullDocumentImageDpiNativeSet(getNativeContext(), i);
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Extension factors cross the native boundary as a float array; createFromArray here and
        // serializeToArray in the setter must agree on element order.
        float[] factors = fullDocumentImageExtensionFactorsNativeGet(getNativeContext());
        return ImageExtensionFactors.createFromArray(factors);
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors imgExtFactors) {
        // The argument is NonNull; the factors are flattened to floats before the native call.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), imgExtFactors.serializeToArray());
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFullDocumentImage(boolean b) {
        encodeFullDocumentImageNativeSet(getNativeContext(), b);
    }

    /**
     * Native entry points of the recognizer; each takes the handle explicitly rather than reading
     * instance state.
     */
    private static native long nativeConstruct();

    private static native void nativeDestruct(long nativeContext);

    private static native byte[] nativeSerialize(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, byte[] data);

    private static native void nativeConsumeResult(long consumerNativeContext, long resultNativeContext);

    private static native long nativeCopy(long nativeContext);

    private static native boolean extractSexNativeGet(long nativeContext);

    private static native void extractSexNativeSet(long nativeContext, boolean b);

    private static native boolean extractDateOfBirthNativeGet(long nativeContext);

    private static native void extractDateOfBirthNativeSet(long nativeContext, boolean b);

    private static native boolean extractFullNameNativeGet(long nativeContext);

    private static native void extractFullNameNativeSet(long nativeContext, boolean b);

    private static native boolean extractNameNativeGet(long nativeContext);

    private static native void extractNameNativeSet(long nativeContext, boolean b);

    private static native boolean signResultNativeGet(long nativeContext);

    private static native void signResultNativeSet(long nativeContext, boolean b);

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean b);

    private static native boolean returnFaceImageNativeGet(long nativeContext);

    private static native void returnFaceImageNativeSet(long nativeContext, boolean b);

    private static native int faceImageDpiNativeGet(long nativeContext);

    private static native void faceImageDpiNativeSet(long nativeContext, int b);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void encodeFaceImageNativeSet(long nativeContext, boolean b);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean b);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int b);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] extensionFactors);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean b);

    public static long createNativeContext() {
        // Public access to nativeConstruct; CREATOR uses it to allocate the native recognizer
        // before the parcel is read.
        return nativeConstruct();
    }

    // must run before any native method of this class is used
    static {
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Parcel restoration uses the two-argument constructor, unlike the public constructor, so the
     * base class receives the parcel.
     */
    public static final Parcelable.Creator<JordanCombinedRecognizer> CREATOR = new Parcelable.Creator<JordanCombinedRecognizer>() {
        @Override
        public JordanCombinedRecognizer[] newArray(int size) {
            return new JordanCombinedRecognizer[size];
        }

        @Override
        public JordanCombinedRecognizer createFromParcel(Parcel parcel) {
            // A new native recognizer is allocated for every parcel read, so each restored
            // instance has its own handle.
            return new JordanCombinedRecognizer(parcel, createNativeContext());
        }
    };

}
