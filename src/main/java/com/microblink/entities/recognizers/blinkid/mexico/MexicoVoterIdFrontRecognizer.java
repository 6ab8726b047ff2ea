/*
 * Wraps a native recognizer object, reached through a long handle, for the front side of a Mexican
 * voter ID. Each setting and each result field lives in native memory and is read or written
 * through static native methods, so no value is cached on the Java side. The recognizer owns a
 * nested Result whose handle comes from the recognizer's own handle through
 * Entity.nativeGetNativeResultContext, so recognition output shows up in that Result. The static
 * initializer loads the native library before any native call can run. Parcel, clone and consume
 * paths each make or copy native objects first and only then bind Java wrappers to them.
 */
package com.microblink.entities.recognizers.blinkid.mexico;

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
 * Recognizer for Mexican voter id front side
 */
public final class MexicoVoterIdFrontRecognizer
        extends Recognizer<MexicoVoterIdFrontRecognizer.Result>
        implements GlareDetectorOptions,
        FaceImageOptions,
        FaceImageDpiOptions,
        EncodeFaceImageOptions,
        FullDocumentImageOptions,
        FullDocumentImageDpiOptions,
        FullDocumentImageExtensionOptions,
        EncodeFullDocumentImagesOptions,
        SignatureImageOptions,
        SignatureImageDpiOptions,
        EncodeSignatureImageOptions {

    /**
     * Mexican voter id front recognition result
     */
    public static final class Result extends Recognizer.Result
            implements FaceImageResult,
            EncodedFaceImageResult,
            FullDocumentImageResult,
            EncodedFullDocumentImageResult,
            SignatureImageResult,
            EncodedSignatureImageResult {

        /**
         * Rebuilds a Result from a Parcel in two steps: a fresh standalone native result is
         * allocated first, then the parcel data is written into it, so the native object must
         * exist before reading starts.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                // nativeConstruct gives this Result its own native object, unlike the recognizer
                // constructors, which bind Result to the result handle owned by a recognizer.
                Result res = new Result(nativeConstruct());
                populateFromParcel(res, in);
                return res;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * populates the result object with data from parcel
         */
        public static void populateFromParcel(Result result, Parcel in) {
            // Fills an already constructed Result through the inherited readFromParcel; the result
            // must already hold a live native handle, as CREATOR ensures.
            result.readFromParcel(in);
        }

        /**
         * ptr is the native result handle; the superclass keeps it and getNativeContext returns it
         * to every native getter below.
         */
        public Result(long ptr) {
            super(ptr);
        }

        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        @NonNull
        public String getFullName(){
            // Every getter queries native memory on each call, so the value tracks the latest
            // recognition or deserialization rather than a snapshot.
            return fullNameNativeGet(getNativeContext());
        }

        @NonNull
        public String getCurp(){
            return curpNativeGet(getNativeContext());
        }

        @NonNull
        public DateResult getDateOfBirth(){
            return dateOfBirthNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // The native getter returns a handle; zero means no image is present, so null is
            // returned, while a nonzero handle is wrapped into an Image, with this result passed
            // to the builder alongside it.
            long nativeContext = fullDocumentImageNativeGet(getNativeContext());
            if (nativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeContext, true, this);
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            // Unlike the Image getters, the encoded variants return the native byte array directly
            // and are annotated non-null.
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFaceImage() {
            // Same zero-check pattern as the full document image: a zero handle yields null,
            // otherwise the handle becomes an Image.
            long nativeContext = faceImageNativeGet(getNativeContext());
            if (nativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeContext, true, this);
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getSignatureImage() {
            // Same zero-check pattern again for the signature image handle.
            long nativeContext = signatureImageNativeGet(getNativeContext());
            if (nativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeContext, true, this);
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public byte[] getEncodedSignatureImage() {
            return encodedSignatureImageNativeGet(getNativeContext());
        }

        @NonNull
        public String getSex(){
            return sexNativeGet(getNativeContext());
        }

        @NonNull
        public String getAddress(){
            return addressNativeGet(getNativeContext());
        }

        /**
         * Still read straight from native despite being deprecated; removing the getter would
         * break callers that use it.
         */
        @Deprecated
        @NonNull
        public String getElectorKey(){
            return electorKeyNativeGet(getNativeContext());
        }

        /**
         * Deserializes the byte array into the object
         *
         * @param data serialized object (must not
         *             be null)
         */
        @Override
        public void deserialize(@NonNull byte[] data) {
            // Overwrites this result's native state in place with the decoded bytes; the Java
            // object and its handle stay the same.
            nativeDeserialize(getNativeContext(), data);
        }

        /**
         * Serializes this object and returns serialized data
         *
         * @return object as byte array
         */
        @Nullable
        @Override
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        /**
         * Creates a new copy of this object.
         */
        @Override
        public Result clone() {
            // nativeCopy makes a separate native result, so later changes to the clone do not
            // reach the original and each must be destructed on its own.
            return new Result(nativeCopy(getNativeContext()));
        }

        @Override
        public String toString() {
            // Returns one fixed StringTable entry for every instance, whatever the field values
            // are, so it cannot be used to tell results apart.
            return StringTable.get(30740);
        }

        private static native long nativeConstruct();

        private static native void nativeDeserialize(long nativeContext, byte[] serializedData);

        private static native byte[] nativeSerialize(long nativeContext);

        private static native long nativeCopy(long nativeContext);

        private static native void nativeDestruct(long nativeContext);

        private static native String fullNameNativeGet(long nativeContext);

        private static native String curpNativeGet(long nativeContext);

        private static native DateResult dateOfBirthNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        private static native long faceImageNativeGet(long nativeContext);

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        private static native long signatureImageNativeGet(long nativeContext);

        private static native byte[] encodedSignatureImageNativeGet(long nativeContext);

        private static native String sexNativeGet(long nativeContext);

        private static native String addressNativeGet(long nativeContext);

        private static native String electorKeyNativeGet(long nativeContext);
    }

    static {
        // Runs once when the class is loaded, before nativeConstruct or any other native method of
        // this class can be called.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * creates a new {@link MexicoVoterIdFrontRecognizer} instance
     */
    public MexicoVoterIdFrontRecognizer() {
        // Allocates a new native recognizer with default native settings and hands the handle to
        // the private constructor.
        this(nativeConstruct());
    }

    private MexicoVoterIdFrontRecognizer(long nativeContext) {
        // Result is bound to the result object owned by this recognizer's native context, so
        // output written by the recognizer is visible through getResult without copying.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private MexicoVoterIdFrontRecognizer(Parcel in, long nativeContext) {
        // Same binding as above, but the parcel is also passed to the superclass so it can restore
        // state into the freshly allocated native context.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), in);
    }

    @Override
    public void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    /**
     * Deserializes the byte array into the object
     *
     * @param data serialized object (must not be null)
     */
    @Override
    public void deserialize(@NonNull byte[] data) {
        nativeDeserialize(getNativeContext(), data);
    }

    /**
     * Serializes this object and returns serialized data
     *
     * @return object as byte array
     */
    @Nullable
    @Override
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    @Override
    public MexicoVoterIdFrontRecognizer clone() {
        // Copies the native recognizer together with its settings, then binds a new Result to the
        // copy's own result handle, so the two recognizers share no native state.
        return new MexicoVoterIdFrontRecognizer(nativeCopy(getNativeContext()));
    }

    public static final Parcelable.Creator<MexicoVoterIdFrontRecognizer> CREATOR = new Parcelable.Creator<MexicoVoterIdFrontRecognizer>() {
        @Override
        public MexicoVoterIdFrontRecognizer createFromParcel(Parcel in) {
            // A fresh native context is allocated before the parcel constructor runs, because
            // parcel data is restored into that context.
            return new MexicoVoterIdFrontRecognizer(in, createNativeContext());
        }

        @Override
        public MexicoVoterIdFrontRecognizer[] newArray(int size) {
            return new MexicoVoterIdFrontRecognizer[size];
        }
    };

    /**
     * Copies the recognition result from the origin to the clone.
     *
     * @param origin the original of which result will be copied
     * @see java.lang.Object#clone()
     */
    @Override
    public void consumeResultFrom(@NonNull Entity origin) {
        // Consuming from itself would copy a result onto its own storage, so it returns early
        // without a native call.
        if (this == origin) {
            return;
        }
        // Only another recognizer of this exact type has a compatible native result; any other
        // Entity raises IllegalArgumentException with a message taken from StringTable.
        if (!(origin instanceof MexicoVoterIdFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(11041));
        }
        // Passes the origin's result handle, not its recognizer handle, so native code copies the
        // recognition output into this recognizer's result.
        nativeConsumeResult(getNativeContext(), origin.getResult().getNativeContext());
    }

    /**
     * Creates native context of {@link MexicoVoterIdFrontRecognizer}.
     * <p>
     * ATTENTION: THIS METHOD IS USED INTERNALLY. YOU SHOULD NEVER CALL THIS METHOD DIRECTLY!
     *
     * @return native context
     */
    public static long createNativeContext() {
        // Same allocation as the public constructor, but returns only the raw handle; CREATOR uses
        // it before wrapping.
        return nativeConstruct();
    }

    @Override
    public void setDetectGlare(boolean enabled) {
        // Setters write straight to the native context, so changes take effect in native memory
        // right away and getters read the same value back.
        detectGlareNativeSet(getNativeContext(), enabled);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    public void setExtractFullName(boolean enabled) {
        // Controls whether the full name is extracted; Result.getFullName reads the field that
        // this flag governs.
        extractFullNameNativeSet(getNativeContext(), enabled);
    }

    public boolean shouldExtractFullName() {
        return extractFullNameNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFullDocumentImage(boolean enabled) {
        returnFullDocumentImageNativeSet(getNativeContext(), enabled);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // The range check runs before the native write, so a value it rejects never reaches
        // native; the annotation gives the accepted range as 100 to 400, so 300 is allowed and 50
        // is not.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public void setReturnFaceImage(boolean enabled) {
        returnFaceImageNativeSet(getNativeContext(), enabled);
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
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same validation order as the full document DPI: check first, then write to native.
        DpiOptionsUtils.checkDpiRange(dpi);
        faceImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public void setReturnSignatureImage(boolean enabled) {
        returnSignatureImageNativeSet(getNativeContext(), enabled);
    }

    @Override
    public boolean shouldReturnSignatureImage() {
        return returnSignatureImageNativeGet(getNativeContext());
    }

    @Override
    public int getSignatureImageDpi() {
        return signatureImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setSignatureImageDpi(@IntRange(from = 100, to = 400) int dpi) {
        // Same validation order again for the signature image DPI.
        DpiOptionsUtils.checkDpiRange(dpi);
        signatureImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public void setEncodeFullDocumentImage(boolean enabled) {
        // Encode flags are separate from the return flags; the encoded bytes are read through the
        // Result's getEncoded getters.
        encodeFullDocumentImageNativeSet(getNativeContext(), enabled);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFaceImage(boolean enabled) {
        encodeFaceImageNativeSet(getNativeContext(), enabled);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeSignatureImage(boolean enabled) {
        encodeSignatureImageNativeSet(getNativeContext(), enabled);
    }

    @Override
    public boolean shouldEncodeSignatureImage() {
        return encodeSignatureImageNativeGet(getNativeContext());
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Native code keeps the factors as a float array, which createFromArray turns back into an
        // ImageExtensionFactors each time the getter is called.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors imageExtensionFactors) {
        // The factors must be non-null; they are flattened with serializeToArray into the same
        // float array layout that the getter reads back.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), imageExtensionFactors.serializeToArray());
    }

    public void setExtractCurp(boolean enabled) {
        // Controls extraction of the field that Result.getCurp returns.
        extractCurpNativeSet(getNativeContext(), enabled);
    }

    public boolean shouldExtractCurp() {
        return extractCurpNativeGet(getNativeContext());
    }

    public void setExtractAddress(boolean enabled) {
        // Controls extraction of the field that Result.getAddress returns.
        extractAddressNativeSet(getNativeContext(), enabled);
    }

    public boolean shouldExtractAddress() {
        return extractAddressNativeGet(getNativeContext());
    }

    /**
     * Each native method below takes the recognizer handle from getNativeContext; the Result
     * declares its own methods that operate on the result handle instead.
     */
    private static native long nativeConstruct();

    private static native void nativeDeserialize(long nativeContext, byte[] serializedData);

    private static native byte[] nativeSerialize(long nativeContext);

    private static native long nativeCopy(long nativeContext);

    private static native void nativeDestruct(long nativeContext);

    /**
     * Takes this recognizer's handle and the origin's result handle, matching the call in
     * consumeResultFrom.
     */
    private static native void nativeConsumeResult(long nativeContext, long nativeResultContext);

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);

    private static native boolean extractFullNameNativeGet(long nativeContext);

    private static native void extractFullNameNativeSet(long nativeContext, boolean extractFullName);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int dpi);

    private static native boolean returnFaceImageNativeGet(long nativeContext);

    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);

    private static native int faceImageDpiNativeGet(long nativeContext);

    private static native void faceImageDpiNativeSet(long nativeContext, int dpi);

    private static native boolean returnSignatureImageNativeGet(long nativeContext);

    private static native void returnSignatureImageNativeSet(long nativeContext, boolean returnSignatureImage);

    private static native int signatureImageDpiNativeGet(long nativeContext);

    private static native void signatureImageDpiNativeSet(long nativeContext, int dpi);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);

    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encodeFaceImage);

    private static native boolean encodeSignatureImageNativeGet(long nativeContext);

    private static native void encodeSignatureImageNativeSet(long nativeContext, boolean encodeSignatureImage);

    /**
     * The float array layout must match what ImageExtensionFactors.createFromArray and
     * serializeToArray expect.
     */
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] factors);

    private static native boolean extractCurpNativeGet(long nativeContext);

    private static native void extractCurpNativeSet(long nativeContext, boolean extractCurp);

    private static native boolean extractAddressNativeGet(long nativeContext);

    private static native void extractAddressNativeSet(long nativeContext, boolean extractAddress);
}
