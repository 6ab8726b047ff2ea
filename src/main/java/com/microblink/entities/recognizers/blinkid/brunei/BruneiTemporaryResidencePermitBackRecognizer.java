/*
 * Wraps a native document recognizer and its result, each reached through a long native-context
 * handle that every getter and setter passes to a static native method. All settings live on the
 * native side: glare detection, returning or encoding the full-document image, DPI, extension
 * factors and three per-field extraction flags. The Java object keeps no copy of them. The nested
 * Result is built on the result context taken from the recognizer's own context, and it reads the
 * extracted fields, MRZ and images back from native code when asked. The static initializer loads
 * the native library before any native call, and both classes can be rebuilt from a Parcel through
 * their CREATOR fields.
 */
package com.microblink.entities.recognizers.blinkid.brunei;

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
import com.microblink.entities.recognizers.blinkid.mrtd.MrzResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.results.date.DateResult;

import ns.StringTable;

public final class BruneiTemporaryResidencePermitBackRecognizer extends Recognizer<BruneiTemporaryResidencePermitBackRecognizer.Result> implements GlareDetectorOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {

    /**
     * Holds only a native result handle, and each getter queries native code at call time instead
     * of caching a value in Java.
     */
    public static final class Result extends Recognizer.Result implements FullDocumentImageResult, EncodedFullDocumentImageResult {

        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                // A fresh native result context is created first so that fillFromParcel has a
                // native object to read into; this Result is not built from any recognizer's
                // context.
                Result result = new Result(Result.nativeConstruct());
                Result.fillFromParcel(result, in);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Each of these takes the result's native context. The image and MRZ getters return a
         * handle, and the methods below treat a handle of 0 as absent.
         */
        private static native String passportNumberNativeGet(long context);

        private static native String addressNativeGet(long context);

        private static native DateResult dateOfIssueNativeGet(long context);

        private static native long fullDocumentImageNativeGet(long context);

        private static native byte[] encodedFullDocumentImageNativeGet(long context);

        private static native long mrzResultNativeGet(long context);

        public Result(long nativeContext) {
            super(nativeContext);
        }

        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        private static native void nativeDestruct(long context);

        private static native long nativeConstruct();

        private static native byte[] nativeSerialize(long context);

        private static native void nativeDeserialize(long context, byte[] data);

        private static native long nativeCopy(long context);

        @NonNull
        public String getPassportNumber() {
            // Every field getter passes this Result's own native context, so a clone made by
            // nativeCopy answers from its own copy.
            return passportNumberNativeGet(this.getNativeContext());
        }

        @NonNull
        public String getAddress() {
            return addressNativeGet(this.getNativeContext());
        }

        @NonNull
        public DateResult getDateOfIssue() {
            return dateOfIssueNativeGet(this.getNativeContext());
        }

        @Nullable
        public MrzResult getMrzResult() {
            // A zero handle yields null. Otherwise the MrzResult is given this Result as its
            // second argument together with the handle.
            long mrzResultNativeContext = mrzResultNativeGet(this.getNativeContext());
            return mrzResultNativeContext != 0L ? new MrzResult(mrzResultNativeContext, this) : null;
        }

        @Override
        @Nullable
        public Image getFullDocumentImage() {
            long imageNativeContext = fullDocumentImageNativeGet(this.getNativeContext());
            // A zero handle means no image, and null is returned. Otherwise ImageBuilder receives
            // the handle, the true flag and this Result.
            return imageNativeContext != 0L ? ImageBuilder.buildImageFromNativeContext(imageNativeContext, true, this) : null;
        }

        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(this.getNativeContext());
        }

        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(this.getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            nativeDeserialize(this.getNativeContext(), data);
        }

        @Override
        public Result clone() {
            // The clone wraps the new handle returned by nativeCopy, so it does not share this
            // object's context.
            long nativeContext = nativeCopy(this.getNativeContext());
            return new Result(nativeContext);
        }

        @Override
        public String toString() {
            // Returns a fixed StringTable entry rather than any of the extracted values.
            return StringTable.get(12608);
        }

