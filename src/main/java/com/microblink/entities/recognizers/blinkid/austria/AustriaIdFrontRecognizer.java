/*
 * Wraps a native recognizer for the front side of an Austrian identity card, where every setting
 * and every result value lives in a native object reached through a long handle. Each Java method
 * reads the handle with getNativeContext and passes it to a static native call, so no setting or
 * result value is held in a Java field. A recognizer is created either fresh through
 * nativeConstruct or from a Parcel, and in both cases the nested Result is bound to the result
 * context the native side derives from that same handle. Setters and getters for glare detection,
 * field extraction, image return, encoding and dpi all read and write that native state. The
 * nested Result then reads extracted text, dates and images back out on every call.
 */
package com.microblink.entities.recognizers.blinkid.austria;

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
 * Austrian Identity Card front side recognizer.
 */
public final class AustriaIdFrontRecognizer extends Recognizer<AustriaIdFrontRecognizer.Result> implements
        GlareDetectorOptions,
        FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions,
        FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions,
        EncodeFullDocumentImagesOptions,
        SignatureImageOptions, SignatureImageDpiOptions, EncodeSignatureImageOptions {

    // the native library must be loaded before anything else in this class is used
    static {
        // A static initializer runs when the class is first initialized, which comes before the
        // CREATOR field below is set up and before any constructor can reach a native method.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Rebuilds a recognizer from a Parcel: a new native context is made first, then the
     * Parcel-taking constructor hands both the handle and the Parcel to the superclass
     * constructor.
     */
    public static final Parcelable.Creator<AustriaIdFrontRecognizer> CREATOR = new Parcelable.Creator<AustriaIdFrontRecognizer>() {
        @Override
        public AustriaIdFrontRecognizer createFromParcel(final Parcel in) {
            return new AustriaIdFrontRecognizer(in, createNativeContext());
        }

        @Override
        public AustriaIdFrontRecognizer[] newArray(final int size) {
            return new AustriaIdFrontRecognizer[size];
        }
    };

    /**
     * Creates new {@link AustriaIdFrontRecognizer}.
     */
    public AustriaIdFrontRecognizer() {
        // Allocates a new native recognizer and lets the private constructor attach a Result to
        // that handle's result context.
        this(nativeConstruct());
    }

    private AustriaIdFrontRecognizer(final long context) {
        // The Result is built from the result context derived from this recognizer's own handle,
        // so reading this recognizer's Result reads data belonging to this recognizer's native
        // context.
        super(context, new Result(Entity.nativeGetNativeResultContext(context)));
    }

    private AustriaIdFrontRecognizer(final Parcel inputParcel, final long context) {
        super(context, new Result(Entity.nativeGetNativeResultContext(context)), inputParcel);
    }

    /**
     * Public so that the Parcelable creator can get a handle before it calls the Parcel
     * constructor; each call produces a separate handle from nativeConstruct.
     */
    public static long createNativeContext() {
        return nativeConstruct();
    }

    @Override
    public void destruct(final long nativeContext) {
        // Frees whichever native object the given handle names, which need not be the handle of
        // the object this is called on.
        nativeDestruct(nativeContext);
    }

    @Override
    public void deserialize(@NonNull final byte[] buffer) {
        // Overwrites this recognizer's native settings from bytes of the form serialize returns.
        nativeDeserialize(getNativeContext(), buffer);
    }

    @NonNull
    @Override
    public AustriaIdFrontRecognizer clone() {
        // The clone gets its own handle from nativeCopy, so setter calls on the clone act on a
        // different native object from the original, and it gets its own Result bound to the
        // copied context.
        return new AustriaIdFrontRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void consumeResultFrom(@NonNull final Entity other) {
        // Consuming from itself does nothing, so a recognizer never feeds its result back into its
        // own native context.
        if (this != other) {
            if (other instanceof AustriaIdFrontRecognizer) {
                // The other recognizer's result handle is passed, not its recognizer handle, so
                // only result data moves into this recognizer's native state.
                nativeConsumeResult(getNativeContext(), other.getResult().getNativeContext());
            } else {
                // Any other Entity, including a recognizer of a different type, ends here with an
                // IllegalArgumentException whose message comes from the string table.
                throw new IllegalArgumentException(StringTable.lookup(11447));
            }
        }
    }

    @Override
    @Nullable
    public byte[] serialize() {
        // May be null, as the annotation allows, so callers must check before handing the bytes to
        // deserialize.
        return nativeSerialize(getNativeContext());
    }

    /**
     * Lifecycle entry points for the recognizer; each one takes or returns the long handle used
     * throughout the class.
     */
    private static native long nativeConstruct();

    private static native long nativeCopy(final long nativeContext);

    private static native void nativeDeserialize(final long nativeContext, final byte[] buffer);

    private static native byte[] nativeSerialize(final long context);

    private static native void nativeConsumeResult(final long context, final long sourceContext);

    private static native void nativeDestruct(final long context);

    /**
     * Result of this recognizer; every getter asks the native side on each call instead of
     * caching, so values always reflect the current native result.
     */
    public static final class Result extends com.microblink.entities.recognizers.Recognizer.Result
            implements FaceImageResult, EncodedFaceImageResult,
            FullDocumentImageResult, EncodedFullDocumentImageResult,
            SignatureImageResult, EncodedSignatureImageResult {

        /**
         * Unlike the Result a recognizer builds from its own result context, a Result restored
         * here owns a fresh native context from nativeConstruct and is then filled from the
         * Parcel.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(final Parcel in) {
                final Result result = new Result(nativeConstruct());
                readResultFromParcel(result, in);
                return result;
            }

            @Override
            public Result[] newArray(final int size) {
                return new Result[size];
            }
        };

        /**
         * Delegates to the inherited readFromParcel so the creator can fill a Result after it has
         * been constructed.
         */
        public static void readResultFromParcel(final Result result, final Parcel in) {
            result.readFromParcel(in);
        }

        public Result(final long context) {
            super(context);
        }

        @Override
        public void destruct(final long nativeContext) {
            nativeDestruct(nativeContext);
        }

        @Override
        public void deserialize(@NonNull final byte[] buffer) {
            nativeDeserialize(getNativeContext(), buffer);
        }

        @NonNull
        @Override
        public Result clone() {
            // The copy gets its own native result handle from nativeCopy, separate from this
            // Result's handle.
            return new Result(nativeCopy(getNativeContext()));
        }

        @NonNull
        public DateResult getDateOfBirth() {
            // Read straight from the native result on every call; the annotation promises a value
            // that is not null.
            return dateOfBirthNativeGet(getNativeContext());
        }

        @NonNull
        public String getDocumentNumber() {
            return documentNumberNativeGet(getNativeContext());
        }

        @NonNull
        public String getGivenName() {
            return givenNameNativeGet(getNativeContext());
        }

        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        @NonNull
        public String getSurname() {
            return surnameNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFaceImage() {
            // A zero pointer means the native result holds no face image, so null is returned;
            // otherwise an Image is built around the pointer with this Result passed along.
            final long ptr = faceImageNativeGet(getNativeContext());
            if (ptr != 0) {
                return ImageBuilder.buildImageFromNativeContext(
                        ptr, true, this
                );
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // Same zero-pointer rule as the face image: zero gives null, anything else is wrapped
            // with this Result passed to the builder.
            final long ptr = fullDocumentImageNativeGet(getNativeContext());
            if (ptr != 0) {
                return ImageBuilder.buildImageFromNativeContext(
                        ptr, true, this
                );
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public byte[] getEncodedSignatureImage() {
            return encodedSignatureImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getSignatureImage() {
            // Same zero-pointer rule again, here for the signature image.
            final long ptr = signatureImageNativeGet(getNativeContext());
            if (ptr != 0) {
                return ImageBuilder.buildImageFromNativeContext(
                        ptr, true, this
                );
            } else {
                return null;
            }
        }

        @Override
        public String toString() {
            // The text comes from the string table by index and is not built from the field
            // values.
            return StringTable.lookup(36580);
        }

        /**
         * Lifecycle entry points for the result, matching the recognizer's but acting on result
         * handles.
         */
        private static native void nativeDestruct(long nativeContext);

        private static native long nativeConstruct();

        private static native long nativeCopy(final long nativeContext);

        private static native void nativeDeserialize(final long nativeContext, final byte[] buffer);

        private static native byte[] nativeSerialize(final long nativeContext);

        /**
         * Field getters; the image getters below return a raw native pointer, which is zero when
         * absent, and the Java getters above wrap that pointer.
         */
        private static native DateResult dateOfBirthNativeGet(long context);

        private static native String documentNumberNativeGet(long context);

        private static native String givenNameNativeGet(long context);

        private static native String sexNativeGet(long context);

        private static native String surnameNativeGet(long context);

        private static native long faceImageNativeGet(long context);

        private static native byte[] encodedFaceImageNativeGet(long context);

        private static native long fullDocumentImageNativeGet(long context);

        private static native byte[] encodedFullDocumentImageNativeGet(long context);

        private static native long signatureImageNativeGet(long context);

        private static native byte[] encodedSignatureImageNativeGet(long context);
    }

    /**
     * Glare detection is kept only in native recognizer state; no Java field mirrors it.
     */
    private static native boolean detectGlareNativeGet(long context);

    private static native void detectGlareNativeSet(long context, boolean detectGlare);

    @Override
    public void setDetectGlare(boolean shouldDetect) {
        detectGlareNativeSet(getNativeContext(), shouldDetect);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    /**
     * Native accessors for the options, each get and set pair reading and writing one native
     * setting through the recognizer handle.
     */
    private static native boolean encodeFaceImageNativeGet(long context);

    private static native void encodeFaceImageNativeSet(long context, boolean encodeFaceImage);

    private static native boolean encodeFullDocumentImageNativeGet(long context);

    private static native void encodeFullDocumentImageNativeSet(long context, boolean encodeFullDocumentImage);

    private static native boolean encodeSignatureImageNativeGet(long context);

    private static native void encodeSignatureImageNativeSet(long context, boolean encodeSignatureImage);

    private static native int faceImageDpiNativeGet(long context);

    private static native void faceImageDpiNativeSet(long context, int dpi);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long context);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long context, float[] fullDocumentImageExtensionFactors);

    private static native int fullDocumentImageDpiNativeGet(long context);

    private static native void fullDocumentImageDpiNativeSet(long context, int dpi);

    private static native boolean returnFaceImageNativeGet(long context);

    private static native void returnFaceImageNativeSet(long context, boolean returnFaceImage);

    private static native boolean returnFullDocumentImageNativeGet(long context);

    private static native void returnFullDocumentImageNativeSet(long context, boolean returnFullDocumentImage);

    private static native boolean returnSignatureImageNativeGet(long context);

    private static native void returnSignatureImageNativeSet(long context, boolean returnSignatureImage);

    private static native int signatureImageDpiNativeGet(long context);

    private static native void signatureImageDpiNativeSet(long context, int dpi);

    private static native boolean extractDateOfBirthNativeGet(long context);

    private static native void extractDateOfBirthNativeSet(long context, boolean extractDateOfBirth);

    private static native boolean extractGivenNameNativeGet(long context);

    private static native void extractGivenNameNativeSet(long context, boolean extractGivenName);

    private static native boolean extractSexNativeGet(long context);

    private static native void extractSexNativeSet(long context, boolean extractSex);

    private static native boolean extractSurnameNativeGet(long context);

    private static native void extractSurnameNativeSet(long context, boolean extractSurname);


    @Override
    public void setEncodeFaceImage(boolean shouldEncode) {
        encodeFaceImageNativeSet(getNativeContext(), shouldEncode);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFullDocumentImage(boolean shouldEncode) {
        encodeFullDocumentImageNativeSet(getNativeContext(), shouldEncode);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeSignatureImage(boolean shouldEncode) {
        encodeSignatureImageNativeSet(getNativeContext(), shouldEncode);
    }

    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    public void setExtractDateOfBirth(boolean shouldExtract) {
        extractDateOfBirthNativeSet(getNativeContext(), shouldExtract);
    }

    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
    }

    public void setExtractGivenName(boolean shouldExtract) {
        extractGivenNameNativeSet(getNativeContext(), shouldExtract);
    }

    public boolean shouldExtractGivenName() {
        return extractGivenNameNativeGet(getNativeContext());
    }

    public void setExtractSex(boolean shouldExtract) {
        extractSexNativeSet(getNativeContext(), shouldExtract);
    }

    public boolean shouldExtractSex() {
        return extractSexNativeGet(getNativeContext());
    }

    public void setExtractSurname(boolean shouldExtract) {
        extractSurnameNativeSet(getNativeContext(), shouldExtract);
    }

    public boolean shouldExtractSurname() {
        return extractSurnameNativeGet(getNativeContext());
    }

    /**
     * DpiOptionsUtils.checkDpiRange is called before the native set, matching the 100 to 400 range
     * that the annotation declares; a value such as 300 lies inside it.
     */
    @Override
    public void setFaceImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // The native side returns a float array, which createFromArray turns into an object; the
        // setter below does the reverse with serializeToArray, so both depend on the same array
        // layout.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // factors is marked non-null; a null here would throw when serializeToArray is called,
        // before the native set runs.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // The same range check as for the face image runs before the native set.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFaceImage(boolean returnImage) {
        // Only sets the native flag; the face image is then read through the Result's
        // getFaceImage, which gives null when the pointer is zero.
        returnFaceImageNativeSet(getNativeContext(), returnImage);
    }

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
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
    public void setReturnSignatureImage(boolean returnImage) {
        returnSignatureImageNativeSet(getNativeContext(), returnImage);
    }

    @Override
    public boolean shouldReturnSignatureImage() {
        return returnSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setSignatureImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // The same range check once more, here for the signature image dpi.
        DpiOptionsUtils.checkDpiRange(dpi);
        signatureImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getSignatureImageDpi() {
        return signatureImageDpiNativeGet(getNativeContext());
    }
}
