/*
 * Wraps a native recognizer for the front of a Swiss ID. All settings and results live in native
 * memory reached through a long handle, and each getter or setter passes that handle to a matching
 * static native method. A recognizer's Result is built from a result handle taken from the
 * recognizer's own context, so the two stay tied together. Cloning, parceling and settings
 * serialization go through native copy, construct and serialize calls rather than Java fields.
 * Result turns native image handles into Image objects, with a zero handle meaning no image, and
 * the static initializer loads the native library.
 */
package com.microblink.entities.recognizers.blinkid.switzerland;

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
 * <p>
 * Recognizer that performs OCR of Swiss ID front side.
 * </p>
 *
 */
public final class SwitzerlandIdFrontRecognizer extends Recognizer<SwitzerlandIdFrontRecognizer.Result>
        implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions,
        FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions,
        EncodeFullDocumentImagesOptions, SignatureImageOptions, SignatureImageDpiOptions, EncodeSignatureImageOptions {
    /**
     * Creates native context and returns its pointer.
     *
     * @return pointer to the native context
     */
    public static long createNativeContext() {
        // Public entry point to the private nativeConstruct, used by the parcel CREATOR so each
        // unparceled recognizer gets a newly allocated handle.
        return nativeConstruct();
    }

    private static native long nativeConstruct();

    @Override
    public void destruct(long nativeContext) {
        // Inside the recognizer this resolves to the outer nativeDestruct, which is separate from
        // the Result's own nativeDestruct of the same signature.
        nativeDestruct(nativeContext);
    }

    private SwitzerlandIdFrontRecognizer(long nativeContext) {
        // The Result does not get its own context here: it wraps whatever handle
        // Entity.nativeGetNativeResultContext returns for this recognizer's context, so the Result
        // reads the recognizer's native state.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    public SwitzerlandIdFrontRecognizer() {
        // Each public construction calls nativeConstruct once, so two recognizers built this way
        // never share a handle.
        this(nativeConstruct());
    }

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        // Consuming from itself is a no-op, which skips a native call that would pass the same
        // context as both source and target.
        if (this != anotherEntity) {
            if (!(anotherEntity instanceof SwitzerlandIdFrontRecognizer)) {
                // Any other Entity type is rejected before native code sees its handle; the
                // exception message comes from StringTable rather than a literal.
                throw new IllegalArgumentException(StringTable.getString(1836));
            }
            // The native call receives this recognizer's settings context and the other
            // recognizer's result context, not the other's settings context.
            nativeConsumeResult(getNativeContext(), anotherEntity.getResult().getNativeContext());
        }
    }

    private SwitzerlandIdFrontRecognizer(long nativeContext, Parcel in) {
        // The superclass constructor that takes the parcel receives the new context and reads the
        // parcel's remaining contents.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), in);
    }

    public static final Parcelable.Creator<SwitzerlandIdFrontRecognizer> CREATOR = new Creator<SwitzerlandIdFrontRecognizer>() {
        @Override
        public SwitzerlandIdFrontRecognizer createFromParcel(Parcel source) {
            // A fresh native context is always created before reading the parcel, so the
            // unparceled recognizer never reuses the sender's handle.
            return new SwitzerlandIdFrontRecognizer(createNativeContext(), source);
        }

        @Override
        public SwitzerlandIdFrontRecognizer[] newArray(int size) {
            return new SwitzerlandIdFrontRecognizer[size];
        }
    };

    @Override
    public SwitzerlandIdFrontRecognizer clone() {
        // The clone wraps the handle returned by nativeCopy, and its constructor derives a new
        // Result from that handle, so the clone does not share the original's Result object.
        long nativeContext = nativeCopy(getNativeContext());
        return new SwitzerlandIdFrontRecognizer(nativeContext);
    }

    @Override
    @Nullable
    public byte[] serialize() {
        // Annotated nullable, so callers must handle a null byte array.
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void deserialize(@NonNull byte[] byteData) {
        // byteData is expected to be output of serializeSettings; it is written into the existing
        // context rather than creating a new one.
        nativeDeserialize(getNativeContext(), byteData);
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
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Validation runs before the native setter, so any value checkDpiRange rejects is never
        // stored; the annotation gives the accepted range as 100 to 400.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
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
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Native code returns the factors as a flat float array, which createFromArray turns back
        // into an object; the setter below uses serializeToArray, so both sides rely on the same
        // array layout.
        float[] ef = fullDocumentImageExtensionFactorsNativeGet(getNativeContext());
        return ImageExtensionFactors.createFromArray(ef);
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // A null factors argument throws NullPointerException here, before any native call.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same check-then-set order as the face image DPI setter.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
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
    public boolean shouldReturnSignatureImage() {
        return returnSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setReturnSignatureImage(boolean returnSignatureImage) {
        returnSignatureImageNativeSet(getNativeContext(), returnSignatureImage);
    }

    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeSignatureImage(boolean encodeSignatureImage) {
        encodeSignatureImageNativeSet(getNativeContext(), encodeSignatureImage);
    }

    @Override
    public int getSignatureImageDpi() {
        return signatureImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setSignatureImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same check-then-set order as the other DPI setters.
        DpiOptionsUtils.checkDpiRange(dpi);
        signatureImageDpiNativeSet(getNativeContext(), dpi);
    }

    /**
     * These surname and given name toggles belong to this recognizer alone and are not part of any
     * implemented options interface.
     */
    public boolean shouldExtractSurname() {
        return extractSurnameNativeGet(getNativeContext());
    }

    public void setExtractSurname(boolean extractSurname) {
        extractSurnameNativeSet(getNativeContext(), extractSurname);
    }

    public boolean shouldExtractGivenName() {
        return extractGivenNameNativeGet(getNativeContext());
    }

    public void setExtractGivenName(boolean extractGivenName) {
        extractGivenNameNativeSet(getNativeContext(), extractGivenName);
    }

    /**
     * Result of {@link SwitzerlandIdFrontRecognizer}.
     */
    public static final class Result extends Recognizer.Result implements FaceImageResult,
            EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult, SignatureImageResult,
            EncodedSignatureImageResult {
        /**
         * Unlike the recognizer's constructor, this builds the Result on its own context from
         * Result.nativeConstruct, not one linked to a recognizer, and then reads the parcel into
         * it.
         */
        public static final Parcelable.Creator<SwitzerlandIdFrontRecognizer.Result> CREATOR = new Creator<SwitzerlandIdFrontRecognizer.Result>() {
            @Override
            public SwitzerlandIdFrontRecognizer.Result createFromParcel(Parcel source) {
                Result result = new Result(nativeConstruct());
                Result.fillFromParcel(result, source);
                return result;
            }

            @Override
            public SwitzerlandIdFrontRecognizer.Result[] newArray(int size) {
                return new SwitzerlandIdFrontRecognizer.Result[size];
            }
        };

        public static void fillFromParcel(Result result, Parcel source) {
            // Delegates to the base class's readFromParcel; the result must already hold a valid
            // native context.
            result.readFromParcel(source);
        }

        public Result(long nativeContext) {
            super(nativeContext);
        }

        @Override
        public void destruct(long nativeContext) {
            // Unqualified nativeDestruct here resolves to Result's own static method, because a
            // member of the nested class hides the outer class's method of the same name.
            nativeDestruct(nativeContext);
        }

        @Override
        public SwitzerlandIdFrontRecognizer.Result clone() {
            // Uses Result's nativeCopy, so the clone holds its own result handle rather than one
            // tied to a recognizer.
            long nativeContext = nativeCopy(getNativeContext());
            return new SwitzerlandIdFrontRecognizer.Result(nativeContext);
        }

        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] byteData) {
            nativeDeserialize(getNativeContext(), byteData);
        }

        /**
         * Gets the date of birth element.
         *
         * @return date of birth element.
         */
        @NonNull
        public DateResult getDateOfBirth() {
            // The native method returns the DateResult object directly rather than a handle, and
            // the getter is annotated non-null.
            return dateOfBirthNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public Image getFaceImage() {
            long nativeImageContext = faceImageNativeGet(getNativeContext());
            // A zero handle means the native result holds no face image, so the getter returns
            // null instead of building an Image; this can happen when face image return is turned
            // off in the recognizer.
            if (nativeImageContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeImageContext, true, this);
            } else {
                return null;
            }
        }

        @Override
        @NonNull
        public byte[] getEncodedFaceImage() {
            // Annotated non-null, so an absent encoded image is not reported as null; callers must
            // test the array's contents rather than its reference.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public Image getFullDocumentImage() {
            long nativeImageContext = fullDocumentImageNativeGet(getNativeContext());
            // Same zero-handle test as the face image: zero gives null.
            if (nativeImageContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeImageContext, true, this);
            } else {
                return null;
            }
        }

        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public Image getSignatureImage() {
            long nativeImageContext = signatureImageNativeGet(getNativeContext());
            // Same zero-handle test as the other image getters.
            if (nativeImageContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeImageContext, true, this);
            } else {
                return null;
            }
        }

        @Override
        @NonNull
        public byte[] getEncodedSignatureImage() {
            return encodedSignatureImageNativeGet(getNativeContext());
        }

        @NonNull
        public String getGivenName() {
            return givenNameNativeGet(getNativeContext());
        }

        @NonNull
        public String getSurname() {
            return surnameNativeGet(getNativeContext());
        }

        @Override
        public String toString() {
            // Returns a fixed StringTable entry, not the extracted field values.
            return StringTable.getString(25216);
        }

        /**
         * These static natives take the result handle; they share names with the recognizer's
         * natives but are distinct methods.
         */
        private static native long nativeConstruct();

        private static native void nativeDestruct(long nativeContext);

        private static native long nativeCopy(long nativeContext);

        private static native byte[] nativeSerialize(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] byteData);

        private static native long faceImageNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native long signatureImageNativeGet(long nativeContext);

        private static native DateResult dateOfBirthNativeGet(long nativeContext);

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedSignatureImageNativeGet(long nativeContext);

        private static native String givenNameNativeGet(long nativeContext);

        private static native String surnameNativeGet(long nativeContext);
    }

    /**
     * The second argument is a result context, as passed by consumeResultFrom.
     */
    private static native void nativeConsumeResult(long nativeContext, long result);

    private static native void nativeDestruct(long nativeContext);

    private static native long nativeCopy(long nativeContext);

    private static native byte[] nativeSerialize(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, byte[] byteData);

    private static native boolean returnFaceImageNativeGet(long nativeContext);

    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);

    private static native int faceImageDpiNativeGet(long nativeContext);

    private static native void faceImageDpiNativeSet(long nativeContext, int faceImageDpi);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] factors);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encodeFaceImage);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);

    private static native boolean returnSignatureImageNativeGet(long nativeContext);

    private static native void returnSignatureImageNativeSet(long nativeContext, boolean returnSignatureImage);

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native boolean encodeSignatureImageNativeGet(long nativeContext);

    private static native void encodeSignatureImageNativeSet(long nativeContext, boolean encodeSignatureImage);

    private static native int signatureImageDpiNativeGet(long nativeContext);

    private static native void signatureImageDpiNativeSet(long nativeContext, int signatureImageDpi);

    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);

    private static native boolean extractSurnameNativeGet(long nativeContext);

    private static native void extractSurnameNativeSet(long nativeContext, boolean extractSurname);

    private static native boolean extractGivenNameNativeGet(long nativeContext);

    private static native void extractGivenNameNativeSet(long nativeContext, boolean extractGivenName);

    static {
        // Runs once when the class is initialized, before its constructors or static methods
        // execute, so the native library is loaded before the outer class calls any of its native
        // methods.
        NativeLibraryLoader.ensureLoaded();
    }
}
