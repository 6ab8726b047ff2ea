/*
 * Wraps a native recognizer object that is addressed by a long context handle. Every getter and
 * setter passes that handle to a static native method, so the settings and results are stored in
 * native memory rather than in Java fields. The nested Result wraps a second handle, which is
 * taken from the recognizer's own context at construction, and reads the document fields and
 * images on demand. The static initializer loads the native library before any native method can
 * run. Construction, cloning, parcel restoration and deserialization each create or fill a native
 * context, and destruct releases one.
 */
package com.microblink.entities.recognizers.blinkid.brunei;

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
 * Recognizes Brunei ID card front side.
 */
public final class BruneiIdFrontRecognizer extends Recognizer<BruneiIdFrontRecognizer.Result>
        implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions{

    /**
     * Result of the Brunei ID card front side recognizer.
     */
    public final static class Result extends Recognizer.Result implements FaceImageResult, EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult {

        /**
         * Parcel restoration first allocates an empty native result with nativeConstruct and only
         * then lets the base class read the parcel into it, because the parcel data needs an
         * existing native context to land in.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            public Result createFromParcel(Parcel in) {
                Result instance = new Result(nativeConstruct());
                readFromParcel(instance, in);
                return instance;
            }

            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Static entry point that hands the parcel to the instance readFromParcel inherited from
         * Recognizer.Result.
         */
        public static void readFromParcel(Result result, Parcel parcel) {
            result.readFromParcel(parcel);
        }

        @Override
        public void deserialize(@NonNull byte[] bytes) {
            // Overwrites the contents of the existing native result in place rather than
            // allocating a new one, so the current context must still be valid.
            nativeDeserialize(getNativeContext(), bytes);
        }

        @Override
        public BruneiIdFrontRecognizer.Result clone() {
            // The returned Result gets its own handle from nativeCopy instead of sharing this one,
            // so later destruction of either does not touch the other's context.
            return new BruneiIdFrontRecognizer.Result(nativeCopy(getNativeContext()));
        }

        /**
         * Every getter reads through this handle on each call, so the handle must stay valid for
         * as long as the Result is used.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        /**
         * Get document number.
         * @return Document number
         */
        @NonNull
        public String getDocumentNumber() {
            // Nothing is cached on the Java side, so each call reads the value from the native
            // result again.
            return documentNumberNativeGet(getNativeContext());
        }

        /**
         * Gets document holder's full name.
         *
         * @return document holder's full name
         */
        @NonNull
        public String getFullName() {
            return fullNameNativeGet(getNativeContext());
        }

        /**
         * Get the document holder's place of birth.
         *
         * @return Place of birth
         */
        @NonNull
        public String getPlaceOfBirth() {
            return placeOfBirthNativeGet(getNativeContext());
        }

        /**
         * Gets document holder's date of birth.
         *
         * @return document holder's date of birth
         */
        @NonNull
        public DateResult getDateOfBirth() {
            // The native side builds and returns the DateResult object directly.
            return dateOfBirthNativeGet(getNativeContext());
        }

        /**
         * Gets document holder's sex.
         *
         * @return document holder's sex
         */
        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFaceImage() {
            // A zero handle means the native result holds no face image, and the method returns
            // null instead of wrapping a handle that does not exist.
            long nativeFaceImageContext = faceImageNativeGet(getNativeContext());
            if (nativeFaceImageContext != 0 ) {
                return ImageBuilder.buildImageFromNativeContext(nativeFaceImageContext, true, this);
            }
            return null;
        }

        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // Uses the same zero-handle check as the face image: a zero handle yields null, and
            // any other handle is wrapped in an Image tied to this Result.
            long nativeFullDocumentImageContext = fullDocumentImageNativeGet(getNativeContext());
            if (nativeFullDocumentImageContext != 0 ) {
                return ImageBuilder.buildImageFromNativeContext(nativeFullDocumentImageContext, true, this);
            }
            return null;
        }

        @Override
        @NonNull
        public byte[] getEncodedFaceImage() {
            // Returns the native byte array as it is, with no zero check like the image getters
            // have.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Override
        public void destruct(long nativeContext) {
            // Frees the given native result context, after which the handle must not be passed to
            // any native accessor.
            nativeDestruct(nativeContext);
        }

        @Override
        public String toString() {
            // Returns a fixed string looked up in StringTable, not one built from the recognized
            // field values.
            return StringTable.getString(13672);
        }

        /**
         * The image accessors return raw native handles, and 0 stands for an absent image.
         */
        private static native long faceImageNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        private native static long nativeCopy(long nativeContext);

        /**
         * Allocates an empty native result, and only the parcel Creator above calls it.
         */
        private static native long nativeConstruct();

        private static native void nativeDeserialize(long result, byte[] data);

        private static native void nativeDestruct(long nativeContext);

        private static native byte[] nativeSerialize(long nativeContext);

        private static native String documentNumberNativeGet(long nativeContext);

        private static native String fullNameNativeGet(long nativeContext);

        private static native String placeOfBirthNativeGet(long nativeContext);

        private static native DateResult dateOfBirthNativeGet(long nativeContext);

        private static native String sexNativeGet(long nativeContext);

    }

    /**
     * Allocates a new native recognizer with construct() and passes the parcel to the private
     * constructor, so the base class can restore the parcelled state into that new context.
     */
    public static final Parcelable.Creator<BruneiIdFrontRecognizer> CREATOR = new Parcelable.Creator<BruneiIdFrontRecognizer>() {
        public BruneiIdFrontRecognizer createFromParcel(Parcel in) {
            return new BruneiIdFrontRecognizer(in, construct());
        }

        public BruneiIdFrontRecognizer[] newArray(int size) {
            return new BruneiIdFrontRecognizer[size];
        }
    };

    static {
        // Running this at class initialization ensures the native library is loaded before any
        // static native method of this class runs, including nativeConstruct in the Creators.
        NativeLibraryLoader.ensureLoaded();
    }

    @Override
    public void destruct(long nativeContext) {
        // Frees the native recognizer context that this handle addresses.
        nativeDestruct(nativeContext);
    }

    public BruneiIdFrontRecognizer() {
        // Each new instance allocates its own native recognizer and then pairs it with a Result
        // through the private constructor.
        this(nativeConstruct());
    }

    @Override
    public void deserialize(@NonNull byte[] bytes) {
        // Fills the existing native recognizer from bytes like those that serialize returns,
        // without allocating a new context.
        nativeDeserialize(getNativeContext(), bytes);
    }

    private BruneiIdFrontRecognizer(long nativeContext) {
        // The Result is not allocated separately: its handle is fetched from the recognizer's
        // native context through Entity.nativeGetNativeResultContext, so the result the recognizer
        // fills and the Result object read the same native data.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private BruneiIdFrontRecognizer(Parcel parcel, long nativeContext) {
        // Pairs the recognizer with a Result in the same way as the other private constructor, and
        // also gives the base class the parcel to read.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    @Override
    public BruneiIdFrontRecognizer clone() {
        // The clone gets its own native recognizer from nativeCopy, and through the private
        // constructor its own result context derived from that copy.
        return new BruneiIdFrontRecognizer(nativeCopy(getNativeContext()));
    }

    /**
     * Native copy. Creates a copy of this recognizer via its native context.
     *
     * @param nativeContext native context
     * @return native context of newly created recognizer
     */
    private native static long nativeCopy(long nativeContext);

    private static native long nativeConstruct();

    /**
     * Creates a new native context.
     *
     * @return created native context
     */
    public static long construct() {
        // Public so that the parcel Creator can allocate a native context before the private
        // parcel constructor is called.
        return nativeConstruct();
    }

    @Override
    public void consumeResultFrom(@NonNull Entity other) {
        // Consuming from itself returns early, so a native result is never consumed into itself.
        if (this == other) {
            return;
        }
        // Any other Entity type is rejected with IllegalArgumentException before native code is
        // reached, so nativeConsumeResult only ever receives a result context of this recognizer
        // type.
        if (!(other instanceof BruneiIdFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.getString(16315));
        }
        // Passes this recognizer's context together with the other recognizer's result context,
        // and the native side takes that result into this recognizer.
        nativeConsumeResult(getNativeContext(), other.getResult().getNativeContext());
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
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
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100L, to = 400L) int faceImageDpi) {
        // The value goes through DpiOptionsUtils.checkDpiRange before the native set, and the
        // declared range here is 100 to 400. For example, 300 passes through, while 50 lies
        // outside the annotated range.
        DpiOptionsUtils.checkDpiRange(faceImageDpi);
        faceImageDpiNativeSet(getNativeContext(), faceImageDpi);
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
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int fullDocumentImageDpi) {
        // Applies the same range check as the face image DPI, running it before the value is
        // passed to native code.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    /**
     * Gets configured factors for extending full document image size.
     *
     * @return size extension factors
     */
    @Override
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // The factors cross the native boundary as a float array, which
        // ImageExtensionFactors.createFromArray turns back into an object, so its element order
        // must match what serializeToArray writes in the setter.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    /**
     * Sets factors for extending full document image size.
     *
     * @param val extension factors to set.
     */
    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors val) {
        // serializeToArray flattens the factors into the same float array layout that the getter
        // reads back with createFromArray.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), val.serializeToArray());
    }

    /**
     * Should date of birth be extracted in result.
     *
     * @return true if date of birth will be extracted
     */
    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
    }

    /**
     * Set if date of birth should be extracted in result.
     *
     * @param extractDateOfBirth true if date of birth should be extracted
     */
    public void setExtractDateOfBirth(boolean extractDateOfBirth) {
        extractDateOfBirthNativeSet(getNativeContext(), extractDateOfBirth);
    }

    /**
     * Should full name should be extracted in result.
     *
     * @return true if full name should will be extracted
     */
    public boolean shouldExtractFullName() {
        return extractFullNameNativeGet(getNativeContext());
    }

    /**
     * Set if full name should be extracted in result.
     *
     * @param extractDocumentNumber true if full name should be extracted
     */
    public void setExtractFullName(boolean extractDocumentNumber) {
        // Despite its name, the extractDocumentNumber parameter sets only the full-name extraction
        // flag.
        extractFullNameNativeSet(getNativeContext(), extractDocumentNumber);
    }

    /**
     * Should place of birth should be extracted in result.
     *
     * @return true if place of birth should will be extracted
     */
    public boolean shouldExtractPlaceOfBirth() {
        return extractPlaceOfBirthNativeGet(getNativeContext());
    }

    /**
     * Set if place of birth should be extracted in result.
     *
     * @param extractDocumentPlaceOfBirth true if place of birth should be extracted
     */
    public void setExtractPlaceOfBirth(boolean extractDocumentPlaceOfBirth) {
        // Only the place-of-birth extraction flag in the native recognizer changes.
        extractPlaceOfBirthNativeSet(getNativeContext(), extractDocumentPlaceOfBirth);
    }

    /**
     * Should sex should be extracted in result.
     *
     * @return true if sex should will be extracted
     */
    public boolean shouldExtractSex() {
        return extractSexNativeGet(getNativeContext());
    }

    /**
     * Set if sex should be extracted in result.
     *
     * @param extractDocumentSex true if sex should be extracted
     */
    public void setExtractSex(boolean extractDocumentSex) {
        // Only the sex extraction flag changes, and the Result getter for sex reads what the
        // native side extracted.
        extractSexNativeSet(getNativeContext(), extractDocumentSex);
    }

    /**
     * Serialize.
     *
     * @return the serialized data
     */
    @Nullable
    @Override
    public byte[] serialize() {
        // Returns the native recognizer's serialized bytes, which are the input format for
        // deserialize, and the annotation allows null.
        return nativeSerialize(getNativeContext());
    }


    /**
     * Every native binding below takes the recognizer's context as its first argument, and the
     * getters and setters come in pairs, one pair for each setting.
     */
    private static native void nativeConsumeResult(long nativeContext, long nativeResultContext);

    private static native void nativeDestruct(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, byte[] serializationData);

    private static native byte[] nativeSerialize(long nativeContext);

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);

    private static native boolean returnFaceImageNativeGet(long nativeContext);

    private static native void returnFaceImageNativeSet(long nativeContext, boolean val);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void encodeFaceImageNativeSet(long nativeContext, boolean val);

    private static native int faceImageDpiNativeGet(long nativeContext);

    private static native void faceImageDpiNativeSet(long nativeContext, int val);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean val);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean val);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int val);

    /**
     * The extension factors are exchanged as a raw float array, and the conversion to and from
     * ImageExtensionFactors happens in the Java wrappers above.
     */
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] val);

    /**
     * The extraction flags are plain booleans stored in the native recognizer, one get and set
     * pair for each document field.
     */
    private static native boolean extractDateOfBirthNativeGet(long nativeContext);

    private static native void extractDateOfBirthNativeSet(long nativeContext, boolean val);

    private static native boolean extractFullNameNativeGet(long nativeContext);

    private static native void extractFullNameNativeSet(long nativeContext, boolean val);

    private static native boolean extractPlaceOfBirthNativeGet(long nativeContext);

    private static native void extractPlaceOfBirthNativeSet(long nativeContext, boolean val);

    private static native boolean extractSexNativeGet(long nativeContext);

    private static native void extractSexNativeSet(long nativeContext, boolean val);
}
