/*
 * Configures and reads a recognizer for the front side of an Egypt ID, with all settings and
 * results kept in native memory behind a long context handle. Every getter and setter forwards
 * that handle to a static native method, so the Java object keeps no copies of the options, and
 * the DPI setters validate their argument before the write. Construction, cloning and parcel
 * restoration each obtain a native context first and then wrap a Result built from the result
 * context Entity reports for it. The nested Result follows the same pattern for document number,
 * national number, face and full-document images, both as Image objects and as encoded bytes.
 */
package com.microblink.entities.recognizers.blinkid.egypt;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkid.imageoptions.FaceImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.FullDocumentImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.DpiOptionsUtils;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FaceImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FullDocumentImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeFaceImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeFullDocumentImagesOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.FullDocumentImageExtensionOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.ImageExtensionFactors;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedFaceImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedFullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.FaceImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.FullDocumentImageResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;

import ns.StringTable;

/**
 * Recognizer which enables recognition of the front side of Egypt ID.
 */
public final class EgyptIdFrontRecognizer
        extends Recognizer<EgyptIdFrontRecognizer.Result>
        implements
            GlareDetectorOptions,
            FaceImageOptions,
            FaceImageDpiOptions,
            EncodeFaceImageOptions,
            FullDocumentImageOptions,
            FullDocumentImageDpiOptions,
            FullDocumentImageExtensionOptions,
            EncodeFullDocumentImagesOptions {

    /**
     * Allocates a native recognizer and returns its handle; the public constructor and
     * newNativeContext both take their context from here.
     */
    private static native long nativeConstruct();

    /**
     * Returns the handle of a copy of the given native context; clone wraps it in a new Java
     * recognizer.
     */
    private static native long nativeCopy(long nativeContext);

    /**
     * Frees the context passed in, which destruct receives as an argument instead of reading it
     * from this object.
     */
    private static native void nativeDestruct(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, byte[] data);

    private static native byte[] nativeSerialize(long nativeContext);

    /**
     * Takes the other recognizer's result context as its second argument and is called only from
     * consumeResultFrom.
     */
    private static native void nativeConsumeResult(long nativeContext, long outputResultContext);

    /**
     * Each Get/Set pair below reads or writes one option directly in the native context, so a
     * setter's effect is visible only through the matching getter.
     */
    private static native boolean detectGlareNativeGet(long nativeContext);
    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);

    private static native boolean extractNationalNumberNativeGet(long nativeContext);
    private static native void extractNationalNumberNativeSet(long nativeContext, boolean extractNationalNumber);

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

    /**
     * Extension factors cross the native boundary as a float array, converted by
     * ImageExtensionFactors.createFromArray and serializeToArray.
     */
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] fullDocumentImageExtensionFactors);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);

    /**
     * Wraps an existing native context and builds the Result from the result context that
     * Entity.nativeGetNativeResultContext derives from that same handle.
     */
    private EgyptIdFrontRecognizer(long nativeContext) {
        super(nativeContext,
                new EgyptIdFrontRecognizer.Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    /**
     * Used only by CREATOR; it does the same as the other private constructor and also passes the
     * parcel on to the Recognizer constructor.
     */
    private EgyptIdFrontRecognizer(Parcel in, long nativeContext) {
        super(nativeContext,
                new EgyptIdFrontRecognizer.Result(Entity.nativeGetNativeResultContext(nativeContext)),
                in);
    }

    /**
     * Creates a new EgyptIdFrontRecognizer instance.
     */
    public EgyptIdFrontRecognizer() {
        // Allocates a fresh native recognizer for every new instance made through this
        // constructor.
        this(nativeConstruct());
    }

    /**
     * Public so a native context can be obtained before any recognizer object exists, as CREATOR
     * does.
     */
    public static long newNativeContext() {
        return nativeConstruct();
    }

    /**
     * Forwards the handle it is given to nativeDestruct; when this runs is decided by the caller.
     */
    @Override
    public void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    /**
     * Applies the bytes to this recognizer's own native context; no Java-side field is changed.
     */
    @Override
    public void deserialize(@NonNull byte[] data) {
        nativeDeserialize(getNativeContext(), data);
    }

    /**
     * The annotation allows null; the bytes come straight from the native settings.
     */
    @Override
    @Nullable
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    // Loads the native library before the creator can construct native contexts.
    static {
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Restoring from a parcel first allocates a new native context with newNativeContext and only
     * then hands both the parcel and that context to the private constructor.
     */
    public static final Parcelable.Creator<EgyptIdFrontRecognizer> CREATOR = new Parcelable.Creator<EgyptIdFrontRecognizer>() {
        @Override
        public EgyptIdFrontRecognizer createFromParcel(Parcel in) {
            return new EgyptIdFrontRecognizer(in, newNativeContext());
        }

        @Override
        public EgyptIdFrontRecognizer[] newArray(int size) {
            return new EgyptIdFrontRecognizer[size];
        }
    };

    /**
     * Copies the native settings with nativeCopy and wraps the copy, so the clone also gets its
     * own Result through the private constructor.
     */
    @Override
    public EgyptIdFrontRecognizer clone() {
        return new EgyptIdFrontRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void consumeResultFrom(@NonNull Entity other) {
        // Consuming from this same object returns early without any native call.
        if(this == other) {
            return;
        }
        // Any other recognizer type is rejected with IllegalArgumentException before its result is
        // read.
        if(!(other instanceof EgyptIdFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.getString(6838));
        }
        // The other recognizer's result context is reached through getResult, never its own
        // recognizer context.
        nativeConsumeResult(getNativeContext(), other.getResult().getNativeContext());
    }

    /**
     * Checks if parsed data will have National Number extracted
     * @return true if National Number will be parsed
     */
    public boolean shouldExtractNationalNumber() {
        return extractNationalNumberNativeGet(getNativeContext());
    }

    /**
     * Enable extracting the National Number from parsed data.
     * @param extractNationalNumber true to enable National Number parsing, false otherwise
     */
    public void setExtractNationalNumber(boolean extractNationalNumber) {
        extractNationalNumberNativeSet(getNativeContext(), extractNationalNumber);
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100L, to = 400L) int faceImageDpi) {
        // Validation runs before the native write; the IntRange annotation documents 100 to 400,
        // so a value such as 300 is accepted and, since the check returns nothing, written
        // unchanged.
        DpiOptionsUtils.checkDpiRange(faceImageDpi);
        faceImageDpiNativeSet(getNativeContext(), faceImageDpi);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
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
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int fullDocumentImageDpi) {
        // Same check-then-write order as setFaceImageDpi, with the same documented range of 100 to
        // 400.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // The native float array is turned into an ImageExtensionFactors object; edits to that
        // object reach the recognizer only by passing it to setFullDocumentImageExtensionFactors.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors fullDocumentImageExtensionFactors) {
        // The factors are flattened with serializeToArray before the native write; a null argument
        // fails here because it is dereferenced directly.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), fullDocumentImageExtensionFactors.serializeToArray());
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    /**
     * Wraps the native result context of an EgyptIdFrontRecognizer; every getter reads from that
     * context on each call instead of from Java fields.
     */
    public static final class Result extends Recognizer.Result
            implements FaceImageResult, EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult {

        private static native long nativeConstruct();

        private static native long nativeCopy(long nativeContext);

        private static native void nativeDestruct(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] data);

        private static native byte[] nativeSerialize(long nativeContext);

        private static native String documentNumberNativeGet(long nativeContext);

        private static native String nationalNumberNativeGet(long nativeContext);

        private static native long faceImageNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        /**
         * Public so both the recognizer constructors and the parcel creator can wrap a result
         * context obtained elsewhere.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                // A parcel-restored Result gets a newly constructed native context before
                // readResultFromParcel reads the parcel into it.
                Result result = new Result(Result.nativeConstruct());
                readResultFromParcel(result, in);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Static entry point that forwards to the inherited readFromParcel, usable on any Result
         * already built.
         */
        public static void readResultFromParcel(Result result, Parcel in) {
            result.readFromParcel(in);
        }

        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            nativeDeserialize(getNativeContext(), data);
        }

        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        /**
         * Copies the native result with nativeCopy and wraps the new handle in a separate Result
         * object.
         */
        @Override
        public Result clone() {
            return new Result(nativeCopy(getNativeContext()));
        }

        @NonNull
        public String getNationalNumber() {
            return nationalNumberNativeGet(getNativeContext());
        }

        @NonNull
        public String getDocumentNumber() {
            return documentNumberNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFaceImage() {
            // A handle of 0 is the only case that yields null; any other handle is wrapped by
            // ImageBuilder, which is given true and this Result.
            long nativeFaceImageCtx = faceImageNativeGet(getNativeContext());
            return nativeFaceImageCtx != 0 ?
                    ImageBuilder.buildImageFromNativeContext(nativeFaceImageCtx, true, this) :
                    null;
        }

        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // Same zero check as getFaceImage: 0 yields null, any other handle is wrapped by
            // ImageBuilder with this Result as its last argument.
            long nativeFullDocumentImageCtx = fullDocumentImageNativeGet(getNativeContext());
            return nativeFullDocumentImageCtx != 0 ?
                    ImageBuilder.buildImageFromNativeContext(nativeFullDocumentImageCtx, true, this) :
                    null;
        }

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // Unlike the Image getters there is no zero or null check here; the array is returned
            // exactly as the native side provides it.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Override
        public String toString() {
            // The text is a fixed StringTable entry, so it never includes the current document
            // number or national number.
            return StringTable.getString(19840);
        }
    }
}
