/*
 * Reads the front side of a Singapore driver's licence through a native recognizer: all settings
 * and results live in native memory that is addressed by a long context, and every getter and
 * setter forwards that context to a static native method. A public constructor, clone() or the
 * parcel CREATOR obtains a context, and the private constructor wraps it. That constructor also
 * builds a Result around the result context derived from the same recognizer context, so the
 * recognizer and its result share native state. Result holds no Java fields: each image, text or
 * date getter queries the native result context on every call.
 */
package com.microblink.entities.recognizers.blinkid.singapore;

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
import com.microblink.results.date.DateResult;

import ns.StringTable;

/**
 * <p>
 * This recognizer can process front side of Singapore driver's license(DL).
 */
public final class SingaporeDlFrontRecognizer extends Recognizer<SingaporeDlFrontRecognizer.Result> implements GlareDetectorOptions,
        FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions, FullDocumentImageOptions,
        FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {
    static {
        // The static initializer runs before any native method of this class can be called, so the
        // library is loaded here; otherwise the first native call would fail to link.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * The context is passed in rather than read through getNativeContext(), so the caller decides
     * which native recognizer is released.
     */
    @Override
    public void destruct(long nativeContext) {
        SingaporeDlFrontRecognizer.nativeDestruct(nativeContext);
    }

    private static native void nativeDestruct(long nativeContext);

    /**
     * Obtains a new native recognizer context and hands it to the private constructor, which also
     * creates the matching Result wrapper.
     */
    public SingaporeDlFrontRecognizer() {
        this(nativeConstruct());
    }

    @Override
    public void deserialize(@NonNull byte[] bytes) {
        nativeDeserialize(getNativeContext(), bytes);
    }

    private static native void nativeDeserialize(long nativeContext, @NonNull byte[] bytes);

    /**
     * Marked nullable, so callers must handle a null array from the native serializer.
     */
    @Nullable
    @Override
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    private static native byte[] nativeSerialize(long nativeContext);

    @Override
    public void consumeResultFrom(@NonNull Entity other) {
        if (this != other) {
            if (!(other instanceof SingaporeDlFrontRecognizer)) {
                throw new IllegalArgumentException(StringTable.get(2325));
            }
            // The source is addressed by its result's context, while the destination is this
            // recognizer's own context.
            nativeConsumeResult(getNativeContext(), other.getResult().getNativeContext());
        }
    }

    private static native void nativeConsumeResult(long nativeContext, long resultContext);

    /**
     * Result is built from the result context derived from this recognizer's context rather than
     * from a copy, so its getters reflect whatever the native recognizer currently holds.
     */
    private SingaporeDlFrontRecognizer(long nativeContext) {
        super(nativeContext, new SingaporeDlFrontRecognizer.Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    /**
     * Same wiring as the other private constructor. The parcel is also passed to the superclass,
     * which fills the newly allocated context from it.
     */
    private SingaporeDlFrontRecognizer(Parcel parcel, long nativeContext) {
        super(nativeContext, new SingaporeDlFrontRecognizer.Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    /**
     * Public so that CREATOR can allocate a context before an instance exists. The caller becomes
     * responsible for the returned context.
     */
    public static long newNativeContext() {
        return nativeConstruct();
    }

    @Override
    public SingaporeDlFrontRecognizer clone() {
        return new SingaporeDlFrontRecognizer(nativeCopy(getNativeContext()));
    }

    private static native long nativeConstruct();

    private static native long nativeCopy(long nativeContext);

    @Override
    public void setDetectGlare(boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);

    /**
     * Read side of the glare flag; it pairs with detectGlareNativeSet above.
     */
    private static native boolean detectGlareNativeGet(long nativeContext);

    /**
     * @return true if the recognizer will try to detect glare on the image.
     */
    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);

    private static native boolean returnFaceImageNativeGet(long nativeContext);

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100L, to = 400L) int faceImageDpi) {
        DpiOptionsUtils.checkDpiRange(faceImageDpi);
        faceImageDpiNativeSet(getNativeContext(), faceImageDpi);
    }

    private static native void faceImageDpiNativeSet(long nativeContext, int faceImageDpi);

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    private static native int faceImageDpiNativeGet(long nativeContext);

    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encodeFaceImage);

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int fullDocumentImageDpi) {
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors fullDocumentImageExtensionFactors) {
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), fullDocumentImageExtensionFactors.serializeToArray());
    }

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, @NonNull float[] fullDocumentImageExtensionFactorsArray);

    @Override
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @NonNull
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);

    /**
     * SingaporeDlFrontRecognizer.this is the same object as this here, so this reads the same
     * context as the other getters.
     */
    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(SingaporeDlFrontRecognizer.this.getNativeContext());
    }

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    /**
     * Each extract flag is written straight into native state and read back by the matching should
     * method, so no Java copy can disagree with the native setting.
     */
    public void setExtractName(boolean extractName) {
        extractNameNativeSet(getNativeContext(), extractName);
    }

    private static native void extractNameNativeSet(long nativeContext, boolean extractName);

    public boolean shouldExtractName() {
        return extractNameNativeGet(getNativeContext());
    }

    private static native boolean extractNameNativeGet(long nativeContext);

    /**
     * Works like the name flag, writing only to native state and pairing with
     * shouldExtractBirthDate.
     */
    public void setExtractBirthDate(boolean extractBirthDate) {
        extractBirthDateNativeSet(getNativeContext(), extractBirthDate);
    }

    private static native void extractBirthDateNativeSet(long nativeContext, boolean extractBirthDate);

    public boolean shouldExtractBirthDate() {
        return extractBirthDateNativeGet(getNativeContext());
    }

    private static native boolean extractBirthDateNativeGet(long nativeContext);

    /**
     * Pairs with shouldExtractIssueDate; both calls go straight to the native context.
     */
    public void setExtractIssueDate(boolean extractIssueDate) {
        extractIssueDateNativeSet(getNativeContext(), extractIssueDate);
    }

    private static native void extractIssueDateNativeSet(long nativeContext, boolean extractIssueDate);

    public boolean shouldExtractIssueDate() {
        return extractIssueDateNativeGet(getNativeContext());
    }

    private static native boolean extractIssueDateNativeGet(long nativeContext);

    /**
     * Pairs with shouldExtractValidTill; both calls go straight to the native context.
     */
    public void setExtractValidTill(boolean extractValidTill) {
        extractValidTillNativeSet(getNativeContext(), extractValidTill);
    }

    private static native void extractValidTillNativeSet(long nativeContext, boolean extractValidTill);

    public boolean shouldExtractValidTill() {
        return extractValidTillNativeGet(getNativeContext());
    }

    private static native boolean extractValidTillNativeGet(long nativeContext);

    /**
     * Allocates a fresh native context first and then lets the parcel constructor restore state
     * into it; the new recognizer owns that context.
     */
    public static final Parcelable.Creator<SingaporeDlFrontRecognizer> CREATOR = new Parcelable.Creator<SingaporeDlFrontRecognizer>() {
        @Override
        public SingaporeDlFrontRecognizer createFromParcel(Parcel parcel) {
            return new SingaporeDlFrontRecognizer(parcel, SingaporeDlFrontRecognizer.newNativeContext());
        }

        @Override
        public SingaporeDlFrontRecognizer[] newArray(int size) {
            return new SingaporeDlFrontRecognizer[size];
        }
    };

    /**
     * Output side of the recognizer: images, encoded images, the name, the licence number and
     * three dates, each fetched from native memory when requested.
     */
    public static final class Result extends Recognizer.Result implements FaceImageResult, EncodedFaceImageResult,
            FullDocumentImageResult, EncodedFullDocumentImageResult {
        public static final Parcelable.Creator<SingaporeDlFrontRecognizer.Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel parcel) {
                // nativeConstruct gives a standalone result context that is not attached to any
                // recognizer, and fillFromParcel then restores its contents.
                SingaporeDlFrontRecognizer.Result result = new SingaporeDlFrontRecognizer.Result(SingaporeDlFrontRecognizer.Result.nativeConstruct());
                SingaporeDlFrontRecognizer.Result.fillFromParcel(result, parcel);
                return result;
            }

            @Override
            public SingaporeDlFrontRecognizer.Result[] newArray(int size) {
                return new SingaporeDlFrontRecognizer.Result[size];
            }
        };

        @Override
        public void destruct(long nativeContext) {
            SingaporeDlFrontRecognizer.Result.nativeDestruct(nativeContext);
        }

        private static native void nativeDestruct(long nativeContext);

        /**
         * Wraps an existing native result context, either one derived from a recognizer or one
         * from nativeConstruct or nativeCopy.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        @Override
        public String toString() {
            // Returns a fixed text from StringTable rather than describing the field values.
            return StringTable.get(20383);
        }

        private static native void nativeDeserialize(long nativeContext, @NonNull byte[] bytes);

        @Override
        public void deserialize(@NonNull byte[] bytes) {
            nativeDeserialize(getNativeContext(), bytes);
        }

        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        private static native byte[] nativeSerialize(long nativeContext);

        /**
         * nativeCopy duplicates the native result, so the clone keeps its values even if the
         * original recognizer later changes.
         */
        @Override
        public Result clone() {
            return new SingaporeDlFrontRecognizer.Result(nativeCopy(getNativeContext()));
        }

        private static native long nativeCopy(long nativeContext);

        private static native long nativeConstruct();

        @Override
        @Nullable
        public Image getFaceImage() {
            // Native code returns 0 when there is no face image, and that case maps to null
            // instead of an Image built around an invalid context.
            long imageContext = SingaporeDlFrontRecognizer.Result.faceImageNativeGet(getNativeContext());
            return imageContext != 0L ? ImageBuilder.buildImageFromNativeContext(imageContext, true, this) : null;
        }

        private static native long faceImageNativeGet(long nativeContext);

        @Override
        @NonNull
        public byte[] getEncodedFaceImage() {
            // Annotated non-null, so callers receive an array rather than null even when no
            // encoded image is present.
            return SingaporeDlFrontRecognizer.Result.encodedFaceImageNativeGet(getNativeContext());
        }

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        @Override
        @Nullable
        public Image getFullDocumentImage() {
            // Same zero check as getFaceImage: 0L yields null, and any other context is wrapped in
            // an Image.
            long imageContext = SingaporeDlFrontRecognizer.Result.fullDocumentImageNativeGet(this.getNativeContext());
            return imageContext != 0L ? ImageBuilder.buildImageFromNativeContext(imageContext, true, this) : null;
        }

        private static native long fullDocumentImageNativeGet(long nativeContext);

        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            return SingaporeDlFrontRecognizer.Result.encodedFullDocumentImageNativeGet(getNativeContext());
        }

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        @NonNull
        public String getName() {
            // Read from native state on every call, so two calls taken around a new recognition
            // can return different text.
            return SingaporeDlFrontRecognizer.Result.nameNativeGet(getNativeContext());
        }

        private static native String nameNativeGet(long nativeContext);

        /**
         * Each date getter returns a DateResult produced by native code, marked non-null.
         */
        @NonNull
        public DateResult getBirthDate() {
            return SingaporeDlFrontRecognizer.Result.birthDateNativeGet(getNativeContext());
        }

        private static native DateResult birthDateNativeGet(long nativeContext);

        @NonNull
        public DateResult getIssueDate() {
            return SingaporeDlFrontRecognizer.Result.issueDateNativeGet(getNativeContext());
        }

        private static native DateResult issueDateNativeGet(long nativeContext);

        @NonNull
        public DateResult getValidTill() {
            return SingaporeDlFrontRecognizer.Result.validTillNativeGet(getNativeContext());
        }

        private static native DateResult validTillNativeGet(long nativeContext);

        /**
         * Read fresh from the native result context on each call, like the name.
         */
        @NonNull
        public String getLicenceNumber() {
            return SingaporeDlFrontRecognizer.Result.licenceNumberNativeGet(getNativeContext());
        }

        private static native String licenceNumberNativeGet(long nativeContext);

        /**
         * Static helper used by CREATOR after nativeConstruct; it delegates to readFromParcel to
         * fill the new native result.
         */
        public static void fillFromParcel(SingaporeDlFrontRecognizer.Result result, Parcel parcel) {
            result.readFromParcel(parcel);
        }
    }
}
