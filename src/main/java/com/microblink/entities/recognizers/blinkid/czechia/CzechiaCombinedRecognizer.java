/*
 * Wraps a native recognition engine for a two-sided document. The Java object keeps only a native
 * context handle, and every setting and result field is read or written through static native
 * calls keyed by that handle. A recognizer is built from a fresh native context, a native copy, or
 * a Parcel. Its private constructors pair it with a Result wrapping the result context obtained
 * from that same handle, so recognition output is visible through the Result without any copying
 * in Java. Settings are written straight to native memory, and results are read back later through
 * the Result getters. Images come back either as native image handles, which are turned into Image
 * objects, or as encoded byte arrays.
 */
package com.microblink.entities.recognizers.blinkid.czechia;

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
 * Implements many option interfaces, each through a pair of native get and set calls on this
 * recognizer's context. None of them keeps a Java field, so a getter always reports what the
 * native side currently holds.
 */
public final class CzechiaCombinedRecognizer extends Recognizer<CzechiaCombinedRecognizer.Result> implements
        CombinedRecognizer,
        DigitalSignatureOptions,GlareDetectorOptions,
        // FACE IMAGE
        FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions,
        // FRONT AND BACK FULL DOCUMENT IMAGES
        FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions,
        // SIGNATURE IMAGE
        SignatureImageOptions, SignatureImageDpiOptions, EncodeSignatureImageOptions
{

    // the native library has to be loaded before any native method is used
    static {
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Restoring from a Parcel first builds a brand-new native context with default state. It then
     * hands both that context and the Parcel to the private Parcel constructor, which passes them
     * on to the base class.
     */
    public static final Parcelable.Creator<CzechiaCombinedRecognizer> CREATOR = new Parcelable.Creator<CzechiaCombinedRecognizer>() {
        public CzechiaCombinedRecognizer createFromParcel(Parcel in) {
            // The context has to exist before the constructor runs, because the constructor
            // immediately derives the result context from it.
            return new CzechiaCombinedRecognizer(in, CzechiaCombinedRecognizer.createNativeContext());
        }

        public CzechiaCombinedRecognizer[] newArray(int size) {
            return new CzechiaCombinedRecognizer[size];
        }
    };

    /**
     * Holds a view onto a native result context rather than a copy of its values. Every getter
     * calls into native code with getNativeContext(), so each call reflects the native state at
     * that moment; nothing is cached in Java.
     */
    public static final class Result extends Recognizer.Result implements
            CombinedResult, DigitalSignatureResult,
            // FACE IMAGE
            FaceImageResult, EncodedFaceImageResult,
            // FULL DOCUMENT IMAGE RESULT
            CombinedFullDocumentImageResult, EncodedCombinedFullDocumentImageResult,
            // SIGNATURE IMAGE
            SignatureImageResult, EncodedSignatureImageResult {

        public static final Parcelable.Creator<CzechiaCombinedRecognizer.Result> CREATOR = new Parcelable.Creator<CzechiaCombinedRecognizer.Result>() {
            public CzechiaCombinedRecognizer.Result createFromParcel(Parcel in) {
                // An empty native result is constructed first, so the Result has a valid context
                // before readFromParcel operates on it.
                CzechiaCombinedRecognizer.Result result = new CzechiaCombinedRecognizer.Result(CzechiaCombinedRecognizer.Result.nativeConstruct());
                CzechiaCombinedRecognizer.Result.fillFromParcel(result, in);
                return result;
            }

            public CzechiaCombinedRecognizer.Result[] newArray(int size) {
                return new CzechiaCombinedRecognizer.Result[size];
            }
        };

        private static native void nativeDestruct(long nativeContext);

        private static native long nativeConstruct();

        private static native long nativeCopy(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] data) ;

        private static native byte[] nativeSerialize(long nativeContext);

        private static native DateResult dateOfBirthNativeGet(long nativeContext);
        private static native DateResult dateOfIssueNativeGet(long nativeContext);
        private static native DateResult dateOfExpiryNativeGet(long nativeContext);

        private static native String placeOfBirthNativeGet(long nativeContext);
        private static native String permanentStayNativeGet(long nativeContext);
        private static native String authorityNativeGet(long nativeContext);
        private static native boolean mrzVerifiedNativeGet(long nativeContext);
        private static native boolean scanningFirstSideDoneNativeGet(long nativeContext);

        private static native String documentNumberNativeGet(long nativeContext);
        private static native String personalNumberNativeGet(long nativeContext);
        private static native String nationalityNativeGet(long nativeContext);
        private static native String sexNativeGet(long nativeContext);
        private static native String givenNamesNativeGet(long nativeContext);
        private static native String surnameNativeGet(long nativeContext);

        private static native byte[] digitalSignatureNativeGet(long nativeContext);

        private static native long digitalSignatureVersionNativeGet(long nativeContext);

        private static native long fullDocumentFrontImageNativeGet(long nativeContext);

        private static native long fullDocumentBackImageNativeGet(long nativeContext);

        private static native byte[] encodedFrontFullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedBackFullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        private static native long faceImageNativeGet(long nativeContext);

        private static native byte[] encodedSignatureImageNativeGet(long nativeContext);

        private static native long signatureImageNativeGet(long nativeContext);

        /**
         * Exposed as static so the CREATOR can fill a freshly constructed Result; the work itself
         * is done by the base readFromParcel.
         */
        public static void fillFromParcel(CzechiaCombinedRecognizer.Result result, Parcel in) {
            result.readFromParcel(in);
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            // Writes the bytes into this Result's own native context. It is the counterpart of
            // serialize, which reads from the same context.
            nativeDeserialize(this.getNativeContext(), data);
        }

        @Nullable
        @Override
        public byte[] serialize() {
            return nativeSerialize(this.getNativeContext());
        }

        @Override
        public CzechiaCombinedRecognizer.Result clone() {
            // nativeCopy yields a separate native result context, so the clone wraps its own
            // handle and its lifetime is independent of this Result.
            return new CzechiaCombinedRecognizer.Result(nativeCopy(this.getNativeContext()));
        }

        public Result(long nativeContext) {
            super(nativeContext);
        }

        public boolean isMrzVerified() {
            return mrzVerifiedNativeGet(this.getNativeContext());
        }

        @Override
        public boolean isScanningFirstSideDone() {
            return scanningFirstSideDoneNativeGet(this.getNativeContext());
        }

        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        @NonNull
        @Override
        public byte[] getDigitalSignature() {
            return digitalSignatureNativeGet(this.getNativeContext());
        }

        @Override
        public long getDigitalSignatureVersion() {
            return digitalSignatureVersionNativeGet(this.getNativeContext());
        }

        @Nullable
        @Override
        public Image getFullDocumentFrontImage() {
            // A zero handle is how the native side reports that no image exists, and it is mapped
            // to null. A non-zero handle is wrapped into an Image, with this Result passed along
            // so the image is tied to the result it came from.
            long nativeResult = fullDocumentFrontImageNativeGet(getNativeContext());
            if (nativeResult != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeResult, true, this);
            } else {
                return null;
            }
        }

        @Nullable
        @Override
        public Image getFullDocumentBackImage() {
            // Same zero-to-null mapping as the front image, applied to the back-side handle.
            long nativeResult = fullDocumentBackImageNativeGet(getNativeContext());
            if (nativeResult != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeResult, true, this);
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public byte[] getEncodedFrontFullDocumentImage() {
            // Encoded images come back as raw byte arrays straight from native code; no Image
            // object is built for them.
            return encodedFrontFullDocumentImageNativeGet(getNativeContext());
        }

        @NonNull
        @Override
        public byte[] getEncodedBackFullDocumentImage() {
            return encodedBackFullDocumentImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFaceImage() {
            // A zero handle gives null; otherwise the face image handle is wrapped the same way as
            // the document images.
            long nativeResult = faceImageNativeGet(getNativeContext());
            if (nativeResult != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeResult, true, this);
            } else {
                return null;
            }
        }

        @Nullable
        @Override
        public Image getSignatureImage() {
            // Same zero-to-null pattern, applied to the signature image handle.
            long nativeResult = signatureImageNativeGet(getNativeContext());
            if (nativeResult != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeResult, true, this);
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @NonNull
        @Override
        public byte[] getEncodedSignatureImage() {
            return encodedSignatureImageNativeGet(getNativeContext());
        }

        @Override
        public String toString() {
            // Returns a fixed text looked up from StringTable, not any of the result's field
            // values.
            return StringTable.get(41259);
        }

        @NonNull
        public String getDocumentNumber() {
            return documentNumberNativeGet(getNativeContext());
        }


        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        @NonNull
        public String getNationality() {
            return nationalityNativeGet(getNativeContext());

        }

        @NonNull
        public DateResult getDateOfBirth() {

            return dateOfBirthNativeGet(getNativeContext());

        }

        @NonNull
        public DateResult getDateOfExpiry() {
            return dateOfExpiryNativeGet(getNativeContext());
        }

        @NonNull
        public DateResult getDateOfIssue() {
            return dateOfIssueNativeGet(getNativeContext());

        }

        @NonNull
        public String getPlaceOfBirth() {
            return placeOfBirthNativeGet(getNativeContext());
        }

        @NonNull
        public String getPermanentStay() {
            return permanentStayNativeGet(getNativeContext());
        }

        @NonNull
        public String getAuthority() {
            return authorityNativeGet(getNativeContext());

        }

        @NonNull
        public String getPersonalNumber() {
            return personalNumberNativeGet(getNativeContext());
        }

        @NonNull
        public String getGivenNames() {
            return givenNamesNativeGet(getNativeContext());
        }

        @Override
        public boolean isDocumentDataMatch() {
            // Overrides the CombinedResult flag, and reads it directly from the native result on
            // every call.
            return documentDataMatchNativeGet(getNativeContext());
        }

        @NonNull
        public String getSurname() {
            return surnameNativeGet(getNativeContext());
        }

        private static native boolean documentDataMatchNativeGet(long nativeContext);

    }

    private static native void nativeDestruct(long nativeContext);

    @Override
    public void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    public CzechiaCombinedRecognizer() {
        // Builds a new native context and delegates to the private constructor, which attaches the
        // matching Result.
        this(nativeConstruct());
    }

    @Override
    public void consumeResultFrom(@NonNull Entity other) {
        // Consuming its own result is a no-op; otherwise the same native result would be both
        // source and target.
        if (this == other) {
            return;
        }

        // Only another CzechiaCombinedRecognizer is accepted, so the native call always receives a
        // result context of this recognizer's type.
        if (!(other instanceof CzechiaCombinedRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(12214));
        }

        // Passes the other recognizer's result context, not its recognizer context, into this
        // recognizer's native state.
        nativeConsumeResult(getNativeContext(), other.getResult().getNativeContext());
    }

    private static native void nativeDeserialize(long nativeContext, byte[] data) ;

    private static native byte[] nativeSerialize(long nativeContext);

    @Override
    public void deserialize(@NonNull byte[] data) {
        // Works on the recognizer context, so only settings are involved here; result data goes
        // through Result.serialize and Result.deserialize instead.
        nativeDeserialize(getNativeContext(), data);
    }

    @Nullable
    @Override
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    @Override
    public CzechiaCombinedRecognizer clone() {
        // Copies the native recognizer context. The private constructor then fetches the copy's
        // own result context, so the clone never shares a Result with this one.
        return new CzechiaCombinedRecognizer(nativeCopy(this.getNativeContext()));
    }

    private static native long nativeConstruct();
    private static native long nativeCopy(long nativeContext);

    public static long createNativeContext() {
        // Public entry to nativeConstruct, used by the CREATOR to make a context before the Parcel
        // constructor runs.
        return nativeConstruct();
    }

    private CzechiaCombinedRecognizer(long nativeContext) {
        // Entity.nativeGetNativeResultContext derives the result handle from this recognizer's
        // handle. The Result passed to super therefore always tracks this recognizer's native
        // output.
        super(nativeContext, new CzechiaCombinedRecognizer.Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private CzechiaCombinedRecognizer(Parcel in, long nativeContext) {
        // Same pairing as the handle-only constructor, with the Parcel handed on to the base class
        // as well.
        super(nativeContext, new CzechiaCombinedRecognizer.Result(Entity.nativeGetNativeResultContext(nativeContext)), in);
    }

    private static native void nativeConsumeResult(long nativeContext, long otherResultNativeContext);


    // SETTINGS
    // DIGITAL SIGNATURE
    private static native boolean signResultNativeGet(long nativeContext);
    /**
     * Each setting below is a native get and set pair; the public methods hold no state of their
     * own.
     */
    private static native void signResultNativeSet(long nativeContext, boolean doSign) ;
    @Override
    public boolean shouldSignResult() {
        return signResultNativeGet(getNativeContext());
    }
    @Override
    public void setSignResult(boolean doSign) {
        // The flag is stored natively and read back by shouldSignResult; this method does nothing
        // else.
        signResultNativeSet(getNativeContext(), doSign);
    }

    // GlareDetectorOptions
    private static native boolean detectGlareNativeGet(long nativeContext);
    private static native void detectGlareNativeSet(long nativeContext, boolean enabled) ;

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }
    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Stored in the native context; shouldDetectGlare reads back the same value.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    //extract switches
    private static native boolean extractSurnameNativeGet(long nativeContext);
    /**
     * Each pair toggles extraction of one field. The matching Result getter reads whatever the
     * native side produced for that field.
     */
    private static native void extractSurnameNativeSet(long nativeContext, boolean doExtract);
    private static native boolean extractGivenNamesNativeGet(long nativeContext);
    private static native void extractGivenNamesNativeSet(long nativeContext, boolean doExtract);
    private static native boolean extractPersonalNumberNativeGet(long nativeContext);
    private static native void extractPersonalNumberNativeSet(long nativeContext, boolean doExtract);
    private static native boolean extractSexNativeGet(long nativeContext);
    private static native void extractSexNativeSet(long nativeContext, boolean doExtract);
    private static native boolean extractDateOfIssueNativeGet(long nativeContext);
    private static native void extractDateOfIssueNativeSet(long nativeContext, boolean doExtract);
    private static native boolean extractDateOfBirthNativeGet(long nativeContext);
    private static native void extractDateOfBirthNativeSet(long nativeContext, boolean doExtract);
    private static native boolean extractDateOfExpiryNativeGet(long nativeContext);
    private static native void extractDateOfExpiryNativeSet(long nativeContext, boolean doExtract);

    private static native boolean extractPermanentStayNativeGet(long nativeContext);
    private static native void extractPermanentStayNativeSet(long nativeContext, boolean doExtract);
    private static native boolean extractAuthorityNativeGet(long nativeContext);
    private static native void extractAuthorityNativeSet(long nativeContext, boolean doExtract);
    private static native boolean extractPlaceOfBirthNativeGet(long nativeContext);
    private static native void extractPlaceOfBirthNativeSet(long nativeContext, boolean doExtract);


    public boolean shouldExtractSurname() {
        return extractSurnameNativeGet(this.getNativeContext());
    }
    public void setExtractSurname(boolean doExtract) {
        extractSurnameNativeSet(this.getNativeContext(), doExtract);
    }
    public boolean shouldExtractGivenNames() {
        return extractGivenNamesNativeGet(this.getNativeContext());
    }
    public void setExtractGivenNames(boolean doExtract) {
        extractGivenNamesNativeSet(this.getNativeContext(), doExtract);
    }
    public boolean shouldExtractPersonalNumber() {
        return extractPersonalNumberNativeGet(this.getNativeContext());
    }
    public void setExtractPersonalNumber(boolean doExtract) {
        extractPersonalNumberNativeSet(this.getNativeContext(), doExtract);
    }
    public boolean shouldExtractSex() {
        return extractSexNativeGet(this.getNativeContext());
    }
    public void setExtractSex(boolean doExtract) {
        extractSexNativeSet(this.getNativeContext(), doExtract);
    }
    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(this.getNativeContext());
    }
    public void setExtractDateOfBirth(boolean doExtract) {
        extractDateOfBirthNativeSet(this.getNativeContext(), doExtract);
    }
    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(this.getNativeContext());
    }
    public void setExtractDateOfIssue(boolean doExtract) {
        extractDateOfIssueNativeSet(this.getNativeContext(), doExtract);
    }
    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(this.getNativeContext());
    }
    public void setExtractDateOfExpiry(boolean doExtract) {
        extractDateOfExpiryNativeSet(this.getNativeContext(), doExtract);
    }
    public boolean shouldExtractPermanentStay() {
        return extractPermanentStayNativeGet(this.getNativeContext());
    }
    public void setExtractPermanentStay(boolean doExtract) {
        extractPermanentStayNativeSet(this.getNativeContext(), doExtract);
    }
    public boolean shouldExtractAuthority() {
        return extractAuthorityNativeGet(this.getNativeContext());
    }
    public void setExtractAuthority(boolean doExtract) {
        extractAuthorityNativeSet(this.getNativeContext(), doExtract);
    }
    public boolean shouldExtractPlaceOfBirth() {
        return extractPlaceOfBirthNativeGet(this.getNativeContext());
    }
    public void setExtractPlaceOfBirth(boolean doExtract) {
        extractPlaceOfBirthNativeSet(this.getNativeContext(), doExtract);
    }

    // FACE IMAGE
    private static native boolean returnFaceImageNativeGet(long nativeContext);
    private static native void returnFaceImageNativeSet(long nativeContext, boolean doReturnFaceImage);

    private static native int faceImageDpiNativeGet(long nativeContext);
    private static native void faceImageDpiNativeSet(long nativeContext, int faceImageDpi);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);
    private static native void encodeFaceImageNativeSet(long nativeContext, boolean doEncodeFaceImage);

    @Override
    public boolean shouldReturnFaceImage() {
        // Whether a face image is returned; when none is produced, Result.getFaceImage gives null
        // through its zero-handle check.
        return returnFaceImageNativeGet(getNativeContext());
    }
    @Override
    public void setReturnFaceImage(boolean returnFullDocumentImage) {
        returnFaceImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }
    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int faceImageDpi) {
        // DpiOptionsUtils.checkDpiRange runs before the native write, so the setter is only
        // reached after that check returns. @IntRange from 100 to 400 is only a lint hint and does
        // not check anything at runtime by itself.
        DpiOptionsUtils.checkDpiRange(faceImageDpi);
        faceImageDpiNativeSet(getNativeContext(), faceImageDpi);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }
    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        // Controls the encoded face bytes that Result.getEncodedFaceImage returns, independent of
        // the Image-returning flag.
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }


    // FULL DOCUMENT IMAGE
    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);
    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean doReturnFullDocumentImage);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] factors);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean doEncodeFullDocumentImage);

    @Override
    public boolean shouldReturnFullDocumentImage() {

        // Front and back images share this single flag; no separate per-side switch exists.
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
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int fullDocumentImageDpi) {
        // The same range check as for face DPI comes before the native write; for example, 250
        // falls inside the 100 to 400 hint.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Native code returns a flat float array, and ImageExtensionFactors.createFromArray
        // rebuilds the object from it. The getter therefore depends on the same array layout that
        // serializeToArray produces in the setter.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }
    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // The factors are flattened with serializeToArray, the inverse of createFromArray above,
        // so changing one layout requires changing the other.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }
    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        // Covers the encoded bytes for both the front and the back full document images.
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    // SIGNATURE IMAGE
    private static native boolean returnSignatureImageNativeGet(long nativeContext);
    private static native void returnSignatureImageNativeSet(long nativeContext, boolean doReturnSignatureImage);

    private static native int signatureImageDpiNativeGet(long nativeContext);
    private static native void signatureImageDpiNativeSet(long nativeContext, int signatureImageDpi);

    private static native boolean encodeSignatureImageNativeGet(long nativeContext);
    private static native void encodeSignatureImageNativeSet(long nativeContext, boolean doEncodeSignatureImage);


    @Override
    public boolean shouldReturnSignatureImage() {
        // When no signature image is produced, Result.getSignatureImage returns null through its
        // zero-handle check.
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
    public void setSignatureImageDpi(@IntRange(from = 100, to = 400) int signatureImageDpi) {
        // Checked by DpiOptionsUtils before the value is written natively, in the same way as the
        // face and document DPI setters.
        DpiOptionsUtils.checkDpiRange(signatureImageDpi);
        signatureImageDpiNativeSet(getNativeContext(), signatureImageDpi);
    }

    @Override
    public void setEncodeSignatureImage(boolean encodeSignatureImage) {
        // Controls Result.getEncodedSignatureImage separately from setReturnSignatureImage.
        encodeSignatureImageNativeSet(getNativeContext(), encodeSignatureImage);
    }

    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }


    @Nullable
    @Override
    public CombinedResult getCombinedResult() {
        // Returns the same Result object as getResult, exposed through the CombinedResult
        // interface; the @Nullable follows that return value.
        return getResult();
    }
}
