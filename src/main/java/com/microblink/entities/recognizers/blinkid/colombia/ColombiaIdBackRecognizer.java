/*
 * Provides the Java side of a native document recognizer, where every setting and result field
 * lives in native memory reached through a long context handle. Each public method forwards that
 * handle to a static native call, so the Java objects hold no copies of the data. A constructor
 * first obtains a native recognizer context and then wraps that recognizer's result context in a
 * nested Result, which is handed to the superclass. Result reads extracted text fields, a date, a
 * byte array and the document image on demand. Cloning, serialization, parceling and taking over
 * another instance's result all go through native handles.
 */
package com.microblink.entities.recognizers.blinkid.colombia;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkid.imageoptions.FullDocumentImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.DpiOptionsUtils;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FullDocumentImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeFullDocumentImagesOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.FullDocumentImageExtensionOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.ImageExtensionFactors;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedFullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.FullDocumentImageResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.results.date.DateResult;

import ns.StringTable;

public final class ColombiaIdBackRecognizer extends Recognizer<ColombiaIdBackRecognizer.Result> implements GlareDetectorOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {

    static {
        // The native library must be loaded before any native method in this class can be bound,
        // so this runs when the class is first initialized.
        NativeLibraryLoader.ensureLoaded();
    }

    @Override
    public void destruct(long nativeContext) {
        // Hands the handle to native destruction; the Java side keeps no other state of its own to
        // release.
        nativeDestruct(nativeContext);
    }

    public ColombiaIdBackRecognizer() {
        // nativeConstruct creates a new native recognizer, and the private constructor then
        // attaches a Result to its result context.
        this(nativeConstruct());
    }

