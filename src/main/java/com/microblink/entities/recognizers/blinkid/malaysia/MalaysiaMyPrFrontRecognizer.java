/*
 * Wraps a native recognizer behind a Java API. Every setting and result field lives on the native
 * side and is reached through a long handle. Each Java getter or setter is a single pass-through
 * to a static native method, so the Java objects keep no copies of their own. The recognizer and
 * its nested Result each hold a separate handle, and each constructor pairs a recognizer handle
 * with a Result built from the result handle the native side reports for it. The native library
 * must be loaded before any native method runs, and the static initializer guarantees this at
 * class load.
 */
package com.microblink.entities.recognizers.blinkid.malaysia;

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

public final class MalaysiaMyPrFrontRecognizer extends Recognizer<MalaysiaMyPrFrontRecognizer.Result>
        implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions,
        FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions,
        EncodeFullDocumentImagesOptions {

    /**
     * Assigned inside the static block rather than inline, so it is set only after the native
     * library has been loaded; its createFromParcel calls a native method.
     */
    public static final Parcelable.Creator<MalaysiaMyPrFrontRecognizer> CREATOR;

    static {
        // Must come first in class initialization, because every native method of this class and
        // of Result depends on the loaded library.
        NativeLibraryLoader.ensureLoaded();
        CREATOR = new Parcelable.Creator<MalaysiaMyPrFrontRecognizer>() {
            @Override
            public MalaysiaMyPrFrontRecognizer createFromParcel(Parcel parcel) {
                // Parcel restore does not reuse any stored handle. It obtains a brand-new native
                // recognizer from createNativeContext and hands it to the superclass constructor
                // together with the parcel.
                return new MalaysiaMyPrFrontRecognizer(parcel, createNativeContext());
            }

            @Override
            public MalaysiaMyPrFrontRecognizer[] newArray(int i) {
                return new MalaysiaMyPrFrontRecognizer[i];
            }
        };
    }

    /**
     * Both private constructors ask the native recognizer for its result handle and wrap it in a
     * Result. The Result therefore reads the state that this recognizer's native object holds,
     * instead of owning an independent object.
     */
    private MalaysiaMyPrFrontRecognizer(long nativeContext) {
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)));
    }

    private MalaysiaMyPrFrontRecognizer(Parcel parcel, long nativeContext) {
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)), parcel);
    }

    /**
     * The public entry point: nativeConstruct supplies a fresh handle, and the delegated
     * constructor attaches the matching Result.
     */
    public MalaysiaMyPrFrontRecognizer() {
        this(nativeConstruct());
    }

    private static native long nativeConstruct();
    private static native void nativeConsumeResult(long nativeContext, long resultNativeContext);
    private static native byte[] nativeSerialize(long nativeContext);
    private static native void nativeDeserialize(long nativeContext, byte[] data);
    private static native long nativeCopy(long nativeContext);
    private static native void nativeDestruct(long nativeContext);
    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);
    private static native boolean detectGlareNativeGet(long nativeContext);
    private static native void returnFaceImageNativeSet(long nativeContext, boolean value);
    private static native boolean returnFaceImageNativeGet(long nativeContext);
    private static native void encodeFaceImageNativeSet(long nativeContext, boolean value);
    private static native boolean encodeFaceImageNativeGet(long nativeContext);
    private static native void faceImageDpiNativeSet(long nativeContext, int value);
    private static native int faceImageDpiNativeGet(long nativeContext);
    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean value);
    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean value);
    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int value);
    private static native int fullDocumentImageDpiNativeGet(long nativeContext);
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] values);
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);
    private static native void extractFullNameAndAddressNativeSet(long nativeContext, boolean value);
    private static native boolean extractFullNameAndAddressNativeGet(long nativeContext);
    private static native void extractReligionNativeSet(long nativeContext, boolean value);
    private static native boolean extractReligionNativeGet(long nativeContext);
    private static native void extractSexNativeSet(long nativeContext, boolean value);
    private static native boolean extractSexNativeGet(long nativeContext);

    /**
     * Returns a new native recognizer handle each time it is called; the parcel creator uses it so
     * that a restored recognizer never shares a handle with the recognizer that was written.
     */
    public static long createNativeContext() {
        return nativeConstruct();
    }

    @Override
    public void consumeResultFrom(@NonNull Entity fromEntity) {
        // Consuming from itself would pass this object's own result back into it, so the method
        // returns early and does nothing.
        if (this == fromEntity) {
            return;
        }
        // Only another instance of this exact class carries a result the native call can accept.
        // Any other entity type raises IllegalArgumentException, whose message is looked up from
        // StringTable.
        if (!(fromEntity instanceof MalaysiaMyPrFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(41275));
        }

        final long nativeContext = getNativeContext();

        // The native call receives this recognizer's handle and the source's result handle, not
        // the source recognizer's own handle.
        nativeConsumeResult(nativeContext, fromEntity.getResult().getNativeContext());
    }

    @Nullable
    @Override
    public byte[] serialize() {
        // The bytes come directly from native code, and the annotation allows null, so callers
        // must check the result before using it.
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void deserialize(@NonNull byte[] data) {
        // Overwrites the state of the existing native object in place; the handle stays the same.
        nativeDeserialize(getNativeContext(), data);
    }

    @Override
    public MalaysiaMyPrFrontRecognizer clone() {
        // Wraps the handle returned by nativeCopy in a new recognizer, and the private constructor
        // also gives the copy its own Result wrapper.
        return new MalaysiaMyPrFrontRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void destruct(long nativeContext) {
        // Frees the handle passed in as the argument, not necessarily the one getNativeContext
        // returns.
        nativeDestruct(nativeContext);
    }

    @Override
    public void setDetectGlare(boolean shouldDetectGlare) {
        // Glare detection is stored only natively; shouldDetectGlare reads the value back from the
        // same handle.
        detectGlareNativeSet(getNativeContext(), shouldDetectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFaceImage(boolean shouldReturnFaceImage) {
        // Face image flags and DPI follow the same pattern: set and get go straight to the native
        // handle, with no Java field in between.
        returnFaceImageNativeSet(getNativeContext(), shouldReturnFaceImage);
    }

    @Override
    public boolean shouldReturnFaceImage() {
        return returnFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFaceImage(boolean shouldEncodeFaceImage) {
        encodeFaceImageNativeSet(getNativeContext(), shouldEncodeFaceImage);
    }

    @Override
    public boolean shouldEncodeFaceImage() {
        return encodeFaceImageNativeGet(getNativeContext());
    }

    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int faceImageDpi) {
        // The DPI is validated by DpiOptionsUtils before the native setting is touched, so a value
        // the check rejects never reaches native code; the annotation documents 100 to 400.
        DpiOptionsUtils.checkDpiRange(faceImageDpi);
        faceImageDpiNativeSet(getNativeContext(), faceImageDpi);
    }

    @Override
    public int getFaceImageDpi() {
        return faceImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFullDocumentImage(boolean shouldReturnFullDocumentImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), shouldReturnFullDocumentImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setEncodeFullDocumentImage(boolean shouldEncodeFullDocumentImage) {
        encodeFullDocumentImageNativeSet(getNativeContext(), shouldEncodeFullDocumentImage);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int fullDocumentImageDpi) {
        // The same range check guards the full document DPI before it is stored natively.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors factors) {
        // The factors cross into native code as a flat float array produced by serializeToArray,
        // because the native side takes no Java object.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), factors.serializeToArray());
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Rebuilds the factors from the native float array on every call, so the returned object
        // is a new instance, not the one passed to the setter.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    /**
     * Toggles whether the full name and address fields are extracted; like the other flags it is
     * held only natively.
     */
    public void setExtractFullNameAndAddress(boolean shouldExtractFullNameAndAddress) {
        extractFullNameAndAddressNativeSet(getNativeContext(), shouldExtractFullNameAndAddress);
    }

    public boolean shouldExtractFullNameAndAddress()

    {
        return extractFullNameAndAddressNativeGet(getNativeContext());
    }

    /**
     * Religion extraction flag; its getter reads the stored value from the same native handle.
     */
    public void setExtractReligion(boolean shouldExtractReligion) {
        extractReligionNativeSet(getNativeContext(), shouldExtractReligion);
    }

    public boolean shouldExtractReligion()

    {
        return extractReligionNativeGet(getNativeContext());
    }

    /**
     * Sex extraction flag, stored and read natively in the same way as the other extraction flags.
     */
    public void setExtractSex(boolean shouldExtractSex) {
        extractSexNativeSet(getNativeContext(), shouldExtractSex);
    }

    public boolean shouldExtractSex()

    {
        return extractSexNativeGet(getNativeContext());
    }

    /**
     * Result of MalaysiaMyPrFrontRecognizer
     */
    public static final class Result extends Recognizer.Result implements FaceImageResult, EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult {

        /**
         * Restoring a Result first builds a fresh native result with nativeConstruct and then
         * fills it from the parcel, so the order of construction before reading matters.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel parcel) {
                Result result = new Result(Result.nativeConstruct());
                Result.initFromParcel(result, parcel);
                return result;
            }

            @Override
            public Result[] newArray(int i) {
                return new Result[i];
            }
        };

        /**
         * Delegates to the inherited readFromParcel; the creator above calls it only after the
         * handle exists.
         */
        public static void initFromParcel(Result result, Parcel parcel) {
            result.readFromParcel(parcel);
        }

        /**
         * Only stores the handle. Used by the recognizer constructors with the recognizer's result
         * handle, and by clone and parcel restore with a newly created one.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        private static native long nativeConstruct();

        private static native byte[] nativeSerialize(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] data);

        private static native long nativeCopy(long nativeContext);

        private static native void nativeDestruct(long nativeContext);

        @Override
        public void deserialize(@NonNull byte[] data) {
            nativeDeserialize(getNativeContext(), data);
        }

        @Override
        public Result clone() {
            // The copy gets its own handle from nativeCopy and is not tied to any recognizer.
            return new Result(nativeCopy(getNativeContext()));
        }

        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        @Nullable
        @Override
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        /**
         * Image getters return a native image handle, where 0 means no image.
         */
        private static native long faceImageNativeGet(long nativeContext);

        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        private static native String fullNameNativeGet(long nativeContext);

        private static native String fullAddressNativeGet(long nativeContext);

        private static native DateResult birthDateNativeGet(long nativeContext);

        private static native String streetNativeGet(long nativeContext);

        private static native String zipcodeNativeGet(long nativeContext);

        private static native String cityNativeGet(long nativeContext);

        private static native String nricNativeGet(long nativeContext);

        private static native String religionNativeGet(long nativeContext);

        private static native String sexNativeGet(long nativeContext);

        private static native String ownerStateNativeGet(long nativeContext);

        private static native String countryCodeNativeGet(long nativeContext);

        @Nullable
        @Override
        public Image getFaceImage() {
            // A zero handle yields null. Any other handle is wrapped by ImageBuilder, with this
            // result passed as the third argument.
            long img = faceImageNativeGet(getNativeContext());
            if (img != 0) {
                return ImageBuilder.buildImageFromNativeContext(img, true, this);
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            // Encoded images come back as a byte array straight from native code, annotated as
            // never null.
            return encodedFaceImageNativeGet(getNativeContext());
        }

        @Nullable
        @Override
        public Image getFullDocumentImage() {
            // Same zero-handle rule as the face image: 0 gives null, anything else is wrapped
            // through ImageBuilder.
            long img = fullDocumentImageNativeGet(getNativeContext());
            if (img != 0) {
                return ImageBuilder.buildImageFromNativeContext(img, true, this);
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @NonNull
        public String getFullName() {
            // Each text field is read from native code on every call; nothing is cached, so the
            // values reflect the current native state.
            return fullNameNativeGet(getNativeContext());
        }

        @NonNull
        public String getFullAddress() {
            return fullAddressNativeGet(getNativeContext());
        }

        @NonNull
        public DateResult getBirthDate() {
            // The birth date arrives as a DateResult object built by native code rather than as
            // text.
            return birthDateNativeGet(getNativeContext());
        }

        @NonNull
        public String getStreet() {
            return streetNativeGet(getNativeContext());
        }


        @NonNull
        public String getZipcode() {
            return zipcodeNativeGet(getNativeContext());
        }

        @NonNull
        public String getCity() {
            return cityNativeGet(getNativeContext());
        }

        @NonNull
        public String getNric() {
            return nricNativeGet(getNativeContext());
        }

        @NonNull
        public String getReligion() {
            return religionNativeGet(getNativeContext());
        }

        @NonNull
        public String getSex() {
            return sexNativeGet(getNativeContext());
        }

        @NonNull
        public String getOwnerState() {
            return ownerStateNativeGet(getNativeContext());
        }


        @NonNull
        public String getCountryCode() {
            return countryCodeNativeGet(getNativeContext());
        }

        @Override
        public String toString() {
            // Returns a fixed StringTable entry and includes none of the field values.
            return StringTable.get(33990);
        }
    }
}
