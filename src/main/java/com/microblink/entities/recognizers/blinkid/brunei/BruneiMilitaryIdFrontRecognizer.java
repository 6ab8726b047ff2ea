/*
 * Exposes a native recognizer for the front side of a Brunei military ID to Java. Every setting
 * and every result field lives behind a long native handle, and each method passes that handle to
 * a matching native function. Constructing a recognizer allocates the native recognizer first,
 * then asks Entity for the handle of the result that recognizer owns and wraps it in the nested
 * Result, so reading the Result shows what this recognizer produced. The static block loads the
 * native library before any of this can run. Settings are never cached in Java: each setter writes
 * through to native memory and each getter reads back from it.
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

import strings.StringTable;

public final class BruneiMilitaryIdFrontRecognizer
        extends Recognizer<BruneiMilitaryIdFrontRecognizer.Result>
        implements
        GlareDetectorOptions,
        FaceImageOptions,
        FaceImageDpiOptions,
        EncodeFaceImageOptions,
        FullDocumentImageOptions,
        FullDocumentImageDpiOptions,
        FullDocumentImageExtensionOptions,
        EncodeFullDocumentImagesOptions {

    static {
        // This runs in the static initialiser, so the library is loaded the first time the class
        // is touched, before CREATOR or any constructor calls a native method that would otherwise
        // fail to link.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Android rebuilds a parcelled recognizer through this. A brand-new native recognizer is
     * allocated with createNativeContext, and then the private Parcel constructor hands the parcel
     * on to the Recognizer superclass.
     */
    public static final Parcelable.Creator<BruneiMilitaryIdFrontRecognizer> CREATOR = new Parcelable.Creator<BruneiMilitaryIdFrontRecognizer>() {

        @Override
        public BruneiMilitaryIdFrontRecognizer createFromParcel(Parcel parcel) {
            return new BruneiMilitaryIdFrontRecognizer(parcel, createNativeContext());
        }

        @Override
        public BruneiMilitaryIdFrontRecognizer[] newArray(int size) {
            return new BruneiMilitaryIdFrontRecognizer[size];
        }
    };

    /**
     * <p>This object holds result of {@link BruneiMilitaryIdFrontRecognizer}.</p>
     *
     * <p>Please note that some fields might be empty, depending on your {@link BruneiMilitaryIdFrontRecognizer}
     * settings. Refer to setters and getters of this object to determine which fields need to be
     * enabled in order for them to be returned.</p>
     */
    public static final class Result extends Recognizer.Result implements
            FaceImageResult,
            EncodedFaceImageResult,
            FullDocumentImageResult,
            EncodedFullDocumentImageResult {

        /**
         * The Result is built around a freshly constructed native result before the parcel is
         * read, because fillFromParcel works on an existing object and reads the parcel data into
         * it.
         */
        public static final Parcelable.Creator<BruneiMilitaryIdFrontRecognizer.Result> CREATOR = new Parcelable.Creator<BruneiMilitaryIdFrontRecognizer.Result>() {

            @Override
            public BruneiMilitaryIdFrontRecognizer.Result createFromParcel(Parcel parcel) {
                BruneiMilitaryIdFrontRecognizer.Result result = new BruneiMilitaryIdFrontRecognizer.Result(nativeConstruct());
                fillFromParcel(result, parcel);
                return result;
            }

            @Override
            public BruneiMilitaryIdFrontRecognizer.Result[] newArray(int size) {
                return new BruneiMilitaryIdFrontRecognizer.Result[size];
            }
        };

        /**
         * This is public and static so code holding a Result can refill it from a parcel; it only
         * forwards to readFromParcel.
         */
        public static void fillFromParcel(BruneiMilitaryIdFrontRecognizer.Result res, Parcel parcel) {
            res.readFromParcel(parcel);
        }



        /**
         * Overwrites the native result in place with bytes produced earlier by serializeState; the
         * Java side keeps the same handle.
         */
        @Override
        public void deserialize(@NonNull byte[] bytes) {
            nativeDeserialize(getNativeContext(), bytes);
        }

        /**
         * nativeCopy returns a second handle that the new Result wraps, so the clone owns its own
         * handle and is disposed on its own.
         */
        @Override
        public BruneiMilitaryIdFrontRecognizer.Result clone() {
            return new BruneiMilitaryIdFrontRecognizer.Result(nativeCopy(getNativeContext()));
        }

        /**
         * Wraps an existing handle without allocating anything. The recognizer constructors pass
         * the handle from Entity.nativeGetNativeResultContext, while CREATOR and clone pass
         * handles they have just created.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        private static native long nativeConstruct();

        private static native byte[] nativeSerialize(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] state);

        private static native long nativeCopy(long nativeContext);

        private static native void nativeDestruct(long nativeContext);

        private static native String fullNameNativeGet(long nativeContext);

        private static native String rankNativeGet(long nativeContext);

        private static native DateResult dateOfBirthNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native long faceImageNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        /**
         * Frees the native result through nativeDestruct, acting on the handle passed in rather
         * than on getNativeContext().
         */
        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }


        /**
         * Get the full name of the document owner.
         *
         * @return Text that represents the full name of document owner.
         */
        @NonNull
        public String getFullName() {
            // Like the other field getters, this queries native memory on every call instead of
            // caching, so the value follows the latest state of this result.
            return fullNameNativeGet(getNativeContext());
        }


        /**
         * Get the rank of the document owner.
         *
         * @return Text that represents the rank of document owner.
         */
        @NonNull
        public String getRank() {
            return rankNativeGet(getNativeContext());
        }


        /**
         * Get the date of birth of the document owner.
         *
         * @return {@link DateResult} object that contains the document owner's date of birth.
         */
        @NonNull
        public DateResult getDateOfBirth() {
            return dateOfBirthNativeGet(getNativeContext());
        }


        /**
         * Returns the native result's state as bytes that deserializeState on a Result of this
         * type can load back.
         */
        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }
        

        @Override
        @Nullable
        public Image getFullDocumentImage() {
            // A zero handle is turned into null instead of an Image; any other handle is wrapped
            // by ImageBuilder together with this Result.
            long fullDocumentImageNativeContext = fullDocumentImageNativeGet(getNativeContext());
            return fullDocumentImageNativeContext != 0 ? ImageBuilder.buildImageFromNativeContext(fullDocumentImageNativeContext, true, this) : null;
        }

        @Override
        @Nullable
        public Image getFaceImage() {
            // The face image follows the same rule as the full document image: a zero handle gives
            // null.
            long faceImageNativeContext = faceImageNativeGet(getNativeContext());
            return faceImageNativeContext != 0 ? ImageBuilder.buildImageFromNativeContext(faceImageNativeContext, true, this) : null;
        }

        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            // The byte array is passed through from native unchanged, with no null check or copy
            // on the Java side.
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Override
        @NonNull
        public byte[] getEncodedFaceImage() {
            return encodedFaceImageNativeGet(getNativeContext());
        }


        @Override
        public String toString() {
            // Returns a fixed string from StringTable, the same for every Result, rather than text
            // built from the fields.
            return StringTable.get(14598);
        }
    }


    /**
     * This is public and static so CREATOR can allocate the native recognizer before any Java
     * object exists to hold it.
     */
    public static long createNativeContext() {
        return nativeConstruct();
    }

    /**
     * Frees the native recognizer for the given handle; the result side is freed by Result's own
     * disposeNativeContext.
     */
    @Override
    public void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    /**
     * Loads bytes from serializeState into the existing native recognizer, replacing its state in
     * place.
     */
    @Override
    public void deserialize(@NonNull byte[] bytes) {
        nativeDeserialize(getNativeContext(), bytes);
    }

    @Override
    @Nullable
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    private static native long nativeConstruct();

    private static native byte[] nativeSerialize(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, byte[] state);

    private static native long nativeCopy(long nativeContext);

    private static native void nativeDestruct(long nativeContext);

    /**
     * Takes this recognizer's handle and another entity's result handle; consumeResultFrom
     * supplies both.
     */
    private static native void nativeConsumeResult(long nativeContext, long consumeContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void extractFullNameNativeSet(long nativeContext, boolean extractFullName);

    private static native boolean extractFullNameNativeGet(long nativeContext);

    private static native void extractRankNativeSet(long nativeContext, boolean extractRank);

    private static native boolean extractRankNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encode);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encode);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);

    private static native boolean returnFaceImageNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int dpi);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void faceImageDpiNativeSet(long nativeContext, int dpi);

    private static native int faceImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] fullDocumentImageExtensionFactors);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);


    /**
     * The Result wraps the result handle that belongs to this native recognizer rather than a
     * separately constructed one.
     */
    private BruneiMilitaryIdFrontRecognizer(long nativeContext) {
        super(nativeContext, new BruneiMilitaryIdFrontRecognizer.Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    /**
     * Create a new BruneiMilitaryIdFrontRecognizer object.
     */
    public BruneiMilitaryIdFrontRecognizer() {
        // Allocates a new native recognizer and passes its handle to the private constructor,
        // which attaches the Result.
        this(nativeConstruct());
    }

    /**
     * Does the same wiring as the private constructor, and also passes the parcel on to Recognizer
     * along with the new native recognizer.
     */
    private BruneiMilitaryIdFrontRecognizer(Parcel parcel, long nativeContext) {
        super(nativeContext, new BruneiMilitaryIdFrontRecognizer.Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    

    @Override
    @NonNull
    public BruneiMilitaryIdFrontRecognizer clone() {
        // Copies the native recognizer with nativeCopy and runs the full private constructor on
        // the copy, so the clone gets a Result wrapped around the copy's own result handle.
        return new BruneiMilitaryIdFrontRecognizer(nativeCopy(getNativeContext()));
    }


    @Override
    public void consumeResultFrom(@NonNull Entity entity) {
        // Consuming from itself would pass this recognizer's own result as the source, so it
        // returns without calling native.
        if (this == entity) {
            return;
        }
        // Only another recognizer of this exact type is accepted. Any other Entity gets an
        // IllegalArgumentException with a message from StringTable before native code sees its
        // handle.
        if (!(entity instanceof BruneiMilitaryIdFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(9201));
        }

        // Passes this recognizer's handle and the other entity's result handle, not the other
        // recognizer's own handle.
        nativeConsumeResult(getNativeContext(), entity.getResult().getNativeContext());
    }


    /**
     * Writes the flag straight into the native recognizer; shouldExtractFullName reads the same
     * native value back.
     */
    public void setExtractFullName(boolean extractFullName) {
        extractFullNameNativeSet(getNativeContext(), extractFullName);
    }


    public boolean shouldExtractFullName() {
        return extractFullNameNativeGet(getNativeContext());
    }


    /**
     * The rank flag uses the same write-through pattern and is read back by shouldExtractRank.
     */
    public void setExtractRank(boolean extractRank) {
        extractRankNativeSet(getNativeContext(), extractRank);
    }


    public boolean shouldExtractRank() {
        return extractRankNativeGet(getNativeContext());
    }


    /**
     * Glare detection is a native setting like the others; nothing is stored in Java.
     */
    @Override
    public void setDetectGlare(boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }


    /**
     * The encoding flags for the document image and the face image are set independently, through
     * separate native setters.
     */
    @Override
    public void setEncodeFullDocumentImage(boolean encode) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encode);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }


    @Override
    public void setEncodeFaceImage(boolean encode) {
        encodeFaceImageNativeSet(getNativeContext(), encode);
    }


    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }


    /**
     * This is separate from the encode flag: this setter and setEncodeFullDocumentImage write
     * different native values.
     */
    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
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
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // checkDpiRange runs before the native setter, so if it throws, the native value keeps its
        // previous setting. The annotation gives a range of 100 to 400; for example, 300 lies
        // inside it.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }


    @Override
    public void setFaceImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // The face image DPI uses the same ordering: if checkDpiRange throws,
        // faceImageDpiNativeSet is never called.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }


    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }


    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors imageExtensionFactors) {
        // The factors travel to native as the float array from serializeToArray. The getter below
        // rebuilds an ImageExtensionFactors from the array that native returns.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), imageExtensionFactors.serializeToArray());
    }

    @Override
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }


}
