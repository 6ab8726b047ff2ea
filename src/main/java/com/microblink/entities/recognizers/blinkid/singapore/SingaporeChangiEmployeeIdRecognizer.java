/*
 * Wraps a native employee-ID recognizer that is addressed only through a long handle, and forwards
 * every setting getter and setter straight to a native call on that handle. Each recognizer is
 * built around one native object, and its nested Result wraps the result handle obtained from that
 * same object, so reading the result reads what that native recognizer produced. Parcel restore,
 * cloning and the default constructor each create or copy a native object first, then wrap it. The
 * static initializer loads the native library before CREATOR exists, so no native call can run
 * before loading. Images in the result are built from native handles on each call, and a zero
 * handle yields null.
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
 * A recognizer that performs scanning of the Singapore Changi employee id document.
 * <p>
 * Extracted fields include name, company name, date of expiry and document number.
 */
public final class SingaporeChangiEmployeeIdRecognizer extends Recognizer<SingaporeChangiEmployeeIdRecognizer.Result> implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {

    /**
     * Assigned only inside the static block, after the native library is loaded, because
     * createFromParcel immediately calls into native code.
     */
    public static final Parcelable.Creator<SingaporeChangiEmployeeIdRecognizer> CREATOR;

    static {
        // make sure the native library is available before any native call
        NativeLibraryLoader.ensureLoaded();
        CREATOR = new Parcelable.Creator<SingaporeChangiEmployeeIdRecognizer>() {
            @Override
            public SingaporeChangiEmployeeIdRecognizer createFromParcel(Parcel parcel) {
                // A fresh native recognizer is constructed first, and the private constructor then
                // hands the parcel to the base class, which reads the saved state into it. Every
                // restored instance therefore owns its own native handle.
                return new SingaporeChangiEmployeeIdRecognizer(parcel, SingaporeChangiEmployeeIdRecognizer.constructNative());
            }

            @Override
            public SingaporeChangiEmployeeIdRecognizer[] newArray(int size) {
                return new SingaporeChangiEmployeeIdRecognizer[size];
            }
        };
    }

    /**
     * Holds no Java-side field values: every getter reads from the native result handle at call
     * time, so values are never cached and reflect the native state when called.
     */
    public static final class Result extends Recognizer.Result implements FaceImageResult, EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult {
        @Nullable
        @Override
        public byte[] serialize() {
            // Returns the native byte form of the result; deserialize feeds such bytes back into
            // the same native context.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            nativeDeserialize(getNativeContext(), data);
        }

        private static native byte[] nativeSerialize(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] data);

        private static native long nativeCopy(long nativeContext);

        @Override
        public Result clone() {
            // The native result is copied and the copy's handle is wrapped, so the clone does not
            // follow later changes to this result.
            return new Result(nativeCopy(getNativeContext()));
        }

        @Override
        public void destruct(long nativeContext) {
            // Frees the handle passed in rather than reading getNativeContext, so the caller
            // decides which native object is released.
            nativeDestruct(nativeContext);
        }

        private static native long nativeConstruct();

        private static native void nativeDestruct(long nativeContext);

        private static native DateResult dateOfExpiryNativeGet(long nativeContext);

        private static native String documentNumberNativeGet(long nativeContext);

        private static native String nameNativeGet(long nativeContext);

        private static native String companyNameNativeGet(long nativeContext);

        private static native long faceImageNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        /**
         * Creates a result backed by the given native context.
         * @param nativeContext pointer to native object.
         */
        public Result(long nativeContext) {
            // The base class keeps the handle that all native getters below are called with.
            super(nativeContext);
        }

        @NonNull
        public DateResult getDateOfExpiry() {
            // Read from native on every call; the annotation promises a non-null value.
            return dateOfExpiryNativeGet(getNativeContext());
        }

        @NonNull
        public String getDocumentNumber() {
            return documentNumberNativeGet(getNativeContext());
        }

        @NonNull
        public String getName() {
            return nameNativeGet(getNativeContext());
        }

        @NonNull
        public String getCompanyName() {
            return companyNameNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public Image getFaceImage() {
            // A zero handle means the native result holds no face image, which is returned as
            // null. Otherwise an Image is built around the handle, with this result passed along
            // with it.
            final long nativeContext = faceImageNativeGet(getNativeContext());
            if (nativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeContext, true, Result.this);
            } else {
                return null;
            }
        }

