/*
 * Wraps a natively implemented document recognizer and its result so Java code can configure, copy
 * and serialize them and pass them through Android parcels. The Java objects keep no option values
 * of their own: every option getter and setter and every result field is a static native call that
 * is given the handle held by the Recognizer or Recognizer.Result superclass. A recognizer and its
 * Result are always created together: each constructor takes a native handle, asks Entity for that
 * handle's result context and wraps that context in a new Result. Result offers each image in two
 * forms: as an Image built from a native handle, or as an encoded byte array.
 */
package com.microblink.entities.recognizers.blinkid.colombia;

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

import ns.StringTable;

public final class ColombiaIdFrontRecognizer extends Recognizer<ColombiaIdFrontRecognizer.Result> implements
        GlareDetectorOptions,
        FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions,
        FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions,
        SignatureImageOptions, SignatureImageDpiOptions, EncodeSignatureImageOptions

{
    static {
        // Runs once when the class is initialized, so it comes before every constructor and every
        // static native call of this class.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Hands the given handle to this class's native destructor. The Result's native object is
     * released through Result.destruct, which has its own nativeDestruct.
     */
    @Override
    public void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    /**
     * Creates new recognizer with default settings.
     */
    public ColombiaIdFrontRecognizer() {
        // The handle from nativeConstruct goes to the private constructor, which binds a Result to
        // that handle's result context.
        this(nativeConstruct());
    }

    /**
     * Deserializes Colombia ID front recognizer from its serialized state.
     *
     * @param serializedRecognizer serialized state of ColombiaIdFrontRecognizer.
     */
    @Override
    public void deserialize(@NonNull byte[] serializedRecognizer) {
        // Loads the bytes into the native recognizer this object already holds. No new handle is
        // made, so the existing Result wrapper stays bound to it.
        nativeDeserialize(getNativeContext(), serializedRecognizer);
    }

    private ColombiaIdFrontRecognizer(long nativeContext) {
        // Asks Entity for the result context that belongs to this native recognizer and wraps it,
        // so the Result getters read this recognizer's native result.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private ColombiaIdFrontRecognizer(Parcel in, long nativeContext) {
        // Called only by CREATOR. It does the same binding as the constructor above, and it also
        // hands the parcel to the superclass constructor.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), in);
    }

    @NonNull
    @Override
    public ColombiaIdFrontRecognizer clone() {
        // Wraps the handle returned by nativeCopy in a new recognizer. That recognizer gets its
        // own Result, bound to the result context of the new handle rather than of this one.
        return new ColombiaIdFrontRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    @Nullable
    public byte[] serialize() {
        // Produces the bytes that deserialize accepts. The method is annotated nullable, so
        // callers must check the return value before storing or sending it.
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void consumeResultFrom(@NonNull Entity source) {
        // Consuming from itself does nothing. For example, r.consumeResultFrom(r) returns at once,
        // r.consumeResultFrom(anotherColombiaIdFrontRecognizer) copies in native code, and any
        // other Entity subtype throws IllegalArgumentException.
        if (this != source) {
            if (source instanceof ColombiaIdFrontRecognizer) {
                // Passes the source's result context, not its recognizer context, together with
                // this recognizer's own handle.
                nativeConsumeResult(getNativeContext(), source.getResult().getNativeContext());
            } else {
                throw new IllegalArgumentException(StringTable.get(42095));
            }
        }
    }

    /**
     * Read-only view of a native result. It stores only the handle given to its constructor and
     * fetches each field from native code on every call, so the returned values follow the native
     * result at the moment of the call.
     */
    public static final class Result extends Recognizer.Result implements
            FullDocumentImageResult,
            EncodedFullDocumentImageResult,
            FaceImageResult,
            EncodedFaceImageResult,
            SignatureImageResult,
            EncodedSignatureImageResult
    {
        private static native String documentNumberNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native long faceImageNativeGet(long nativeContext);

        private static native long signatureImageNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        private static native byte[] encodedSignatureImageNativeGet(long nativeContext);

        private static native String firstNameNativeGet(long nativeContext);

        private static native String lastNameNativeGet(long nativeContext);

        private static native long nativeConstruct();

        private static native long nativeCopy(long nativeContext);

        private static native void nativeDestruct(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] bytes);

        private static native byte[] nativeSerialize(long nativeContext);

        /**
         * Returns recognized document number.
         *
         * @return recognized document number.
         */
        @NonNull
        public String getDocumentNumber() {
            return documentNumberNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public Image getFullDocumentImage() {
            // A handle of 0 means there is no image, and the getter returns null. Otherwise an
            // Image is built around the handle, with this Result passed along. The face and
            // signature getters below follow the same pattern.
            long nativeHandle = fullDocumentImageNativeGet(getNativeContext());
            if (nativeHandle != 0) {
                return ImageBuilder.buildImageFromNativeContext(
                        nativeHandle, true, this);
            } else {
                return null;
            }
        }

        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            // Unlike getFullDocumentImage, this getter is declared non-null, so callers cannot
            // test for null to find out whether an encoded image exists.
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public Image getFaceImage() {
            long nativeHandle = faceImageNativeGet(getNativeContext());
            if (nativeHandle != 0) {
                return ImageBuilder.buildImageFromNativeContext(
                        nativeHandle, true, this);
            } else {
                return null;
            }
        }

        @Override
        @NonNull
        public byte[] getEncodedFaceImage() {
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public Image getSignatureImage() {
            long nativeHandle = signatureImageNativeGet(getNativeContext());
            if (nativeHandle != 0) {
                return ImageBuilder.buildImageFromNativeContext(
                        nativeHandle, true, this);
            } else {
                return null;
            }
        }

        @Override
        @NonNull
        public byte[] getEncodedSignatureImage() {
            return encodedSignatureImageNativeGet(getNativeContext());
        }

        /**
         * Return recognized first name
         *
         * @return first name
         */
        @NonNull
        public String getFirstName() {
            return firstNameNativeGet(getNativeContext());
        }

        /**
         * Return recognized last name
         *
         * @return last name
         */
        @NonNull
        public String getLastName() {
            return lastNameNativeGet(getNativeContext());
        }

        @Override
        public void destruct(long nativeContext) {
            // Releases a native result through the Result's own nativeDestruct, which is separate
            // from the recognizer's destructor of the same name.
            nativeDestruct(nativeContext);
        }

        @NonNull
        @Override
        public Result clone() {
            // Wraps the handle from nativeCopy in a new Result, so the clone reads from that
            // handle instead of the original's.
            return new Result(nativeCopy(getNativeContext()));
        }

        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] bytes) {
            nativeDeserialize(getNativeContext(), bytes);
        }

        @NonNull
        @Override
        public String toString() {
            // The text comes from StringTable under a fixed key, and no native result field is
            // read.
            return StringTable.get(280);
        }

        /**
         * Public so that code outside this class can bind a Result to an existing native result
         * handle, as CREATOR and the recognizer's private constructors do here.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        /**
         * Static entry point to readFromParcel. The given Result must already have a native
         * object, which is why CREATOR constructs one before calling this.
         */
        public static void readParcelInto(Result result, Parcel in) {
            result.readFromParcel(in);
        }

        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                // The native result is constructed first, so the parcel data is read into an
                // object that already has a handle.
                Result r = new Result(nativeConstruct());
                readParcelInto(r, in);
                return r;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        // The flag lives only in native state, and shouldDetectGlare reads it back from there.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    /**
     * Not declared by any implemented interface. Like the last-name pair below, it writes straight
     * through to the native recognizer.
     */
    public void setExtractFirstName(boolean extractFirstName) {
        extractFirstNameNativeSet(getNativeContext(), extractFirstName);
    }

    public boolean shouldExtractFirstName() {
        return extractFirstNameNativeGet(getNativeContext());
    }

    public void setExtractLastName(boolean extractLastName) {
        extractLastNameNativeSet(getNativeContext(), extractLastName);
    }

    public boolean shouldExtractLastName() {
        return extractLastNameNativeGet(getNativeContext());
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
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // The range check runs before the native setter, so if checkDpiRange throws, native state
        // is left unchanged. The annotation declares 100 to 400 as the accepted range; for
        // example, 300 lies inside it.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors extensionFactors) {
        // The factors travel to native code as the float array from serializeToArray, and the
        // getter rebuilds them with createFromArray, so both methods must agree on the array
        // layout.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), extensionFactors.serializeToArray());
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Each call builds a new ImageExtensionFactors from the native array. To change the
        // factors, pass an object to setFullDocumentImageExtensionFactors.
        float[] factors = fullDocumentImageExtensionFactorsNativeGet(getNativeContext());
        return ImageExtensionFactors.createFromArray(factors);
    }

    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same order as the full-document DPI setter: the range check first, then the native
        // write.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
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
    public void setSignatureImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same order as the full-document DPI setter: the range check first, then the native
        // write.
        DpiOptionsUtils.checkDpiRange(dpi);
        signatureImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getSignatureImageDpi() {
        return signatureImageDpiNativeGet(getNativeContext());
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
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeSignatureImage(boolean encodeSignatureImage) {
        encodeSignatureImageNativeSet(getNativeContext(), encodeSignatureImage);
    }

    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    // Native functions (private)
    private static native boolean detectGlareNativeGet(long nativeContext);

    /**
     * Every option has a static native getter and setter that take the recognizer handle, and none
     * of them keeps a Java-side copy of the value.
     */
    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] ratios);

    private static native boolean returnFaceImageNativeGet(long nativeContext);

    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);

    private static native int faceImageDpiNativeGet(long nativeContext);

    private static native void faceImageDpiNativeSet(long nativeContext, int faceImageDpi);

    private static native boolean returnSignatureImageNativeGet(long nativeContext);

    private static native void returnSignatureImageNativeSet(long nativeContext, boolean returnSignatureImage);

    private static native int signatureImageDpiNativeGet(long nativeContext);

    private static native void signatureImageDpiNativeSet(long nativeContext, int signatureImageDpi);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encodeFaceImage);

    private static native boolean encodeSignatureImageNativeGet(long nativeContext);

    private static native void encodeSignatureImageNativeSet(long nativeContext, boolean encodeSignatureImage);

    /**
     * Takes this recognizer's own context and the source's result context, in that order, as
     * consumeResultFrom passes them.
     */
    private static native void nativeConsumeResult(long selfNativeContext, long sourceNativeContext);

    private static native boolean extractFirstNameNativeGet(long nativeContext);

    private static native void extractFirstNameNativeSet(long nativeContext, boolean extractFirstName);

    private static native boolean extractLastNameNativeGet(long nativeContext);

    private static native void extractLastNameNativeSet(long nativeContext, boolean extractLastName);

    /**
     * Shared by the public constructor and createNativeContext. The handle it returns is then held
     * by the superclass.
     */
    private static native long nativeConstruct();

    private static native long nativeCopy(long nativeContext);

    private static native void nativeDestruct(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, byte[] recognizer);

    private static native byte[] nativeSerialize(long nativeContext);

    // used by the parcelable mechanism
    public static long createNativeContext() {
        // Lets the parcel path create a native recognizer before the parcel is read, so the
        // private Parcel constructor receives a live handle.
        return nativeConstruct();
    }

    public static final Creator<ColombiaIdFrontRecognizer> CREATOR = new Creator<ColombiaIdFrontRecognizer>() {
        @Override
        public ColombiaIdFrontRecognizer createFromParcel(Parcel in) {
            // The native context is created first, then the constructor passes the parcel to the
            // superclass. Result.CREATOR uses the same order.
            return new ColombiaIdFrontRecognizer(in, createNativeContext());
        }

        @Override
        public ColombiaIdFrontRecognizer[] newArray(int size) {
            return new ColombiaIdFrontRecognizer[size];
        }
    };
}
