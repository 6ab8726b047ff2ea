/*
 * Wraps a native recognizer object, held as a long handle, that reads fields and images from a
 * German passport. Every option setter and getter passes getNativeContext() to a static native
 * method, so no option state is kept on the Java side. The nested Result wraps a second handle.
 * The private constructors get that handle from the recognizer's own native object, so a Result
 * always reads the data that its recognizer produced. Serialization, cloning and both Parcelable
 * creators work the same way: they first get a native handle (new, copied or existing) and then
 * wrap it or restore state into it.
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
import com.microblink.entities.recognizers.blinkid.mrtd.MrzResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.results.date.DateResult;

import ns.StringTable;

public final class GermanyPassportRecognizer extends Recognizer<GermanyPassportRecognizer.Result> implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions, SignatureImageOptions, SignatureImageDpiOptions, EncodeSignatureImageOptions {

    static {
        // Runs once, when the class is initialized, before any constructor or static native method
        // of this class or its nested Result can run. Every method here depends on the native
        // library being loaded.
        NativeLibraryLoader.ensureLoaded();
    }

    public static final class Result extends Recognizer.Result implements FaceImageResult, EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult, SignatureImageResult, EncodedSignatureImageResult {

        /**
         * Rebuilds a standalone Result from a Parcel. A new native result object is needed first
         * because readFromParcel fills an existing object rather than making one.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel parcel) {
                // The handle comes from nativeConstruct, so this Result is not tied to any
                // recognizer, unlike the one made by the recognizer's private constructors.
                Result dst = new Result(nativeConstruct());
                restoreFromParcel(dst, parcel);
                return dst;
            }

            @Override
            public Result[] newArray(int i) {
                return new Result[i];
            }
        };

        /**
         * Delegates to the base class readFromParcel, which restores the parcel's contents into
         * the native object that result already wraps.
         */
        public static void restoreFromParcel(Result result, Parcel parcel) {
            result.readFromParcel(parcel);
        }

        /** native constructor */
        public Result(long nativeContext) {
            // The base class keeps the handle, and getNativeContext() returns it. destruct later
            // receives that same value to release it.
            super(nativeContext);
        }

        @Override
        public Result clone() {
            // Wraps the handle that nativeCopy returns for this result's context in a new Result,
            // so the clone holds a different handle from the original.
            return new Result(nativeCopy(getNativeContext()));
        }

        @Override
        public void destruct(long nativeContext) {
            // Releases the native result object behind the given handle. Getters must not be
            // called on this Result afterwards, since they all pass that handle to native code.
            nativeDestruct(nativeContext);
        }

        /** MRZ result */
        @Nullable
        public MrzResult getMrzResult() {
            // A handle of 0 means no MRZ object is available. Any other value is wrapped in an
            // MrzResult together with this result.
            long nativeMrtdResult = mrzResultNativeGet(getNativeContext());
            if(nativeMrtdResult != 0) {
                return new MrzResult(nativeMrtdResult, this);
            } else {
                return null;
            }
        }

        /** given name */
        @NonNull
        public String getGivenName() {
            return givenNameNativeGet(getNativeContext());
        }

        /** surname */
        @NonNull
        public String getSurname() {
            return surnameNativeGet(getNativeContext());
        }

        /** place of birth */
        @NonNull
        public String getPlaceOfBirth() {
            return placeOfBirthNativeGet(getNativeContext());
        }

        /** nationality */
        @NonNull
        public String getNationality() {
            return nationalityNativeGet(getNativeContext());
        }

        /** authority */
        @NonNull
        public String getAuthority() {
            return authorityNativeGet(getNativeContext());
        }

        /** date of issue */
        @NonNull
        public DateResult getDateOfIssue() {
            // Unlike the string getters, this one gets a ready-made DateResult object straight
            // from native code instead of a handle.
            return dateOfIssueNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFaceImage() {
            // The image is returned as a native handle, where 0 means there is no image. A
            // non-zero handle is built into an Image with this result passed along. The signature
            // and full document getters below follow the same pattern.
            long faceBitmapNativeContext = faceImageNativeGet(getNativeContext());
            return faceBitmapNativeContext != 0 ? ImageBuilder.buildImageFromNativeContext(faceBitmapNativeContext, true, this) : null;
        }

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // The encoded bytes come directly from native code. The Java side never converts them
            // or checks them for null.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFullDocumentImage() {
            long fullDocumentBitmapNativeContext = fullDocumentImageNativeGet(getNativeContext());
            return fullDocumentBitmapNativeContext != 0 ? ImageBuilder.buildImageFromNativeContext(fullDocumentBitmapNativeContext, true, this) : null;
        }

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getSignatureImage() {
            long signatureBitmapNativeContext = signatureImageNativeGet(getNativeContext());
            return signatureBitmapNativeContext != 0 ? ImageBuilder.buildImageFromNativeContext(signatureBitmapNativeContext, true, this) : null;
        }

        @NonNull
        @Override
        public byte[] getEncodedSignatureImage() {
            return encodedSignatureImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public byte[] serialize() {
            // Returns the native result's state as bytes. deserialize below writes such bytes back
            // into the existing native object instead of making a new Result.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] array) {
            nativeDeserialize(getNativeContext(), array);
        }

        @Override
        public String toString() {
            // Returns a fixed entry from the string table at index 34628. It does not reflect any
            // of the field values this result holds.
            return StringTable.get(34628);
        }

        /**
         * All natives are static and take the handle explicitly, so the Java object carries no
         * native state beyond the handle the base class keeps.
         */
        private static native long nativeConstruct();
        private static native long nativeCopy(long nativeContext);
        private static native void nativeDestruct(long nativeContext);
        private static native byte[] nativeSerialize(long nativeContext);
        private static native void nativeDeserialize(long nativeContext, byte[] bytes);

        private static native long mrzResultNativeGet(long nativeContext);
        private static native String givenNameNativeGet(long nativeContext);
        private static native String surnameNativeGet(long nativeContext);
        private static native String placeOfBirthNativeGet(long nativeContext);
        private static native String nationalityNativeGet(long nativeContext);
        private static native String authorityNativeGet(long nativeContext);
        private static native DateResult dateOfIssueNativeGet(long context);

        private static native long fullDocumentImageNativeGet(long nativeContext);
        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);
        private static native long faceImageNativeGet(long nativeContext);
        private static native byte[] encodedFaceImageNativeGet(long nativeContext);
        private static native long signatureImageNativeGet(long nativeContext);
        private static native byte[] encodedSignatureImageNativeGet(long nativeContext);
    }

    @Override
    public void destruct(long nativeContext) {
        // Releases the native recognizer object behind the handle. The Result wrapper made in the
        // constructor reads from a handle obtained from this object.
        nativeDestruct(nativeContext);
    }

    /**
     * Constructor of the GermanyPassportRecognizer.
     */
    public GermanyPassportRecognizer() {
        // Creates a new native recognizer and hands its handle to the private constructor, which
        // binds the Result to it.
        this(nativeConstruct());
    }

    @Override
    public void deserialize(@NonNull byte[] array) {
        // Writes the serialized bytes into the existing native recognizer. The handle stays the
        // same, so the bound Result wrapper stays valid.
        nativeDeserialize(getNativeContext(), array);
    }

    @Nullable
    @Override
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    @Override
    public GermanyPassportRecognizer clone() {
        // The copied native object gets its own result handle through the private constructor.
        // This gives the clone a separate Result wrapper instead of sharing the original's.
        return new GermanyPassportRecognizer(nativeCopy(getNativeContext()));
    }

    /** native context constructor */
    private GermanyPassportRecognizer(long nativeContext) {
        // The Result wraps the handle returned by Entity.nativeGetNativeResultContext for this
        // recognizer, not a newly constructed native result. For that reason it must not be built
        // before nativeContext exists.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    /** parcelable constructor */
    private GermanyPassportRecognizer(Parcel parcel, long nativeContext) {
        // Same binding as the other private constructor, but the parcel goes to the base
        // constructor, which restores the recognizer's state into the fresh native object.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    public static final Parcelable.Creator<GermanyPassportRecognizer> CREATOR = new Parcelable.Creator<GermanyPassportRecognizer>() {
        @Override
        public GermanyPassportRecognizer createFromParcel(Parcel parcel) {
            // createNativeContext runs before the constructor, so a native object already exists
            // when the base class reads the parcel into it.
            return new GermanyPassportRecognizer(parcel, createNativeContext());
        }

        @Override
        public GermanyPassportRecognizer[] newArray(int i) {
            return new GermanyPassportRecognizer[i];
        }
    };

    /**
     * Sets extract given name.
     * @param extractGivenName true if to extract given name, false otherwise.
     */
    public void setExtractGivenName(boolean extractGivenName) {
        // Every extract flag pair below follows the same rule. The setter writes a boolean into
        // the native recognizer, and the matching should... getter reads it back from there, so
        // there is no Java field that could fall out of step.
        extractGivenNameNativeSet(getNativeContext(), extractGivenName);
    }

    /**
     * Is extract given name enabled.
     * @return true if extract given name is enabled, false otherwise
     */
    public boolean shouldExtractGivenName() {
        // Reads the flag from native state. A clone or a parcel-restored recognizer therefore
        // reports whatever value its native object holds.
        return extractGivenNameNativeGet(getNativeContext());
    }

    /**
     * Sets extract surname.
     * @param extractSurname true if to extract surname, false otherwise.
     */
    public void setExtractSurname(boolean extractSurname) {
        extractSurnameNativeSet(getNativeContext(), extractSurname);
    }

    /**
     * Is extract surname enabled.
     * @return true if extract surname is enabled, false otherwise
     */
    public boolean shouldExtractSurname() {
        return extractSurnameNativeGet(getNativeContext());
    }

    /**
     * Sets extract nationality.
     * @param extractNationality true if to extract nationality, false otherwise.
     */
    public void setExtractNationality(boolean extractNationality) {
        extractNationalityNativeSet(getNativeContext(), extractNationality);
    }

    /**
     * Is extract nationality enabled.
     * @return true if extract nationality is enabled, false otherwise
     */
    public boolean shouldExtractNationality() {
        return extractNationalityNativeGet(getNativeContext());
    }

    /**
     * Sets extract authority.
     * @param extractAuthority true if to extract authority, false otherwise.
     */
    public void setExtractAuthority(boolean extractAuthority) {
        extractAuthorityNativeSet(getNativeContext(), extractAuthority);
    }

    /**
     * Is extract authority enabled.
     * @return true if extract authority is enabled, false otherwise
     */
    public boolean shouldExtractAuthority() {
        return extractAuthorityNativeGet(getNativeContext());
    }

    /**
     * Sets extract place of birth.
     * @param extractPlaceOfBirth true if to extract place of birth, false otherwise.
     */
    public void setExtractPlaceOfBirth(boolean extractPlaceOfBirth) {
        extractPlaceOfBirthNativeSet(getNativeContext(), extractPlaceOfBirth);
    }

    /**
     * Is extract place of birth enabled.
     * @return true if extract place of birth is enabled, false otherwise
     */
    public boolean shouldExtractPlaceOfBirth() {
        return extractPlaceOfBirthNativeGet(getNativeContext());
    }

    /**
     * Sets extract date of issue.
     * @param extractDateOfIssue true if to extract date of issue, false otherwise.
     */
    public void setExtractDateOfIssue(boolean extractDateOfIssue) {
        // Only stores the flag. This method does not touch the date getter on Result, which reads
        // whatever the native side produced.
        extractDateOfIssueNativeSet(getNativeContext(), extractDateOfIssue);
    }

    /**
     * Is extract date of issue enabled.
     * @return true if extract date of issue is enabled, false otherwise
     */
    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(getNativeContext());
    }

    /**
     * These construction and lifetime natives mirror the ones in Result, but they act on
     * recognizer handles. Passing a result handle here, or the reverse, would mix up the two kinds
     * of object.
     */
    private static native long nativeConstruct();
    private static native long nativeCopy(long nativeContext);
    private static native void nativeDestruct(long nativeContext);
    private static native byte[] nativeSerialize(long nativeContext);
    private static native void nativeDeserialize(long nativeContext, byte[] array);
    /**
     * Takes two handles: this recognizer's context and the source's result context.
     * consumeResultFrom is the only caller shown.
     */
    private static native void nativeConsumeResult(long nativeContext, long nativeResultContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);
    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);
    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int dpi);
    private static native int fullDocumentImageDpiNativeGet(long nativeContext);
    /**
     * Extension factors cross the boundary as a float array. Its layout must match what
     * ImageExtensionFactors.serializeToArray writes and what createFromArray reads.
     */
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] extensionFactors);
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);
    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);
    private static native boolean returnFaceImageNativeGet(long nativeContext);
    private static native void faceImageDpiNativeSet(long nativeContext, int dpi);
    private static native int faceImageDpiNativeGet(long nativeContext);
    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encodeFaceImage);
    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void returnSignatureImageNativeSet(long nativeContext, boolean returnSignatureImage);
    private static native boolean returnSignatureImageNativeGet(long nativeContext);
    private static native void signatureImageDpiNativeSet(long nativeContext, int dpi);
    private static native int signatureImageDpiNativeGet(long nativeContext);
    private static native void encodeSignatureImageNativeSet(long nativeContext, boolean encodeSignatureImage);
    private static native boolean encodeSignatureImageNativeGet(long nativeContext);

    private static native void extractGivenNameNativeSet(long nativeContext, boolean extractGivenName);
    private static native boolean extractGivenNameNativeGet(long nativeContext);

    private static native void extractSurnameNativeSet(long nativeContext, boolean extractSurname);
    private static native boolean extractSurnameNativeGet(long nativeContext);

    private static native void extractNationalityNativeSet(long nativeContext, boolean extractNationality);
    private static native boolean extractNationalityNativeGet(long nativeContext);

    private static native void extractAuthorityNativeSet(long nativeContext, boolean extractAuthority);
    private static native boolean extractAuthorityNativeGet(long nativeContext);

    private static native void extractPlaceOfBirthNativeSet(long nativeContext, boolean extractPlaceOfBirth);
    private static native boolean extractPlaceOfBirthNativeGet(long nativeContext);

    private static native void extractDateOfIssueNativeSet(long nativeContext, boolean extractDateOfIssue);
    private static native boolean extractDateOfIssueNativeGet(long nativeContext);

    /**
     * Public so the Parcelable creator can make the native object before the private parcel
     * constructor runs. It simply returns a new handle from nativeConstruct.
     */
    public static long createNativeContext() {
        return nativeConstruct();
    }

    @Override
    public void consumeResultFrom(@NonNull Entity source) {
        // Consuming from itself returns at once, before any native call, so the native side never
        // gets the same object's handles as both target and source.
        if(this == source) {
            return;
        }

        // Only another GermanyPassportRecognizer is accepted. Any other Entity, such as a
        // different recognizer type, throws IllegalArgumentException with a message taken from the
        // string table.
        if(!(source instanceof GermanyPassportRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(895));
        }

        // Passes the source's result handle, not its recognizer handle, together with this
        // recognizer's own context.
        nativeConsumeResult(getNativeContext(), source.getResult().getNativeContext());
    }

    @Override
    public int getFaceImageDpi() {
        // Reads the DPI stored natively. This is the value set by setFaceImageDpi, or the native
        // default if it was never set.
        return faceImageDpiNativeGet(getNativeContext());
    }

    /**
     * Sets desired DPI for face image extraction.
     *
     * @param faceImageDpi desired DPI of extracted face image
     */
    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int faceImageDpi) {
        // The @IntRange annotation only informs static analysis. The runtime check is
        // DpiOptionsUtils.checkDpiRange, and it runs before the value is stored, so a value that
        // fails the check is never written natively. For example, 300 lies inside the annotated
        // 100 to 400 range.
        DpiOptionsUtils.checkDpiRange(faceImageDpi);
        faceImageDpiNativeSet(getNativeContext(), faceImageDpi);
    }

    /**
     * Returns desired DPI for signature image extraction.
     *
     * @return desired DPI of extracted signature image
     */
    @Override
    public int getSignatureImageDpi() {
        return signatureImageDpiNativeGet(getNativeContext());
    }

    /**
     * Sets desired DPI for signature image extraction.
     *
     * @param signatureImageDpi desired DPI of extracted signature image.
     */
    @Override
    public void setSignatureImageDpi(@IntRange(from = 100, to = 400) int signatureImageDpi) {
        // Same order as for the face image: the range check runs first, then the native store.
        DpiOptionsUtils.checkDpiRange(signatureImageDpi);
        signatureImageDpiNativeSet(getNativeContext(), signatureImageDpi);
    }

    /**
     * Returns desired DPI for full document image extraction.
     *
     * @return desired DPI of extracted full document image
     */
    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    /**
     * Sets desired DPI for full document image extraction.
     *
     * @param fullDocumentImageDpi desired DPI of extracted full document image.
     */
    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int fullDocumentImageDpi) {
        // Same check-then-store order. Without the check, any int could reach native code, because
        // the annotation is not enforced at runtime.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Stores only the glare detection flag, in the native object. Nothing here acts on it.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // The native side returns the factors as a float array, which createFromArray turns into
        // an ImageExtensionFactors object. This is the reverse of the setter below.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors extensionFactors) {
        // extensionFactors must not be null, because serializeToArray is called on it directly.
        // The resulting array replaces the stored factors.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), extensionFactors.serializeToArray());
    }

    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        // Stores whether a face image should be produced. Result.getFaceImage reads whatever image
        // handle the native side then reports.
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        // Stores the encoding flag. Result.getEncodedFaceImage returns the bytes the native side
        // then holds.
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnSignatureImage(boolean returnSignatureImage) {
        // Stores whether a signature image should be produced. Result.getSignatureImage reads the
        // handle the native side then reports.
        returnSignatureImageNativeSet(getNativeContext(), returnSignatureImage);
    }

    @Override
    public boolean shouldReturnSignatureImage() {
        return returnSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeSignatureImage(boolean encodeSignatureImage) {
        // Stores the encoding flag for the signature image. The getter below reads it back from
        // the native object.
        encodeSignatureImageNativeSet(getNativeContext(), encodeSignatureImage);
    }

    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        // Stores whether a full document image should be produced. The DPI and extension factor
        // settings above apply to this image.
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        // Stores the encoding flag. Result.getEncodedFullDocumentImage returns the bytes the
        // native side then holds.
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }
}
