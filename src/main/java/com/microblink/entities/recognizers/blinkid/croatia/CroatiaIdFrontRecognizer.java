/*
 * Configures a native recognizer and exposes what it reads: personal text fields, dates, two flags
 * and face, signature and full-document images, each available raw or encoded. Every setting and
 * result lives in native memory reached through a long context handle. The Java objects keep only
 * that handle, so each setter and getter is one JNI call and nothing is cached on the Java side.
 * The recognizer's Result is bound to the result context that its native recognizer owns, so after
 * recognition the getters read what was written there. Parceling, cloning, serialization and
 * consumeResultFrom all move state between native contexts rather than between Java fields.
 */
package com.microblink.entities.recognizers.blinkid.croatia;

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

public final class CroatiaIdFrontRecognizer extends Recognizer<CroatiaIdFrontRecognizer.Result> implements
        GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions, FullDocumentImageOptions,
        FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions,
        SignatureImageOptions, SignatureImageDpiOptions, EncodeSignatureImageOptions {

    static {
        // Runs when the class is first initialized, so the native library is loaded before any
        // native method below is called. Without it, the first JNI call could fail with
        // UnsatisfiedLinkError unless something else had already loaded the library.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Read-only view of output held in a native result context. Every getter calls into native
     * code on each access, so values reflect the context's current contents rather than a snapshot
     * taken earlier.
     */
    public static final class Result extends Recognizer.Result implements FaceImageResult,
            EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult,
            SignatureImageResult, EncodedSignatureImageResult {

        /**
         * Wraps an existing native context. The recognizer constructors pass the context obtained
         * from Entity.nativeGetNativeResultContext, while the parcel creator and clone pass
         * freshly allocated ones.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {

            @Override
            public Result createFromParcel(Parcel source) {
                // fillFromParcel is handed a Result that already has its own native context from
                // nativeConstruct, so the parceled data has a context to go into.
                Result r = new Result(nativeConstruct());
                fillFromParcel(r, source);
                return r;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Public so that parcel data can be read into a Result that is already constructed; it
         * only delegates to the inherited readFromParcel.
         */
        public static void fillFromParcel(Result r, Parcel source) {
            r.readFromParcel(source);
        }

        private static native long nativeConstruct();
        private static native void nativeDestruct(long ctx);
        private static native void nativeDeserialize(long ctx, byte[] singleRecognizerData);
        private static native byte[] nativeSerialize(long ctx);
        private static native long nativeCopy(long ctx);

        private static native boolean documentBilingualNativeGet(long ctx);

        private static native boolean dateOfExpiryPermanentNativeGet(long ctx);

        private static native String sexNativeGet(long ctx);
        private static native DateResult dateOfExpiryNativeGet(long ctx);
        private static native DateResult dateOfBirthNativeGet(long ctx);
        private static native String citizenshipNativeGet(long ctx);
        private static native String lastNameNativeGet(long ctx);
        private static native String firstNameNativeGet(long ctx);
        private static native String documentNumberNativeGet(long ctx);

        private static native long faceImageNativeGet(long ctx);

        private static native byte[] encodedFaceImageNativeGet(long ctx);

        private static native long fullDocumentImageNativeGet(long ctx);

        private static native byte[] encodedFullDocumentImageNativeGet(long ctx);

        private static native long signatureImageNativeGet(long ctx);

        private static native byte[] encodedSignatureImageNativeGet(long ctx);

        @Override
        public void destruct(long nativeContext) {
            // Frees the context passed in rather than reading getNativeContext, so the caller
            // decides which handle is released and when.
            nativeDestruct(nativeContext);
        }

        @Override
        public void deserialize(@NonNull byte[] singleRecognizerData) {
            // Replaces this result's native state with bytes of the kind serialize returns; the
            // array is handed straight to native code with no checks in Java.
            nativeDeserialize(getNativeContext(), singleRecognizerData);
        }

        @Nullable
        @Override
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        @Override
        public Result clone() {
            // The clone wraps the handle returned by nativeCopy, not this result's handle, so the
            // two Results do not share a context.
            return new Result(nativeCopy(getNativeContext()));
        }

        /**
         * Each getter makes a fresh native call, so code that needs a value more than once should
         * store it rather than calling repeatedly.
         */
        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        @NonNull
        public DateResult getDateOfExpiry() {
            return dateOfExpiryNativeGet(getNativeContext());
        }

        @NonNull
        public DateResult getDateOfBirth() {
            return dateOfBirthNativeGet(getNativeContext());
        }

        @NonNull
        public String getCitizenship() {
            return citizenshipNativeGet(getNativeContext());
        }

        @NonNull
        public String getLastName() {
            return lastNameNativeGet(getNativeContext());
        }

        @NonNull
        public String getFirstName() {
            return firstNameNativeGet(getNativeContext());
        }

        @NonNull
        public String getDocumentNumber() {
            return documentNumberNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public Image getFaceImage() {
            // Native code returns 0 when it holds no face image, and that is mapped to null. Any
            // other value is wrapped by ImageBuilder together with this result.
            long iptr = faceImageNativeGet(getNativeContext());
            return iptr != 0 ? ImageBuilder.buildImageFromNativeContext(iptr, true, this) : null;
        }

        @Override
        @NonNull
        public byte[] getEncodedFaceImage() {
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public Image getFullDocumentImage() {
            long iptr = fullDocumentImageNativeGet(getNativeContext());
            // Same handle check as getFaceImage: 0 gives null, anything else is turned into an
            // Image tied to this result.
            return iptr != 0 ? ImageBuilder.buildImageFromNativeContext(iptr, true, this) : null;
        }

        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public Image getSignatureImage() {
            long iptr = signatureImageNativeGet(getNativeContext());
            // Same handle check as the other image getters, applied to the signature image.
            return iptr != 0 ? ImageBuilder.buildImageFromNativeContext(iptr, true, this) : null;
        }

        @NonNull
        @Override
        public byte[] getEncodedSignatureImage() {
            return encodedSignatureImageNativeGet(getNativeContext());
        }

        /**
         * Read directly from the native result each time, with no Java-side default or cache.
         */
        public boolean isDocumentBilingual() {
            return documentBilingualNativeGet(getNativeContext());
        }

        public boolean isDateOfExpiryPermanent() {
            return dateOfExpiryPermanentNativeGet(getNativeContext());
        }

        @Override
        public String toString() {
            // Returns a fixed string looked up in StringTable; it does not describe the field
            // values.
            return StringTable.get(13609);
        }
    }

    /**
     * Builds the Result around the result context owned by this native recognizer, so recognition
     * output written into the recognizer is visible through getResult without copying.
     */
    private CroatiaIdFrontRecognizer(long nativeContext) {
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    /**
     * Pairs the result the same way as the constructor above, but also hands the parcel to the
     * base constructor. The native context must already be allocated, which CREATOR does through
     * createNativeContext.
     */
    private CroatiaIdFrontRecognizer(Parcel parcel, long nativeContext) {
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    private static native long nativeConstruct();
    private static native long nativeCopy(long ctx);
    private static native void nativeDeserialize(long src, byte[] buf);
    private static native byte[] nativeSerialize(long ctx);
    private static native void nativeDestruct(long ctx);
    private static native void nativeConsumeResult(long dest, long src);

    private static native void extractSexNativeSet(long ctx, boolean extract);
    private static native boolean extractSexNativeGet(long ctx);
    private static native void extractDateOfExpiryNativeSet(long ctx, boolean extract);
    private static native boolean extractDateOfExpiryNativeGet(long ctx);
    private static native void extractDateOfBirthNativeSet(long ctx, boolean extract);
    private static native boolean extractDateOfBirthNativeGet(long ctx);
    private static native void extractCitizenshipNativeSet(long ctx, boolean extract);
    private static native boolean extractCitizenshipNativeGet(long ctx);
    private static native void extractLastNameNativeSet(long ctx, boolean extract);
    private static native boolean extractLastNameNativeGet(long ctx);
    private static native void extractFirstNameNativeSet(long ctx, boolean extract);
    private static native boolean extractFirstNameNativeGet(long ctx);

    private static native void detectGlareNativeSet(long ctx, boolean detectGlare);
    private static native boolean detectGlareNativeGet(long ctx);

    private static native void returnFaceImageNativeSet(long ctx, boolean returnImage);
    private static native boolean returnFaceImageNativeGet(long ctx);
    private static native void encodeFaceImageNativeSet(long ctx, boolean encodeImage);
    private static native boolean encodeFaceImageNativeGet(long ctx);
    private static native void faceImageDpiNativeSet(long ctx, int dpi);
    private static native int faceImageDpiNativeGet(long ctx);

    private static native void returnFullDocumentImageNativeSet(long ctx, boolean returnImage);
    private static native boolean returnFullDocumentImageNativeGet(long ctx);
    private static native void encodeFullDocumentImageNativeSet(long ctx, boolean encodeImage);
    private static native boolean encodeFullDocumentImageNativeGet(long ctx);
    private static native void fullDocumentImageDpiNativeSet(long ctx, int dpi);
    private static native int fullDocumentImageDpiNativeGet(long ctx);
    private static native void fullDocumentImageExtensionFactorsNativeSet(long ctx, float[] extensionFactors);
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long ctx);

    private static native void returnSignatureImageNativeSet(long ctx, boolean returnImage);
    private static native boolean returnSignatureImageNativeGet(long ctx);
    private static native void encodeSignatureImageNativeSet(long ctx, boolean encodeImage);
    private static native boolean encodeSignatureImageNativeGet(long ctx);
    private static native void signatureImageDpiNativeSet(long ctx, int dpi);
    private static native int signatureImageDpiNativeGet(long ctx);

    public CroatiaIdFrontRecognizer() {
        // Allocates a new native recognizer whose settings are whatever nativeConstruct starts it
        // with.
        this(nativeConstruct());
    }

    @Override
    public void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    @Override
    public void deserialize(@NonNull byte[] singleRecognizerData) {
        nativeDeserialize(getNativeContext(), singleRecognizerData);
    }

    @Nullable
    @Override
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    @Override
    public CroatiaIdFrontRecognizer clone() {
        // The copy gets a new native context from nativeCopy and a Result bound to that context's
        // own result, not to this recognizer's.
        return new CroatiaIdFrontRecognizer(nativeCopy(getNativeContext()));
    }

    public static final Parcelable.Creator<CroatiaIdFrontRecognizer> CREATOR =
            new Parcelable.Creator<CroatiaIdFrontRecognizer>() {
                @Override
                public CroatiaIdFrontRecognizer createFromParcel(Parcel source) {
                    // createNativeContext runs before the constructor, so the parcel constructor
                    // receives a live handle to restore state into.
                    return new CroatiaIdFrontRecognizer(source, createNativeContext());
                }

                @Override
                public CroatiaIdFrontRecognizer[] newArray(int size) {
                    return new CroatiaIdFrontRecognizer[size];
                }
            };

    /**
     * Public wrapper over nativeConstruct. Each call allocates a new native context, which the
     * recognizer built around it then uses.
     */
    public static long createNativeContext() {
        return nativeConstruct();
    }

    @Override
    public void consumeResultFrom(@NonNull Entity other) {
        // Consuming from itself returns at once, so native code is never given the same context as
        // both destination and source.
        if (this == other) {
            return;
        }
        // Only another instance of this exact class is accepted, because nativeConsumeResult reads
        // the other's result context as this type's result. Any other Entity throws
        // IllegalArgumentException.
        if (!(other instanceof CroatiaIdFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(40628));
        }
        // The destination is this recognizer's own context and the source is the other
        // recognizer's result context, so data moves from the other's output into this recognizer.
        nativeConsumeResult(getNativeContext(), other.getResult().getNativeContext());
    }

    /**
     * Each extract flag is stored only in native memory and read back by the matching
     * shouldExtract method. No Java field mirrors it, so the native context is the single source
     * of truth.
     */
    public void setExtractSex(boolean extract) {
        extractSexNativeSet(getNativeContext(), extract);
    }

    public boolean shouldExtractSex() {
        return extractSexNativeGet(getNativeContext());
    }

    public void setExtractDateOfExpiry(boolean extract) {
        extractDateOfExpiryNativeSet(getNativeContext(), extract);
    }

    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    public void setExtractDateOfBirth(boolean extract) {
        extractDateOfBirthNativeSet(getNativeContext(), extract);
    }

    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
    }

    public void setExtractCitizenship(boolean extract) {
        extractCitizenshipNativeSet(getNativeContext(), extract);
    }

    public boolean shouldExtractCitizenship() {
        return extractCitizenshipNativeGet(getNativeContext());
    }

    public void setExtractLastName(boolean extract) {
        extractLastNameNativeSet(getNativeContext(), extract);
    }

    public boolean shouldExtractLastName() {
        return extractLastNameNativeGet(getNativeContext());
    }

    public void setExtractFirstName(boolean extract) {
        extractFirstNameNativeSet(getNativeContext(), extract);
    }

    public boolean shouldExtractFirstName() {
        return extractFirstNameNativeGet(getNativeContext());
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Stored natively like the extract flags; the Java object keeps no copy of the glare
        // setting.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFaceImage(boolean returnImage) {
        returnFaceImageNativeSet(getNativeContext(), returnImage);
    }

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFaceImage(boolean encodeImage) {
        encodeFaceImageNativeSet(getNativeContext(), encodeImage);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // checkDpiRange runs before the native setter, so a value it rejects never reaches the
        // native context. The annotation gives the accepted range as 100 to 400; for example, 250
        // is passed on unchanged.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFullDocumentImage(boolean returnImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFullDocumentImage(boolean encodeImage) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeImage);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // Same range check as setFaceImageDpi, applied before the value is stored for the full
        // document image.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // The factors object is flattened to a float array because the native setter takes only
        // primitives. The getter rebuilds the object from the array that native code returns.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Rebuilt from the float array returned by native code on every call.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    public void setReturnSignatureImage(boolean returnImage) {
        returnSignatureImageNativeSet(getNativeContext(), returnImage);
    }

    @Override
    public boolean shouldReturnSignatureImage() {
        return returnSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeSignatureImage(boolean encodeImage) {
        encodeSignatureImageNativeSet(getNativeContext(), encodeImage);
    }

    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setSignatureImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // Same range check as the other DPI setters, applied before the value is stored for the
        // signature image.
        DpiOptionsUtils.checkDpiRange(dpi);
        signatureImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getSignatureImageDpi() {
        // Returns the value held in the native context; no Java-side default is applied.
        return signatureImageDpiNativeGet(getNativeContext());
    }
}