        @Override
        @Nullable
        public Image getFullDocumentImage() {
            // Same pattern as the face image: zero gives null, and any other handle is wrapped
            // together with this result.
            final long nativeContext = fullDocumentImageNativeGet(getNativeContext());
            if (nativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeContext, true, Result.this);
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // The bytes come straight from native on each call; the annotation promises a non-null
            // array.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Override
        public String toString() {
            // Returns a fixed string-table entry and includes none of the extracted field values.
            return StringTable.get(13811);
        }

        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {

            @Override
            public Result createFromParcel(Parcel in) {
                // A new empty native result is constructed before the parcel is read, so
                // fillFromParcel always writes into an owned handle.
                Result result = new Result(nativeConstruct());
                fillFromParcel(result, in);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Delegates to the base class's readFromParcel. Being public and static, it lets callers
         * refill an existing Result as well as a newly built one.
         */
        public static void fillFromParcel(Result result, Parcel parcel) {
            result.readFromParcel(parcel);
        }
    }

    /**
     * Constructs a new native recognizer.
     * @return pointer to the created native object.
     */
    public static long constructNative() {
        // Exposes the private nativeConstruct so the static CREATOR can obtain a handle without an
        // instance.
        return nativeConstruct();
    }

    private static native long nativeConstruct();

    private static native void nativeDeserialize(long nativeContext, byte[] data);

    private static native byte[] nativeSerialize(long nativeContext);

    private static native long nativeCopy(long nativeContext);

    private static native void nativeDestruct(long nativeContext);

    /**
     * Takes this recognizer's handle and the result handle of the recognizer being consumed, not
     * its recognizer handle.
     */
    private static native void nativeConsumeResult(long nativeContext, long consumedNativeContext);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] factors);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int value);

    private static native int faceImageDpiNativeGet(long nativeContext);

    private static native void faceImageDpiNativeSet(long nativeContext, int value);

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean value);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean value);

    private static native boolean returnFaceImageNativeGet(long nativeContext);

    private static native void returnFaceImageNativeSet(long nativeContext, boolean value);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean value);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void encodeFaceImageNativeSet(long nativeContext, boolean value);

    private static native boolean extractDateOfExpiryNativeGet(long nativeContext);

    private static native void extractDateOfExpiryNativeSet(long nativeContext, boolean value);

    private static native boolean extractNameNativeGet(long nativeContext);

    private static native void extractNameNativeSet(long nativeContext, boolean value);

    private static native boolean extractCompanyNameNativeGet(long nativeContext);

    private static native void extractCompanyNameNativeSet(long nativeContext, boolean value);

    /**
     * Creates the recognizer around an existing native object.
     * @param nativeContext pointer to native object.
     */
    private SingaporeChangiEmployeeIdRecognizer(long nativeContext) {
        // The Result is bound to the result handle derived from this recognizer's native object,
        // so each recognizer and its result share one native source.
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)));
    }

    /**
     * Creates the recognizer around an existing native object and reads its state from the Parcel.
     * @param parcel parcel from which entity is read.
     * @param nativeContext pointer to native object.
     */
    private SingaporeChangiEmployeeIdRecognizer(Parcel parcel, long nativeContext) {
        // The parcel goes to the base constructor, which restores state into the already created
        // native object.
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)), parcel);
    }

    @Override
    public SingaporeChangiEmployeeIdRecognizer clone() {
        // The native recognizer is copied, and the private constructor wraps the copy together
        // with a Result over the copy's own result handle.
        return new SingaporeChangiEmployeeIdRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void destruct(long nativeContext) {
        // Releases the given recognizer handle through the class's own native destructor.
        nativeDestruct(nativeContext);
    }

    /**
     * Default constructor for SingaporeChangiEmployeeIdRecognizer with default settings.
     */
    public SingaporeChangiEmployeeIdRecognizer() {
        // Builds a new native object with default settings and delegates to the handle
        // constructor.
        this(nativeConstruct());
    }

    @Override
    public void deserialize(@NonNull byte[] data) {
        nativeDeserialize(getNativeContext(), data);
    }

    @Override
    @Nullable
    public byte[] serialize() {
        // Returns the recognizer's native byte form; nothing is gathered on the Java side.
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void consumeResultFrom(@NonNull Entity consumedEntity) {
        // Consuming from itself is a no-op, so the native call never receives a result handle
        // belonging to the same recognizer.
        if (this == consumedEntity) {
            return;
        }
        // Any other entity type is rejected with IllegalArgumentException, whose message comes
        // from the string table.
        if (!(consumedEntity instanceof SingaporeChangiEmployeeIdRecognizer)) {

            throw new IllegalArgumentException(StringTable.get(14013));
        }
        // The native layer copies from the other recognizer's result handle into this recognizer's
        // native state.
        nativeConsumeResult(getNativeContext(), consumedEntity.getResult().getNativeContext());
    }

    /**
     * Gets the extension factors of the full document image.
     *
     * @return The image extension factors for the full document image.
     */
    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // The factors travel as a float array; createFromArray here and serializeToArray in the
        // setter convert between that array and ImageExtensionFactors.
        final float[] factorsArray = fullDocumentImageExtensionFactorsNativeGet(getNativeContext());
        return ImageExtensionFactors.createFromArray(factorsArray);
    }

    /**
     * Sets the extension factors of the full document image.
     *
     * @param extensionFactors The {@link ImageExtensionFactors} struct describing the image extension.
     */
    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors extensionFactors) {
        // Stored directly in native state; no copy of extensionFactors is kept in Java.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), extensionFactors.serializeToArray());
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    /**
     * Sets the DPI of returned full document image when this feature is enabled.
     *
     * DPI must be in [100,400] range.
     * @param dpi the DPI of the returned image
     */
    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // The value is checked with DpiOptionsUtils.checkDpiRange before the native setter runs;
        // the annotation documents the accepted range as 100 to 400.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    /**
     * Sets the DPI of returned face image when this feature is enabled.
     *
     * DPI must be in [100,400] range.
     * @param dpi the DPI of the returned image
     */
    @Override
    public void setFaceImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // Checked with the same DpiOptionsUtils.checkDpiRange call as the full document DPI before
        // it reaches native state.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public boolean shouldDetectGlare() {
        // Settings exist only in native state, so each getter re-reads the value written by the
        // matching setter.
        return detectGlareNativeGet(getNativeContext());
    }

    /**
     * Sets whether glare detection is enabled.
     *
     * @param detectGlare set to true to enable detecting the glare
     */
    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Writes straight through to native state; nothing is stored on the Java object.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Sets whether to return the full image of the document in the Result
     *
     * @param returnFullDocumentImage set to true to enable returning the full document image
     */
    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    /**
     * Sets whether to return the image of the face on the document in the Result
     *
     * @param returnFaceImage set to true to enable returning the face image
     */
    @Override
    public void setReturnFaceImage(boolean returnFaceImage) {
        // Like the other setters, this only flips a native flag on this recognizer's handle.
        returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Sets whether to encode the full image of the document in the Result
     *
     * @param encodeFullDocumentImage set to true to enable encoding of the full document image
     */
    @Override
    public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
        encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    /**
     * Sets whether to encode the face image of the document in the Result
     *
     * @param encodeFaceImage set to true to enable encoding of the face image
     */
    @Override
    public void setEncodeFaceImage(boolean encodeFaceImage) {
        encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
    }

    /**
     * Read from native on each call, like the other settings.
     */
    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    /**
     * Sets whether to extract the date of expiry from the document
     *
     * @param extractDateOfExpiry set to true to enable extracting the date of expiry
     */
    public void setExtractDateOfExpiry(boolean extractDateOfExpiry) {
        // Stored only in native state, so getters report it immediately after this call.
        extractDateOfExpiryNativeSet(getNativeContext(), extractDateOfExpiry);
    }

    public boolean shouldExtractName() {
        return extractNameNativeGet(getNativeContext());
    }

    /**
     * Sets whether to extract the name from the document
     *
     * @param extractName set to true to enable extracting the name
     */
    public void setExtractName(boolean extractName) {
        // Writes the name-extraction flag to native state on this recognizer's handle.
        extractNameNativeSet(getNativeContext(), extractName);
    }

    public boolean shouldExtractCompanyName() {
        return extractCompanyNameNativeGet(getNativeContext());
    }

    /**
     * Sets whether to extract the Company name from the document
     *
     * @param extractCompanyName set to true to enable extracting the Company name
     */
    public void setExtractCompanyName(boolean extractCompanyName) {
        // Writes the company-name extraction flag directly to native state, with no Java-side
        // copy.
        extractCompanyNameNativeSet(getNativeContext(), extractCompanyName);
    }
}