        public static void fillFromParcel(Result result, Parcel parcel) {
            // CREATOR calls this right after nativeConstruct, so the inherited readFromParcel
            // always has a native context to fill.
            result.readFromParcel(parcel);
        }

    }

    /**
     * Public access to nativeConstruct, used by the recognizer's CREATOR to get a context before
     * the Parcel constructor runs.
     */
    public static long createNativeContext() {
        return nativeConstruct();
    }

    private static native long nativeConstruct();

    private static native byte[] nativeSerialize(long context);

    private static native void nativeDeserialize(long context, byte[] data);

    private static native void nativeDestruct(long context);

    private static native long nativeCopy(long context);

    private static native void nativeConsumeResult(long context, long resultContext);

    private static native boolean encodeFullDocumentImageNativeGet(long context);

    private static native void encodeFullDocumentImageNativeSet(long context, boolean value);

    private static native boolean returnFullDocumentImageNativeGet(long context);

    private static native void returnFullDocumentImageNativeSet(long context, boolean value);

    private static native int fullDocumentImageDpiNativeGet(long context);

    private static native void fullDocumentImageDpiNativeSet(long context, int value);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long context);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long context, float[] value);

    private static native boolean detectGlareNativeGet(long context);

    private static native void detectGlareNativeSet(long context, boolean value);

    private static native boolean extractPassportNumberNativeGet(long context);
    private static native boolean extractAddressNativeGet(long context);
    private static native boolean extractDateOfIssueNativeGet(long context);

    private static native void extractPassportNumberNativeSet(long context, boolean value);
    private static native void extractAddressNativeSet(long context, boolean value);
    private static native void extractDateOfIssueNativeSet(long context, boolean value);

    private BruneiTemporaryResidencePermitBackRecognizer(long nativeContext) {
        // The Result is built on the result context that Entity.nativeGetNativeResultContext
        // derives from this recognizer's context, so getResult reads this recognizer's native
        // result.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    public BruneiTemporaryResidencePermitBackRecognizer() {
        // Makes a new native context and hands it to the private constructor, which also binds the
        // Result.
        this(nativeConstruct());
    }

    @Override
    public void consumeResultFrom(@NonNull Entity sourceRecognizer) {
        // Consuming from itself does nothing. Any other type throws IllegalArgumentException. A
        // matching recognizer passes its result context to nativeConsumeResult together with this
        // recognizer's context.
        if (this != sourceRecognizer) {
            if (!(sourceRecognizer instanceof BruneiTemporaryResidencePermitBackRecognizer)) {
                throw new IllegalArgumentException(StringTable.get(9566));
            } else {
                nativeConsumeResult(this.getNativeContext(), sourceRecognizer.getResult().getNativeContext());
            }
        }
    }

    @Override
    public void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    @Override
    @Nullable
    public byte[] serialize() {
        return nativeSerialize(this.getNativeContext());
    }

    @Override
    public void deserialize(@NonNull byte[] data) {
        nativeDeserialize(this.getNativeContext(), data);
    }

    @Override
    public BruneiTemporaryResidencePermitBackRecognizer clone() {
        // The copy gets its own native context from nativeCopy and, through the private
        // constructor, its own Result bound to that context.
        long nativeContext = nativeCopy(this.getNativeContext());
        return new BruneiTemporaryResidencePermitBackRecognizer(nativeContext);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(this.getNativeContext());
    }

    @Override
    public void setEncodeFullDocumentImage(boolean returnEncodedFullDocumentImage) {
        encodeFullDocumentImageNativeSet(this.getNativeContext(), returnEncodedFullDocumentImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(this.getNativeContext());
    }

    @Override
    public void setReturnFullDocumentImage(boolean returnImage) {
        returnFullDocumentImageNativeSet(this.getNativeContext(), returnImage);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(this.getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(
            from = 100L,
            to = 400L
    ) int dpi) {
        // The range check runs before the native set, so native code is reached only after
        // DpiOptionsUtils.checkDpiRange returns.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(this.getNativeContext(), dpi);
    }

    @Override
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Native code keeps the factors as a float array. createFromArray turns that array into
        // the object, and the setter below does the reverse with serializeToArray.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(this.getNativeContext()));
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors fullDocumentImageExtensionFactors) {
        fullDocumentImageExtensionFactorsNativeSet(this.getNativeContext(), fullDocumentImageExtensionFactors.serializeToArray());
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(this.getNativeContext());
    }

    @Override
    public void setDetectGlare(boolean value) {
        detectGlareNativeSet(this.getNativeContext(), value);
    }

    /**
     * Each extraction flag maps to its own native get/set pair on this recognizer's context. No
     * value is held in Java, so clones and parcels carry the flags only through native state.
     */
    public boolean shouldExtractPassportNumber() {
        return extractPassportNumberNativeGet(this.getNativeContext());
    }

    public void setExtractPassportNumber(boolean value) {
        extractPassportNumberNativeSet(this.getNativeContext(), value);
    }

    public boolean shouldExtractAddress() {
        return extractAddressNativeGet(this.getNativeContext());
    }

    public void setExtractAddress(boolean value) {
        extractAddressNativeSet(this.getNativeContext(), value);
    }

    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(this.getNativeContext());
    }

    public void setExtractDateOfIssue(boolean value) {
        extractDateOfIssueNativeSet(this.getNativeContext(), value);
    }

    // Makes sure the native library is loaded before any native method is called.
    static {
        NativeLibraryLoader.ensureLoaded();
    }

    public static final Parcelable.Creator<BruneiTemporaryResidencePermitBackRecognizer> CREATOR = new Parcelable.Creator<BruneiTemporaryResidencePermitBackRecognizer>() {
        @Override
        public BruneiTemporaryResidencePermitBackRecognizer createFromParcel(Parcel in) {
            // A new native context is created before the Parcel constructor, so the superclass
            // receives both that context and the Parcel.
            return new BruneiTemporaryResidencePermitBackRecognizer(in, BruneiTemporaryResidencePermitBackRecognizer.createNativeContext());
        }

        @Override
        public BruneiTemporaryResidencePermitBackRecognizer[] newArray(int size) {
            return new BruneiTemporaryResidencePermitBackRecognizer[size];
        }
    };

    private BruneiTemporaryResidencePermitBackRecognizer(Parcel in, long nativeContext) {
        // As with the no-argument constructor, the Result is bound to the result context of the
        // new native context, and the Parcel is passed on to Recognizer.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), in);
    }
}
