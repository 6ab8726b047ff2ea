/*
 * Wraps a native recognizer for the front of a Singapore ID card. Every setting and every result
 * field lives in native memory reached through a long context. Each Java method forwards that
 * context to a static native function and holds no copy of the value. The recognizer's
 * constructors get the result context from the recognizer's own context and wrap it in Result, so
 * reading the result shows what the native recognition wrote. The static initializer loads the
 * native library before any native call or parcel restore can happen.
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
 * Each option interface is backed by a native getter and setter pair. Reading an option always
 * asks the native side again instead of returning a Java field.
 */
public final class SingaporeIdFrontRecognizer extends Recognizer<SingaporeIdFrontRecognizer.Result>
        implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions,
                   EncodeFaceImageOptions, FullDocumentImageOptions,
                   FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions,
                   EncodeFullDocumentImagesOptions {

    /**
     * Singapore ID FRONT recognizer result
     */
    public static final class Result extends Recognizer.Result implements FaceImageResult, EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult {

        /**
         * Restores a Result from a parcel. It builds an empty native result with nativeConstruct
         * first, so that readFromParcel has a native context to write the parcelled state into.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                Result result = new Result(Result.nativeConstruct());
                Result.populateFromParcel(result, in);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Static entry point that delegates to the inherited readFromParcel. Callers must pass a
         * Result that already wraps a native context.
         */
        public static void populateFromParcel(Result result, Parcel in) {
            result.readFromParcel(in);
        }

        /**
         * Wraps an existing native result context. It does not create one, so ptr must come from
         * nativeConstruct, nativeCopy or a recognizer's result context.
         */
        public Result(long ptr) {
            super(ptr);
        }

        @Nullable
        @Override
        public byte[] serialize() {
            // Returns the native byte form of the whole result. The annotation allows null, so
            // callers must handle a missing buffer.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] bytes) {
            nativeDeserialize(getNativeContext(), bytes);
        }

        @NonNull
        @Override
        public Result clone() {
            // Wraps the new context returned by nativeCopy instead of this one. Later changes to
            // this result's native state therefore do not go through the clone's context.
            return new Result(nativeCopy(getNativeContext()));
        }

        /**
         * @return identity card number as String.
         */
        @NonNull
        public String getIdentityCardNumber() {
            return identityCardNumberNativeGet(getNativeContext());
        }

        /**
         * @return name as String.
         */
        @NonNull
        public String getName() {
            return nameNativeGet(getNativeContext());
        }

        /**
         * @return race as String.
         */
        @NonNull
        public String getRace() {
            return raceNativeGet(getNativeContext());
        }

        /**
         * @return sex as String.
         */
        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        /**
         * @return country of birth as String.
         */
        @NonNull
        public String getCountryOfBirth() {
            return countryOfBirthNativeGet(getNativeContext());
        }

        /**
         * @return date of birth as DateResult.
         */
        @NonNull
        public DateResult getDateOfBirth() {
            // The DateResult object is built on the native side and returned directly. No
            // Java-side parsing happens here.
            return dateOfBirthNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFaceImage() {
            // A zero handle means the native result holds no face image, and the method returns
            // null. A nonzero handle is turned into an Image by ImageBuilder, with this result
            // passed along with the handle.
            long faceImage = faceImageNativeGet(getNativeContext());
            if (faceImage != 0) {
                return ImageBuilder.buildImageFromNativeContext(faceImage, true, this);
            }
            return null;
        }

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // Returns the encoded bytes straight from the native result. This is independent of
            // whether getFaceImage returns an Image.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // Follows the same zero-means-absent rule as getFaceImage. A zero handle gives null,
            // and any other handle is wrapped through ImageBuilder with this result.
            long fullDocImage = fullDocumentImageNativeGet(getNativeContext());
            if (fullDocImage != 0) {
                return ImageBuilder.buildImageFromNativeContext(fullDocImage, true, this);
            }
            return null;
        }
        /**
         * Every accessor takes the result's own native context, never the recognizer's. Calling
         * them after destruct has freed that context would read freed memory.
         */
        private static native String identityCardNumberNativeGet(long nativeContext);
        private static native String nameNativeGet(long nativeContext);
        private static native String raceNativeGet(long nativeContext);
        private static native String sexNativeGet(long nativeContext);
        private static native String countryOfBirthNativeGet(long nativeContext);
        private static native DateResult dateOfBirthNativeGet(long nativeContext);
        private static native long faceImageNativeGet(long nativeContext);
        private static native byte[] encodedFaceImageNativeGet(long nativeContext);
        private static native long fullDocumentImageNativeGet(long nativeContext);
        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);
        private static native void nativeDeserialize(long nativeContext, byte[] bytes);
        private static native byte[] nativeSerialize(long nativeContext);
        private static native long nativeCopy(long nativeContext);
        private static native long nativeConstruct();
        private static native void nativeDestruct(long nativeContext);

        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        /**
         * Returns a fixed StringTable entry selected by index, not a text built from the extracted
         * fields.
         */
        @Override
        public String toString() {return StringTable.get(39645); }

    }

    /**
     * Declared without an initializer so that it can be assigned inside the static block after the
     * native library is loaded.
     */
    public static final Parcelable.Creator<SingaporeIdFrontRecognizer> CREATOR;

    static {
        // Must run first in the static initializer. CREATOR and every constructor call native
        // methods, and these fail until the library is loaded.
        NativeLibraryLoader.ensureLoaded();
        CREATOR = new Parcelable.Creator<SingaporeIdFrontRecognizer>() {
            @Override
            public SingaporeIdFrontRecognizer createFromParcel(Parcel in) {
                // Makes a fresh native recognizer context, and the base constructor then restores
                // the parcelled state from in into it.
                return new SingaporeIdFrontRecognizer(in, SingaporeIdFrontRecognizer.createNativeContext());
            }

            @Override
            public SingaporeIdFrontRecognizer[] newArray(int size) {
                return new SingaporeIdFrontRecognizer[size];
            }
        };
    }

    public SingaporeIdFrontRecognizer() {
        // Creates a native recognizer with its default settings and hands its context to the
        // private constructor.
        this(nativeConstruct());
    }

    private SingaporeIdFrontRecognizer(long nativeContext) {
        // The Result wraps the result context derived from this recognizer's context. Recognition
        // output written natively is therefore visible through getResult without any copying in
        // Java.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private SingaporeIdFrontRecognizer(Parcel in, long nativeContext) {
        // Same wiring as the context-only constructor, but the parcel is also passed to the base
        // class so that it can restore the saved state.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), in);
    }

    @Override
    public void consumeResultFrom(@NonNull Entity other) {
        // Consuming its own result is a no-op. This returns before the native call, which would
        // otherwise copy a context onto itself.
        if (this == other) {
            return;
        }
        // Only another instance of this recognizer is accepted; its result context is copied
        // natively into this recognizer. Any other Entity raises IllegalArgumentException, and
        // this recognizer's state is left unchanged.
        if (other instanceof SingaporeIdFrontRecognizer) {
            nativeConsumeResult(getNativeContext(), other.getResult().getNativeContext());
        } else {
            throw new IllegalArgumentException(StringTable.get(6298));
        }
    }

    @NonNull
    @Override
    public SingaporeIdFrontRecognizer clone() {
        // Builds a recognizer from nativeCopy of this context. Its constructor attaches the Result
        // from the copied context.
        return new SingaporeIdFrontRecognizer(nativeCopy(getNativeContext()));
    }

    @Nullable
    @Override
    public byte[] serialize() {
        // Serializes the recognizer's settings context, not the result. Result has its own
        // serialize for that.
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void deserialize(@NonNull byte[] bytes) {
        nativeDeserialize(getNativeContext(), bytes);
    }

    @Override
    public void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    /**
     * @return native context of newly constructed recognizer
     */
    public static long createNativeContext() {
        // Public and static so that CREATOR can make a context before an instance exists. Each
        // context made here is meant to be wrapped by a recognizer, which later releases it
        // through destruct.
        return nativeConstruct();
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Glare detection is a native flag. The Java object keeps no copy, so shouldDetectGlare
        // always reflects what native code holds.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    /**
     * The extract flags choose which fields the native recognizer fills. A field switched off may
     * come back as an empty value from its Result getter, while the getter itself is still
     * declared NonNull.
     */
    public void setExtractName(boolean extractName) {
        extractNameNativeSet(getNativeContext(), extractName);
    }

    public boolean shouldExtractName() {
        return extractNameNativeGet(getNativeContext());
    }

    public void setExtractRace(boolean extractRace) {
        extractRaceNativeSet(getNativeContext(), extractRace);
    }

    public boolean shouldExtractRace() {
        return extractRaceNativeGet(getNativeContext());
    }

    public void setExtractSex(boolean extractSex) {
        extractSexNativeSet(getNativeContext(), extractSex);
    }

    public boolean shouldExtractSex() {
        return extractSexNativeGet(getNativeContext());
    }

    public void setExtractCountryOfBirth(boolean extractCountryOfBirth) {
        extractCountryOfBirthNativeSet(getNativeContext(), extractCountryOfBirth);
    }

    public boolean shouldExtractCountryOfBirth() {
        return extractCountryOfBirthNativeGet(getNativeContext());
    }

    public void setExtractDateOfBirth(boolean extractDateOfBirth) {
        extractDateOfBirthNativeSet(getNativeContext(), extractDateOfBirth);
    }

    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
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
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100L, to = 400L) int faceImageDpi) {
        // The DPI is checked by DpiOptionsUtils.checkDpiRange before the native setter runs. Only
        // values that pass this check reach the native side, and the annotation documents 100 to
        // 400 inclusive.
        DpiOptionsUtils.checkDpiRange(faceImageDpi);
        faceImageDpiNativeSet(getNativeContext(), faceImageDpi);
    }

    @Override
    public int getFaceImageDpi() {
        // Reads back the value stored natively, which is the last DPI that passed the range check.
        return faceImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        // Controls whether the native result fills a full document image handle. When it is off,
        // getFullDocumentImage can see a zero handle and return null.
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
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
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int fullDocumentImageDpi) {
        // Uses the same 100 to 400 check as the face image DPI, applied before the native setter.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Extension factors are stored natively as a float array. The getter rebuilds an
        // ImageExtensionFactors from that array on every call through createFromArray.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors extensionFactors) {
        // Sends the factors as the array produced by serializeToArray. The native side only sees a
        // change through this setter.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), extensionFactors.serializeToArray());
    }
    /**
     * Each option has a native getter and setter pair keyed by the recognizer context. Passing a
     * result context here instead would address the wrong native object.
     */
    private static native boolean detectGlareNativeGet(long nativeContext);
    private static native void detectGlareNativeSet(long nativeContext, boolean value);
    private static native boolean extractNameNativeGet(long nativeContext);
    private static native void extractNameNativeSet(long nativeContext, boolean value);
    private static native boolean extractRaceNativeGet(long nativeContext);
    private static native void extractRaceNativeSet(long nativeContext, boolean value);
    private static native boolean extractSexNativeGet(long nativeContext);
    private static native void extractSexNativeSet(long nativeContext, boolean value);
    private static native boolean extractCountryOfBirthNativeGet(long nativeContext);
    private static native void extractCountryOfBirthNativeSet(long nativeContext, boolean value);
    private static native boolean extractDateOfBirthNativeGet(long nativeContext);
    private static native void extractDateOfBirthNativeSet(long nativeContext, boolean value);
    private static native boolean encodeFaceImageNativeGet(long nativeContext);
    private static native void encodeFaceImageNativeSet(long nativeContext, boolean value);
    private static native boolean returnFaceImageNativeGet(long nativeContext);
    private static native void returnFaceImageNativeSet(long nativeContext, boolean value);
    private static native int faceImageDpiNativeGet(long nativeContext);
    private static native void faceImageDpiNativeSet(long nativeContext, int value);
    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);
    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean value);
    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean value);
    private static native int fullDocumentImageDpiNativeGet(long nativeContext);
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int value);
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] value);
    /**
     * Lifecycle natives create, free, copy, serialize and merge whole recognizer contexts.
     * nativeConsumeResult takes a recognizer context and a result context in that order.
     */
    private static native long nativeConstruct();
    private static native void nativeDestruct(long nativeContext);
    private static native void nativeDeserialize(long nativeContext, byte[] bytes);
    private static native byte[] nativeSerialize(long nativeContext);
    private static native void nativeConsumeResult(long nativeContext, long nativeResultContext);
    private static native long nativeCopy(long nativeContext);

}
