/*
 * Lets Java code set up a native recognizer for German identity documents and read back the fields
 * and images it extracts. Each recognizer option and each Result value lives only in native
 * memory, reached through a long handle from getNativeContext(). Every setter and getter forwards
 * straight to a static native method, and nothing is cached on the Java side. The recognizer's
 * constructors build their Result from the handle that Entity.nativeGetNativeResultContext returns
 * for the recognizer's own handle, so the two share native state. Cloning, parceling and
 * consumeResultFrom each create or move data through native construct, copy or merge calls.
 */
package com.microblink.entities.recognizers.blinkid.germany;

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
 * Combined recognizer for German identity documents.
 *
 * Available resulting image options
 *
 * (getEncodedFaceImage, getFaceImage)
 * Image of the cropped face
 * (getFullDocumentBackImage, getEncodedBackFullDocumentImage, getFullDocumentFrontImage, getEncodedFrontFullDocumentImage)
 * Image of the full Document with cropped background
 *
 * (getSignatureImage, getEncodedSignatureImage)
 * Image of the cropped signature
 *
 */
public final  class GermanyCombinedRecognizer extends Recognizer<GermanyCombinedRecognizer.Result> implements CombinedRecognizer,
        DigitalSignatureOptions, GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions,
        EncodeFaceImageOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions,
        FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions, SignatureImageOptions,
        SignatureImageDpiOptions, EncodeSignatureImageOptions {

    // runs before any native method of this class is used
    static {
        // Because this call sits in a static initializer, it runs once when the class is
        // initialized, not once for each instance.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Result of GermanyCombinedRecognizer.
     */
    public static final class Result extends Recognizer.Result implements CombinedResult, DigitalSignatureResult, FaceImageResult, EncodedFaceImageResult, CombinedFullDocumentImageResult, EncodedCombinedFullDocumentImageResult, SignatureImageResult, EncodedSignatureImageResult {

        /**
         * Allocates an empty native result and returns its handle. It is private, and its only
         * caller is the Parcelable creator below, which fills the new result from a parcel.
         */
        private static native long nativeConstruct();

        private static native void nativeDestruct(long nativeContext);

        /**
         * Returns a handle to a separate native copy of the given result. clone wraps that handle
         * in a new Result instead of sharing this one.
         */
        private static native long nativeCopy(long context);

        /**
         * With nativeSerialize below, this forms a byte-array round trip of the native result
         * state. serialize and deserialize pass through to these two calls unchanged.
         */
        private static native void nativeDeserialize(long nativeContext, byte[] bytes);

        private static native byte[] nativeSerialize(long nativeContext);

        /**
         * Wraps an existing native result context.
         */
        public Result(long nativeContext) {
            // The handle is stored by the base class. getNativeContext() later returns it to every
            // native getter in this class.
            super(nativeContext);
        }

        @Override
        public void destruct(long nativeContext) {
            // The handle comes in as a parameter instead of being read from getNativeContext(), so
            // the base class decides which handle is released and when.
            nativeDestruct(nativeContext);
        }

        @Override
        public String toString() {
            // Returns fixed text from StringTable instead of field values, so logging a result
            // makes none of the native getter calls.
            return StringTable.get(35815);
        }

        @Nullable
        @Override
        public byte[] serialize() {
            // Marked @Nullable, so callers must handle a null array from the native side before
            // storing or sending it.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            nativeDeserialize(getNativeContext(), data);
        }

        private static native boolean mrzVerifiedNativeGet(long nativeContext);

        public boolean isMrzVerified() {
            // Like every field getter below, this queries the native result on each call with no
            // Java copy. A value read earlier can therefore differ from one read after the shared
            // native result changes.
            return mrzVerifiedNativeGet(getNativeContext());
        }


        private static native String canNumberNativeGet(long nativeContext);


        @NonNull
        public String getCanNumber() {
            return canNumberNativeGet(getNativeContext());
        }


        private static native String addressNativeGet(long nativeContext);

        @NonNull
        public String getAddress() {
            return addressNativeGet(getNativeContext());
        }


        private static native String authorityNativeGet(long nativeContext);

        @NonNull
        public String getAuthority() {
            return authorityNativeGet(getNativeContext());
        }


        private static native DateResult dateOfBirthNativeGet(long nativeContext);

        @NonNull
        public DateResult getDateOfBirth() {
            // The three date getters return DateResult objects built on the native side, not
            // Strings like the text fields.
            return dateOfBirthNativeGet(getNativeContext());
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


        private static native String documentNumberNativeGet(long nativeContext);

        @NonNull
        public String getDocumentNumber() {
            return documentNumberNativeGet(getNativeContext());
        }


        private static native String givenNamesNativeGet(long nativeContext);

        @NonNull
        public String getGivenNames() {
            return givenNamesNativeGet(getNativeContext());
        }


        private static native String nationalityNativeGet(long nativeContext);

        @NonNull
        public String getNationality() {
            return nationalityNativeGet(getNativeContext());
        }


        private static native String placeOfBirthNativeGet(long nativeContext);

        @NonNull
        public String getPlaceOfBirth() {
            return placeOfBirthNativeGet(getNativeContext());
        }


        private static native String sexNativeGet(long nativeContext);

        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }


        private static native String surnameNativeGet(long nativeContext);

        @NonNull
        public String getSurname() {
            return surnameNativeGet(getNativeContext());
        }


        private static native String rawMrzStringNativeGet(long nativeContext);

        @NonNull
        public String getRawMrzString() {
            // Returns the MRZ text as a single string from the native result, apart from the
            // separately parsed fields above.
            return rawMrzStringNativeGet(getNativeContext());
        }


        private static native boolean scanningFirstSideDoneNativeGet(long nativeContext);

        @Override
        public boolean isScanningFirstSideDone() {
            // Implements CombinedResult, so generic combined-scan code can check the first-side
            // state without knowing this concrete type.
            return scanningFirstSideDoneNativeGet(getNativeContext());
        }


        private static native byte[] digitalSignatureNativeGet(long nativeContext);

        @NonNull
        @Override
        public byte[] getDigitalSignature() {
            // Paired with getDigitalSignatureVersion below. A caller who checks these bytes needs
            // both values from the same result.
            return digitalSignatureNativeGet(getNativeContext());
        }


        private static native long digitalSignatureVersionNativeGet(long nativeContext);

        @Override
        public long getDigitalSignatureVersion() {
            return digitalSignatureVersionNativeGet(getNativeContext());
        }

        private static native String heightNativeGet(long nativeContext);

        @NonNull
        public String getHeight() {
            // Height and colour of eyes are plain Strings from the native result. Any parsing into
            // numbers is left to the caller.
            return heightNativeGet(getNativeContext());
        }


        private static native String colourOfEyesNativeGet(long nativeContext);

        @NonNull
        public String getColourOfEyes() {
            return colourOfEyesNativeGet(getNativeContext());
        }


        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // The encoded bytes and getFaceImage below are read independently. One is a @NonNull
            // array and the other a nullable Image.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        private static native long faceImageNativeGet(long nativeContext);

        @Nullable
        @Override
        public Image getFaceImage() {
            // Asks for the native image handle first, and only builds a Java Image if that handle
            // is nonzero.
            long faceImageNativeContext = faceImageNativeGet(getNativeContext());
            // Zero marks that no image exists. For example, if faceImageNativeGet returns 0, the
            // method returns null instead of wrapping a handle that points at nothing.
            if (faceImageNativeContext != 0) {
                // Builds the Image around the handle and passes this Result along to ImageBuilder.
                return ImageBuilder.buildImageFromNativeContext(faceImageNativeContext, true, this);
            } else {
                return null;
            }
        }

        private static native boolean documentDataMatchNativeGet(long nativeContext);

        @Override
        public boolean isDocumentDataMatch() {
            // Exposed through CombinedResult so generic combined-flow code can read this flag
            // without casting to this type.
            return documentDataMatchNativeGet(getNativeContext());
        }

        private static native byte[] encodedBackFullDocumentImageNativeGet(long nativeContext);

        @NonNull
        @Override
        public byte[] getEncodedBackFullDocumentImage() {
            // Back and front images each have their own encoded-bytes getter and Image getter, and
            // each getter queries the native side on its own.
            return encodedBackFullDocumentImageNativeGet(getNativeContext());
        }

        private static native long fullDocumentBackImageNativeGet(long nativeContext);

        @Nullable
        @Override
        public Image getFullDocumentBackImage() {
            // Follows the same zero-handle rule as getFaceImage: 0 gives null, and anything else
            // is wrapped with this Result.
            long backFullDocImageNativeContext = fullDocumentBackImageNativeGet(getNativeContext());
            if (backFullDocImageNativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(backFullDocImageNativeContext, true, this);
            } else {
                return null;
            }
        }

        private static native byte[] encodedFrontFullDocumentImageNativeGet(long nativeContext);

        @NonNull
        @Override
        public byte[] getEncodedFrontFullDocumentImage() {
            return encodedFrontFullDocumentImageNativeGet(getNativeContext());
        }

        private static native long fullDocumentFrontImageNativeGet(long nativeContext);

        @Nullable
        @Override
        public Image getFullDocumentFrontImage() {
            // Follows the same pattern for the front side. A 0 handle from
            // fullDocumentFrontImageNativeGet returns null.
            long frontFullDocImageNativeContext = fullDocumentFrontImageNativeGet(getNativeContext());
            if (frontFullDocImageNativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(frontFullDocImageNativeContext, true, this);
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

        private static native long signatureImageNativeGet(long nativeContext);

        @Nullable
        @Override
        public Image getSignatureImage() {
            // Follows the same pattern for the signature image. A 0 handle returns null; otherwise
            // an Image is built with this Result.
            long signatureImageNativeContext = signatureImageNativeGet(getNativeContext());
            if (signatureImageNativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(signatureImageNativeContext, true, this);
            } else {
                return null;
            }
        }


        /**
         * Rebuilds a Result from a Parcel. A fresh native result is allocated first and then
         * filled, so parcel data is always read into an existing native object.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            public Result createFromParcel(Parcel in) {
                // Construction must come before fillFromParcel, because readFromParcel works on a
                // Result that already has a native handle.
                Result result = new Result(Result.nativeConstruct());
                fillFromParcel(result, in);
                return result;
            }

            public Result[] newArray(int size) {
                // Standard Parcelable array factory. The slots start as null and get no native
                // results.
                return new Result[size];
            }
        };

        /**
         * Public and static so that code holding a Result it built itself can fill it from a
         * parcel. It delegates to the base class readFromParcel.
         */
        public static void fillFromParcel(Result result, Parcel in) {
            result.readFromParcel(in);
        }

        @Override
        public GermanyCombinedRecognizer.Result clone() {
            // Does not use Object.clone. The copy wraps a new handle from nativeCopy, so it never
            // shares this instance's handle.
            return new GermanyCombinedRecognizer.Result(nativeCopy(getNativeContext()));
        }
    }

    /**
     * Allocates a native recognizer. Its callers are the public constructor and constructNative.
     */
    private static native long nativeConstruct();

    private static native void nativeDestruct(long nativeContext);

    /**
     * Takes this recognizer's handle plus the other recognizer's result handle. consumeResultFrom
     * is its only caller.
     */
    private static native void nativeConsumeResult(long nativeContext, long resultNativeContext);

    private static native long nativeCopy(long context);

    private static native void nativeDeserialize(long nativeContext, byte[] bytes);

    private static native byte[] nativeSerialize(long nativeContext);

    /**
     * Each extract...NativeGet/Set pair reads or writes one boolean option in the native
     * recognizer. The public setExtract and shouldExtract methods below are thin wrappers over
     * these pairs.
     */
    private static native boolean extractCanNumberNativeGet(long nativeContext);

    private static native void extractCanNumberNativeSet(long nativeContext, boolean property);

    private static native boolean extractAuthorityNativeGet(long nativeContext);

    private static native void extractAuthorityNativeSet(long nativeContext, boolean property);

    private static native boolean extractDateOfIssueNativeGet(long nativeContext);

    private static native void extractDateOfIssueNativeSet(long nativeContext, boolean property);

    private static native boolean extractNationalityNativeGet(long nativeContext);

    private static native void extractNationalityNativeSet(long nativeContext, boolean property);

    private static native boolean extractHeightNativeGet(long nativeContext);

    private static native void extractHeightNativeSet(long nativeContext, boolean property);

    private static native boolean extractColourOfEyesNativeGet(long nativeContext);

    private static native void extractColourOfEyesNativeSet(long nativeContext, boolean property);

    private static native boolean signResultNativeGet(long nativeContext);

    private static native void signResultNativeSet(long nativeContext, boolean b);

    /**
     * extractGivenName and extractGivenNames are declared as two separate native properties, and
     * each wrapper touches only its own.
     */
    private static native boolean extractGivenNameNativeGet(long nativeContext);

    private static native void extractGivenNameNativeSet(long nativeContext, boolean property);

    private static native boolean extractGivenNamesNativeGet(long nativeContext);

    private static native void extractGivenNamesNativeSet(long nativeContext, boolean property);

    private static native boolean extractSurnameNativeGet(long nativeContext);

    private static native void extractSurnameNativeSet(long nativeContext, boolean property);

    private static native boolean extractDateOfExpiryNativeGet(long nativeContext);

    private static native void extractDateOfExpiryNativeSet(long nativeContext, boolean property);

    private static native boolean extractAddressNativeGet(long nativeContext);

    private static native void extractAddressNativeSet(long nativeContext, boolean property);

    private static native boolean extractDocumentNumberNativeGet(long nativeContext);

    private static native void extractDocumentNumberNativeSet(long nativeContext, boolean property);

    private static native boolean extractPlaceOfBirthNativeGet(long nativeContext);

    private static native void extractPlaceOfBirthNativeSet(long nativeContext, boolean property);

    private static native boolean returnFaceImageNativeGet(long nativeContext);

    private static native void returnFaceImageNativeSet(long nativeContext, boolean b);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void encodeFaceImageNativeSet(long nativeContext, boolean b);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean b);

    private static native boolean returnSignatureImageNativeGet(long nativeContext);

    private static native void returnSignatureImageNativeSet(long nativeContext, boolean b);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean b);

    private static native boolean encodeSignatureImageNativeGet(long nativeContext);

    private static native void encodeSignatureImageNativeSet(long nativeContext, boolean b);

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);

    /**
     * The DPI natives are private, so their only callers are the Java DPI setters, each of which
     * calls DpiOptionsUtils.checkDpiRange first.
     */
    private static native int faceImageDpiNativeGet(long nativeContext);

    private static native void faceImageDpiNativeSet(long nativeContext, int faceImageDpi);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);

    /**
     * Extension factors cross to native code as a flat float array. serializeToArray and
     * createFromArray convert it at the Java boundary.
     */
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] fullDocumentImageExtensionFactors);

    private static native int signatureImageDpiNativeGet(long nativeContext);

    private static native void signatureImageDpiNativeSet(long nativeContext, int signatureImageDpi);

    /**
     * Creates new instance of GermanyCombinedRecognizer backed by a new native context.
     */
    public GermanyCombinedRecognizer() {
        // Allocates the native recognizer before delegating, so the private constructor can ask
        // that handle for its result handle.
        this(nativeConstruct());
    }

    @Override
    public void destruct(long nativeContext) {
        // Releases only the recognizer handle it is given. The Result has its own destruct for its
        // handle.
        nativeDestruct(nativeContext);
    }

    private GermanyCombinedRecognizer(long nativeContext) {
        // The Result wraps the handle that Entity.nativeGetNativeResultContext gives for this
        // recognizer, not one made by Result.nativeConstruct. getResult() therefore reads native
        // state tied to this recognizer.
        super(nativeContext, new GermanyCombinedRecognizer.Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    /**
     * Consume result from other recognizer.
     *
     * @param otherRecognizer other recognizer
     * @throws IllegalArgumentException if otherRecognizer is of different type than this recognizer
     */
    @Override
    public void consumeResultFrom(@NonNull Entity otherRecognizer) {
        // Consuming from itself would hand the native merge this recognizer's own result handle.
        // Returning early makes that call do nothing.
        if (this == otherRecognizer) {
            return;
        }
        // Only another GermanyCombinedRecognizer is accepted. A null argument fails instanceof
        // too, so it also throws IllegalArgumentException.
        if (otherRecognizer instanceof GermanyCombinedRecognizer) {
            // The other recognizer's result handle is passed, not its recognizer handle, so only
            // state reachable from its result takes part in the native merge.
            nativeConsumeResult(getNativeContext(), otherRecognizer.getResult().getNativeContext());
        } else {
            throw new IllegalArgumentException(StringTable.get(31955));
        }
    }

    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        // As with every option below, the value lives only in native memory, and
        // shouldEncodeFaceImage reads it back from there.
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
    public void setFaceImageDpi(@IntRange(from = 100L, to = 400L) int faceImageDpi) {
        // The range check runs before the native write. If it throws, native state keeps its old
        // value. @IntRange from 100 to 400 only gives a lint hint and enforces nothing at run
        // time.
        DpiOptionsUtils.checkDpiRange(faceImageDpi);
        faceImageDpiNativeSet(getNativeContext(), faceImageDpi);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    /**
     * Like the other extract wrappers, calling shouldExtractAddress right after this setter
     * returns whatever the native side now holds, because no Java field exists to fall out of
     * step.
     */
    public void setExtractAddress(boolean extract) {
        extractAddressNativeSet(getNativeContext(), extract);
    }

    public boolean shouldExtractAddress() {
        return extractAddressNativeGet(getNativeContext());
    }

    public void setExtractAuthority(boolean extract) {
        extractAuthorityNativeSet(getNativeContext(), extract);
    }

    public boolean shouldExtractAuthority() {
        return extractAuthorityNativeGet(getNativeContext());
    }

    public void setExtractCanNumber(boolean extract) {
        extractCanNumberNativeSet(getNativeContext(), extract);
    }

    public boolean shouldExtractCanNumber() {
        return extractCanNumberNativeGet(getNativeContext());
    }

    public void setExtractColourOfEyes(boolean extract) {
        extractColourOfEyesNativeSet(getNativeContext(), extract);
    }

    public boolean shouldExtractColourOfEyes() {
        return extractColourOfEyesNativeGet(getNativeContext());
    }

    public void setExtractDateOfExpiry(boolean extract) {
        extractDateOfExpiryNativeSet(getNativeContext(), extract);
    }

    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    public void setExtractDateOfIssue(boolean extract) {
        extractDateOfIssueNativeSet(getNativeContext(), extract);
    }

    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(getNativeContext());
    }

    public void setExtractDocumentNumber(boolean extract) {
        extractDocumentNumberNativeSet(getNativeContext(), extract);
    }

    public boolean shouldExtractDocumentNumber() {
        return extractDocumentNumberNativeGet(getNativeContext());
    }

    public void setExtractGivenName(boolean extract) {
        // This sets only the extractGivenName property. setExtractGivenNames below writes a
        // different native property.
        extractGivenNameNativeSet(getNativeContext(), extract);
    }

    public boolean shouldExtractGivenName() {
        return extractGivenNameNativeGet(getNativeContext());
    }

    public void setExtractGivenNames(boolean extract) {
        extractGivenNamesNativeSet(getNativeContext(), extract);
    }

    public boolean shouldExtractGivenNames() {
        return extractGivenNamesNativeGet(getNativeContext());
    }

    public void setExtractHeight(boolean extract) {
        extractHeightNativeSet(getNativeContext(), extract);
    }

    public boolean shouldExtractHeight() {
        return extractHeightNativeGet(getNativeContext());
    }

    public void setExtractNationality(boolean extract) {
        extractNationalityNativeSet(getNativeContext(), extract);
    }

    public boolean shouldExtractNationality() {
        return extractNationalityNativeGet(getNativeContext());
    }

    public void setExtractPlaceOfBirth(boolean extract) {
        extractPlaceOfBirthNativeSet(getNativeContext(), extract);
    }

    public boolean shouldExtractPlaceOfBirth() {
        return extractPlaceOfBirthNativeGet(getNativeContext());
    }

    public void setExtractSurname(boolean extract) {
        extractSurnameNativeSet(getNativeContext(), extract);
    }

    public boolean shouldExtractSurname() {
        return extractSurnameNativeGet(getNativeContext());
    }

    @Override
    public void setSignResult(boolean signResult) {
        // Stored natively like the other flags. getDigitalSignature on the Result is where
        // signature bytes are read.
        signResultNativeSet(getNativeContext(), signResult);
    }

    @Override
    public boolean shouldSignResult() {
        return signResultNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int fullDocumentImageDpi) {
        // Same guard as setFaceImageDpi. A value rejected by checkDpiRange never reaches
        // fullDocumentImageDpiNativeSet.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors imageExtensionFactors) {
        // The factors object is flattened before the native call. A null argument throws
        // NullPointerException here, before any native write.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), imageExtensionFactors.serializeToArray());
    }

    @Override
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Builds a new ImageExtensionFactors from the native array on each call. To change the
        // stored factors, pass an object back to setFullDocumentImageExtensionFactors.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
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
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        // One flag covers the full-document image. The Result has separate front and back getters
        // for it.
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

    @Override
    public void setSignatureImageDpi(@IntRange(from = 100L, to = 400L) int signatureImageDpi) {
        // Same guard as the other DPI setters. checkDpiRange runs before
        // signatureImageDpiNativeSet.
        DpiOptionsUtils.checkDpiRange(signatureImageDpi);
        signatureImageDpiNativeSet(getNativeContext(), signatureImageDpi);
    }

    @Override
    public int getSignatureImageDpi() {
        return signatureImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Stored natively like the other options, and shouldDetectGlare reads it back from there.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    @Nullable
    @Override
    public byte[] serialize() {
        // Serializes the recognizer's native state through its own handle. This is separate from
        // Result.serialize, which uses the result handle.
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void deserialize(@NonNull byte[] data) {
        nativeDeserialize(getNativeContext(), data);
    }

    public static final Parcelable.Creator<GermanyCombinedRecognizer> CREATOR = new Parcelable.Creator<GermanyCombinedRecognizer>() {
        public GermanyCombinedRecognizer createFromParcel(Parcel in) {
            // A fresh native recognizer is built first. The private Parcel constructor then lets
            // the base class read the rest of the parcel into it.
            return new GermanyCombinedRecognizer(in, constructNative());
        }

        public GermanyCombinedRecognizer[] newArray(int size) {
            return new GermanyCombinedRecognizer[size];
        }
    };

    private GermanyCombinedRecognizer(Parcel in, long nativeContext) {
        // Wires the result the same way as the handle-only constructor, and also forwards the
        // Parcel to the base class.
        super(nativeContext, new GermanyCombinedRecognizer.Result(Entity.nativeGetNativeResultContext(nativeContext)), in);
    }

    public static long constructNative() {
        // Public so the Parcelable creator can allocate a native recognizer before any Java object
        // wraps it.
        return nativeConstruct();
    }

    @Nullable
    @Override
    public CombinedResult getCombinedResult() {
        // Returns the same object as getResult(), typed as CombinedResult for code that handles
        // any combined recognizer.
        return getResult();
    }

    @Override
    public GermanyCombinedRecognizer clone() {
        // nativeCopy duplicates the recognizer. The private constructor then fetches the copy's
        // own result handle, so the clone's Result is tied to the copy, not to this instance.
        return new GermanyCombinedRecognizer(nativeCopy(getNativeContext()));
    }
}
