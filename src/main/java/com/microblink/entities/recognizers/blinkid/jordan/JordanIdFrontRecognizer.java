/*
 * Exposes a native recognizer, held as a long handle, together with its result. Settings for the
 * face image, the full document image, DPI, glare detection, extension factors and which fields to
 * extract are kept only on the native side: each getter and setter passes getNativeContext() to a
 * static native function. The nested Result reads the name, national number, sex, date of birth
 * and images from the result context tied to the recognizer handle. The native library is loaded
 * in the static initializer, and copies, parcels and serialized bytes all move state through
 * native calls rather than Java fields.
 */
package com.microblink.entities.recognizers.blinkid.jordan;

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
 * Recognizer for the front side of the Jordan ID.
 */
public final class JordanIdFrontRecognizer extends Recognizer<JordanIdFrontRecognizer.Result>
        implements GlareDetectorOptions,
        FaceImageOptions,
        FaceImageDpiOptions,
        EncodeFaceImageOptions,
        FullDocumentImageOptions,
        FullDocumentImageDpiOptions,
        FullDocumentImageExtensionOptions,
        EncodeFullDocumentImagesOptions {

    /**
     * Wraps a native result handle and fetches each field, including both images and their encoded
     * bytes, from native code at call time.
     */
    public static final class Result extends Recognizer.Result  implements
            FaceImageResult,
            EncodedFaceImageResult,
            FullDocumentImageResult,
            EncodedFullDocumentImageResult {
        @Override
        public void deserialize(@NonNull byte[] data) {
            // Fills the native object already held by this wrapper; the Java instance and its
            // handle stay the same.
            nativeDeserialize(getNativeContext(), data);
        }

        /**
         * Create an independent copy of this object.
         * @return this object's copy
         */
        @Override
        public Result clone() {
            // nativeCopy yields a new handle, so the clone is a standalone Result rather than a
            // view of a recognizer's result context.
            return new Result(nativeCopy(getNativeContext()));
        }


        /**
         * Constructs an empty native result first so the inherited readFromParcel has a native
         * context to write into.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                Result instance = new Result(nativeConstruct());
                instance.readFromParcel(in);
                return instance;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Stores the given handle through the base class; callers here supply handles from
         * nativeConstruct, nativeCopy or a recognizer's result context.
         */
        public Result(long pObj) {
            super(pObj);
        }

        @Override
        public void destruct(long pObj) {
            // Releases the native result behind pObj.
            nativeDestruct(pObj);
        }

        @NonNull
        public DateResult getDateOfBirth() {
            // The native call returns a DateResult object directly, unlike the image getters,
            // which return handles that still have to be wrapped.
            return dateOfBirthNativeGet(getNativeContext());
        }

        @NonNull
        public byte[] getEncodedFaceImage() {
            // The face image bytes are returned as produced natively, with no Java-side encoding.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Nullable
        public Image getFaceImage(){
            // A zero handle yields null; otherwise a new Image wrapper is built on each call, with
            // this result passed to ImageBuilder.
            final long image = faceImageNativeGet(getNativeContext());
            if(image != 0L){
                //returned Image is owned by this result
                return ImageBuilder.buildImageFromNativeContext(image, true, this);
            }else{
                return null;
            }
        }

        @Nullable
        public Image getFullDocumentImage(){
            // Works the same as getFaceImage: zero means no document image and returns null, and
            // each non-zero call builds a new wrapper.
            final long image = fullDocumentImageNativeGet(getNativeContext());
            if(image != 0L){
                //returned Image is owned by this result
                return ImageBuilder.buildImageFromNativeContext(image, true, this);
            }else{
                return null;
            }
        }

        @NonNull
        public String getName() {
            // Read from native code each time; the string is not stored on the Java side.
            return nameNativeGet(getNativeContext());
        }

        @NonNull
        public String getNationalNumber() {
            return nationalNumberNativeGet(getNativeContext());
        }

        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        /**
         * Serializes this object
         * @return byte array representing serialized object
         */
        @Override
        @Nullable
        public byte[] serialize() {
            // Produces the bytes that deserialize accepts.
            return nativeSerialize(getNativeContext());
        }

        /**
         * Create a string representation of this object
         * @return string representation of this object
         */
        @Override
        public String toString() {
            // Returns a fixed string from StringTable by index, independent of the recognized
            // fields.
            return StringTable.get(2761);
        }

        /*
         * DECLARATION PHASE
         *******************/


        private static native DateResult dateOfBirthNativeGet(long pObj);
        /**
         * All of these natives are static and are given the result handle, so the native object
         * they act on is picked by that handle alone.
         */
        private static native byte[] encodedFaceImageNativeGet(long pObj);
        private static native byte[] encodedFullDocumentImageNativeGet(long pObj);
        private static native long faceImageNativeGet(long pObj);
        private static native long fullDocumentImageNativeGet(long pObj);
        private static native String nameNativeGet(long pObj);
        private static native String nationalNumberNativeGet(long pObj);
        private static native void nativeDeserialize(long pObj, @NonNull byte[] data);
        private static native long nativeConstruct();
        private static native long nativeCopy(long pObj);
        private static native void nativeDestruct(long pObj);
        private static native byte[] nativeSerialize(long pObj);
        private static native String sexNativeGet(long pObj);

    }

    /**
     * Creates a new native recognizer and lets the private constructor attach a Result over its
     * result context.
     */
    public JordanIdFrontRecognizer() {
        this(nativeConstruct());
    }
    @Override
    public void deserialize(@NonNull byte[] data) {
        // Loads settings into the existing native recognizer; the Result wrapper made at
        // construction is kept.
        nativeDeserialize(getNativeContext(), data);
    }

    private JordanIdFrontRecognizer(long pObj) {
        // The Result wraps the result context derived from pObj, so it shows what this recognizer
        // produces instead of a separately constructed native result.
        super(pObj, new Result(com.microblink.entities.Entity.nativeGetNativeResultContext(pObj)));
    }

    private JordanIdFrontRecognizer(Parcel in, long pObj) {
        // Same as the handle-only constructor, plus the parcel, which the base class uses to
        // restore state into the new native object.
        super(pObj, new Result(com.microblink.entities.Entity.nativeGetNativeResultContext(pObj)), in);
    }

    @Override
    public void destruct(long pObj) {
        // Frees the native recognizer behind pObj.
        nativeDestruct(pObj);
    }

    public static long createNativeContext() {
        // Used by CREATOR to obtain a native object before the parcel constructor runs.
        return nativeConstruct();
    }

    /**
     * Create an independent copy of this object
     * @return copy of this object
     */
    @Override
    public JordanIdFrontRecognizer clone() {
        // The copy goes through the private constructor, so it gets a Result wrapper bound to the
        // copied recognizer's result context.
        return new JordanIdFrontRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void consumeResultFrom(@NonNull Entity entity) {
        // Consuming from the same instance is a no-op.
        if (this != entity) {
            if (!(entity instanceof JordanIdFrontRecognizer)) {
                // A non-matching entity type fails here, before any native call.
                throw new IllegalArgumentException(StringTable.get(21382));
            }
            // Hands the other recognizer's result handle, not its recognizer handle, to native
            // code together with this recognizer's handle.
            nativeConsumeResult(getNativeContext(), entity.getResult().getNativeContext());
        }
    }

    /**
     * Serializes this object
     * @return byte array representing serialized object
     */
    @Override
    @Nullable
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    /**
     * Allocates the native context first, then builds the recognizer from it and the parcel.
     */
    public static final Parcelable.Creator<JordanIdFrontRecognizer> CREATOR = new Parcelable.Creator<JordanIdFrontRecognizer>() {
        @Override
        public JordanIdFrontRecognizer createFromParcel(Parcel in) {
            return new JordanIdFrontRecognizer(in, JordanIdFrontRecognizer.createNativeContext());
        }

        @Override
        public JordanIdFrontRecognizer[] newArray(int size) {
            return new JordanIdFrontRecognizer[size];
        }
    };

    /*
     * DECLARATION PHASE
     *******************/

    private static native long nativeConstruct();
    private static native void nativeConsumeResult(long pObj, long nativeContext);
    private static native long nativeCopy(long pObj);
    private static native void nativeDeserialize(long pObj, byte[] data);
    private static native void nativeDestruct(long pObj);
    private static native byte[] nativeSerialize(long pObj);

    static {
        // Static initialization runs before the first instance or static call, so the native
        // library is loaded before any native method is used.
        NativeLibraryLoader.ensureLoaded();
    }

    /*
     * JordanIdFrontRecognizer OPTIONS
     ********************************/

    private static native boolean returnFaceImageNativeGet(long pObj);
    private static native void returnFaceImageNativeSet(long pObj, boolean returnFaceImage);
    private static native boolean encodeFaceImageNativeGet(long pObj);
    private static native void encodeFaceImageNativeSet(long pObj, boolean encodeFaceImage);
    private static native boolean extractDateOfBirthNativeGet(long pObj);
    private static native void extractDateOfBirthNativeSet(long pObj, boolean extractDateOfBirth);
    private static native boolean extractNameNativeGet(long pObj);
    private static native void extractNameNativeSet(long pObj, boolean extractName);
    private static native boolean returnFullDocumentImageNativeGet(long pObj);
    private static native void returnFullDocumentImageNativeSet(long pObj, boolean returnFullDocumentImage);
    private static native boolean encodeFullDocumentImageNativeGet(long pObj);
    private static native void encodeFullDocumentImageNativeSet(long pObj, boolean encodeFullDocumentImage);
    private static native boolean extractSexNativeGet(long pObj);
    private static native void extractSexNativeSet(long pObj, boolean extractSex);

    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        // The value goes only into native settings; shouldReturnFaceImage reads it back from
        // there.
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

    /**
     * This and the other extract setters are not interface methods; each one stores a single flag
     * in the native settings.
     */
    public void setExtractDateOfBirth(boolean extractDateOfBirth) {
        extractDateOfBirthNativeSet(getNativeContext(), extractDateOfBirth);
    }

    public boolean shouldExtractDateOfBirth() {
        return extractDateOfBirthNativeGet(getNativeContext());
    }

    public void setExtractName(boolean extractName) {
        extractNameNativeSet(getNativeContext(), extractName);
    }

    public boolean shouldExtractName() {
        return extractNameNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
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

    /**
     * Like the other extract flags, this one is stored natively with no Java copy.
     */
    public void setExtractSex(boolean extractSex) {
        extractSexNativeSet(getNativeContext(), extractSex);
    }

    public boolean shouldExtractSex() {
        return extractSexNativeGet(getNativeContext());
    }

    /*
     * DpiOptionsUtils OPTIONS
     ********************************/

    private static native int fullDocumentImageDpiNativeGet(long pObj);

    private static native void fullDocumentImageDpiNativeSet(long pObj, int dpi);

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // DpiOptionsUtils checks the value before it is stored; the annotation allows 100 to 400
        // inclusive, so 250 is within range.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    /**
     * The face image has its own DPI setting, separate from the full document image DPI above.
     */
    private static native int faceImageDpiNativeGet(long pObj);

    private static native void faceImageDpiNativeSet(long pObj, int dpi);

    @Override
    public void setFaceImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // Checked with the same DpiOptionsUtils call as the full document DPI before it is stored
        // natively.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    /*
     * GlareDetectorOptions OPTIONS
     *******************************/

    private static native boolean detectGlareNativeGet(long pObj);
    private static native void detectGlareNativeSet(long pObj, boolean detectGlare);

    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Stored only in the native settings; shouldDetectGlare reads it back.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    /*
     * Full Document Image Extension
     */
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long pObj);
    private static native void fullDocumentImageExtensionFactorsNativeSet(long pObj, float[] factors);

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // createFromArray rebuilds the factors object from the native float array.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // The factors are flattened with serializeToArray, the inverse of createFromArray in the
        // getter, so a set followed by a get round-trips the values.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }
}