    @Override
    public ColombiaIdBackRecognizer clone() {
        // The copy gets its own handle from nativeCopy, and through the private constructor a new
        // Result bound to that copy's result context.
        return new ColombiaIdBackRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void deserialize(@NonNull byte[] dataFromNativeSerialize) {
        // The bytes are expected in the form that serialize returns, and they are written into the
        // existing native context rather than into a new one.
        nativeDeserialize(getNativeContext(), dataFromNativeSerialize);
    }

    @Nullable
    @Override
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    private ColombiaIdBackRecognizer(long nativeContext) {
        // The Result wraps the result context owned by this native recognizer, so reading it
        // reflects whatever that recognizer last produced.
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)));
    }

    private ColombiaIdBackRecognizer(Parcel p, long nativeContext) {
        // Used by CREATOR, which passes a freshly constructed context, so the superclass can
        // restore state from the parcel on top of it.
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)), p);
    }

    /**
     * Result of the {@link ColombiaIdBackRecognizer}
     */
    public static final class Result extends com.microblink.entities.recognizers.Recognizer.Result implements FullDocumentImageResult, EncodedFullDocumentImageResult {

        /**
         * Unparcelling builds an empty native result first and only then reads the parcel into it,
         * because readFromParcel needs a live handle.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {

            @Override
            public Result createFromParcel(Parcel source) {
                Result result = new Result(Result.nativeConstruct());
                Result.readResultFromParcel(result, source);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        public static void readResultFromParcel(Result result, Parcel source) {
            result.readFromParcel(source);
        }

        public Result(long nativeContext) {
            super(nativeContext);
        }

        /**
         * Returns the first name field.
         */
        @NonNull
        public String getFirstName() {
            // This getter and the ones after it query native code on every call, with no caching,
            // so the values can change as the owning recognizer runs.
            return firstNameNativeGet(getNativeContext());
        }

        /**
         * Returns the last name field.
         */
        @NonNull
        public String getLastName() {
            return lastNameNativeGet(getNativeContext());
        }

        /**
         * Returns date of birth.
         */
        @NonNull
        public DateResult getBirthDate() {
            return birthDateNativeGet(getNativeContext());
        }

        /**
         * Returns identity document number.
         */
        @NonNull
        public String getDocumentNumber() {
            return documentNumberNativeGet(getNativeContext());
        }

        /**
         * Returns the sex field.
         */
        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        /**
         * Returns blood group
         *
         * @deprecated This field has been deprecated.
         */
        @Deprecated
        @NonNull
        public String getBloodGroup() {
            // Kept for compatibility and still read from native code, but marked deprecated.
            return bloodGroupNativeGet(getNativeContext());
        }

        /**
         * Returns the fingerprint field.
         */
        @NonNull
        public byte[] getFingerprint() {
            return fingerprintNativeGet(getNativeContext());
        }

        /**
         * Returns the image of the document with the customizable border around it, or null if there is none.
         */
        @Nullable
        @Override
        public Image getFullDocumentImage() {
            long imgCtx = fullDocumentImageNativeGet(getNativeContext());
            // A zero handle means no image is available, so null is returned instead of wrapping
            // an invalid context.
            if (imgCtx != 0) {
                return ImageBuilder.buildImageFromNativeContext(imgCtx, true, this);
            }
            return null;
        }

        /**
         * Returns an encoded image of the document with the customizable border around it.
         */
        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            // Unlike getFullDocumentImage, this is annotated non-null, so callers get an array
            // rather than null.
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        @Override
        public void deserialize(@NonNull byte[] dataFromNativeSerialize) {
            nativeDeserialize(getNativeContext(), dataFromNativeSerialize);
        }

        @Override
        public Result clone() {
            // The clone gets a new native handle from nativeCopy and is no longer tied to the
            // recognizer that produced the original.
            return new Result(nativeCopy(getNativeContext()));
        }

        @Nullable
        @Override
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        @Override
        public String toString() {
            // Returns a fixed entry from the string table instead of describing the field values.
            return StringTable.get(985);
        }

        private static native String firstNameNativeGet(long nativeContext);

        private static native String lastNameNativeGet(long nativeContext);

        private static native DateResult birthDateNativeGet(long nativeContext);

        private static native String documentNumberNativeGet(long nativeContext);

        private static native String sexNativeGet(long nativeContext);

        private static native String bloodGroupNativeGet(long nativeContext);

        private static native byte[] fingerprintNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        private static native long nativeConstruct();

        private static native long nativeCopy(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] dataFromNativeSerialize);

        private static native byte[] nativeSerialize(long nativeContext);

        private static native void nativeDestruct(long nativeContext);
    }

    /**
     * Whether recognizer should detect glare on document image. If true, results returned from the recognizer will contain detection result.
     *
     * @param detectGlare Value indicating whether glare should be detected or not
     */
    @Override
    public void setDetectGlare(boolean detectGlare) {
        // Only stores the flag in native settings; whether glare results show up depends on later
        // recognition.
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    /**
     * Returns true if recognizer is set to detect glare on document, false otherwise.
     *
     * @return Whether recognizer is set to detect glare on document.
     */
    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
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

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int fullDocumentImageDpi) {
        // The range check runs before the native setter, so an out-of-range value, such as 50 when
        // the annotation allows 100 to 400, reaches checkDpiRange before native settings are
        // touched.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors extensionFactors) {
        // The factors object is flattened to a float array for native code, and the getter below
        // rebuilds it from the array returned by native code.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), extensionFactors.serializeToArray());
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        float[] rawExtensionFactors = fullDocumentImageExtensionFactorsNativeGet(getNativeContext());
        // createFromArray must read the same array layout that serializeToArray writes, or the
        // factors would come back in the wrong order.
        return ImageExtensionFactors.createFromArray(rawExtensionFactors);
    }

    /**
     * Tells whether processing a full document image will allow the Quiet Zone to be null or not. Full document images are
     * returned by using {@link FullDocumentImageOptions#setReturnFullDocumentImage(boolean)}. The Quiet Zone is the empty bounds around
     * a document with the smallest value being 0, i.e. the data touches the image edge.
     *
     * @return true if the full document image is allowed to have a null Quiet Zone, otherwise false.
     */
    public boolean isNullQuietZoneAllowed() {
        // Reads the native flag directly; it only matters when full document images are returned.
        return nullQuietZoneAllowedNativeGet(getNativeContext());
    }

    /**
     * Sets whether the Quiet Zone of any side of the full document image may be null (0).
     *
     * @param allowNullQuietZone true to allow null Quiet Zones, false otherwise.
     */
    public void setNullQuietZoneAllowed(boolean allowNullQuietZone) {
        nullQuietZoneAllowedNativeSet(getNativeContext(), allowNullQuietZone);
    }

    /**
     * Get the value of scanUncertain parameter of the recognizer.
     *
     * @return The value of scanUncertain parameter.
     */
    public boolean isScanUncertain() {
        return scanUncertainNativeGet(getNativeContext());
    }

    /**
     * Sets the value of scanUncertain parameter of the recognizer.
     *
     * @param scanUncertain value of scanUncertain parameter.
     */
    public void setScanUncertain(boolean scanUncertain) {
        // Stores the flag in native settings; its effect is decided inside native recognition.
        scanUncertainNativeSet(getNativeContext(), scanUncertain);
    }

    @Override
    public void consumeResultFrom(@NonNull Entity otherEntity) {
        // Taking over its own result would mean copying a result onto itself, so it returns at
        // once.
        if (this == otherEntity) {
            return;
        }
        // Only another instance of this recognizer has a compatible native result, so any other
        // Entity type is rejected with an IllegalArgumentException.
        if(!(otherEntity instanceof ColombiaIdBackRecognizer)){
            throw new IllegalArgumentException(StringTable.get(33824));
        }
        // Passes the other recognizer's result handle, not its recognizer handle, so native code
        // works on that result and this recognizer.
        nativeConsumeResult(getNativeContext(), otherEntity.getResult().getNativeContext());
    }

    /**
     * Unparcelling a recognizer creates a new native context first, and then the parcel
     * constructor restores its state onto that context.
     */
    public static final Creator<ColombiaIdBackRecognizer> CREATOR = new Creator<ColombiaIdBackRecognizer>() {

        @Override
        public ColombiaIdBackRecognizer createFromParcel(Parcel source) {
            return new ColombiaIdBackRecognizer(source, createNativeContext());
        }

        @Override
        public ColombiaIdBackRecognizer[] newArray(int size) {
            return new ColombiaIdBackRecognizer[size];
        }
    };

    /**
     * Each get and set pair below reads or writes one native setting through the recognizer
     * handle, and all of them need a live context.
     */
    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] extensionFactors);

    private static native boolean nullQuietZoneAllowedNativeGet(long nativeContext);

    private static native void nullQuietZoneAllowedNativeSet(long nativeContext, boolean allowNullQuietZone);

    private static native boolean scanUncertainNativeGet(long nativeContext);

    private static native void scanUncertainNativeSet(long nativeContext, boolean scanUncertain);

    /**
     * Public access to nativeConstruct so CREATOR and other callers can obtain a new recognizer
     * handle.
     */
    public static long createNativeContext() {
        return nativeConstruct();
    }

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);

    private static native long nativeConstruct();

    /**
     * The second handle is the other recognizer's result context, as passed by consumeResultFrom.
     */
    private static native void nativeConsumeResult(long nativeContext, long nativeResultContextOfOtherRecognizer);

    private static native long nativeCopy(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, byte[] dataFromNativeSerialize);

    private static native byte[] nativeSerialize(long nativeContext);

    private static native void nativeDestruct(long nativeContext);
}
