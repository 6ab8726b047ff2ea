/*
 * Wraps a native card-front recognizer: every setting and every extracted field lives in native
 * memory reached through a long handle, and the Java methods only pass that handle to static
 * native calls. Each recognizer owns a Result whose handle is read from the recognizer's own
 * context when it is built, so the settings changed here and the values the Result reports belong
 * to the same native state. Copies are made through clone, parcels or serialize and deserialize.
 * consumeResultFrom passes the result of another recognizer of the same type into this one's
 * native state. The native library is loaded once, in a static block, before any constructor or
 * CREATOR can call nativeConstruct.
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

public final class MalaysiaIkadFrontRecognizer extends Recognizer<MalaysiaIkadFrontRecognizer.Result> implements
        GlareDetectorOptions,
        FaceImageOptions,
        FaceImageDpiOptions,
        EncodeFaceImageOptions,
        FullDocumentImageOptions,
        FullDocumentImageDpiOptions,
        FullDocumentImageExtensionOptions,
        EncodeFullDocumentImagesOptions {

    // native code must be loaded before any native method is called
    static {
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Returns a handle to newly allocated native recognizer state. Every other native method here
     * takes such a handle as its first argument.
     */
    private static native long nativeConstruct();
    /**
     * Frees the native state behind a handle that came from nativeConstruct or nativeCopy.
     */
    private static native void nativeDestruct(long nativeContext);
    /**
     * Receives this recognizer's handle and the other entity's result handle. Only
     * consumeResultFrom calls it.
     */
    private static native void nativeConsumeResult(long nativeContext, long nativeResultContext);
    /**
     * Returns a new handle built from the given one. clone wraps it in a new recognizer.
     */
    private static native long nativeCopy(long nativeContext);

    /**
     * The byte form of the settings: nativeSerialize produces it and nativeDeserialize reads it
     * back into an existing handle.
     */
    private static native void nativeDeserialize(long nativeContext, @NonNull byte[] data);
    private static native byte[] nativeSerialize(long nativeContext);

    /**
     * Allocates fresh native state and delegates to the private handle constructor, which also
     * builds the Result.
     */
    public MalaysiaIkadFrontRecognizer() {
        this(nativeConstruct());
    }

    @Override
    public void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    /**
     * Overwrites the native settings in place from bytes that serialize produced. The handle and
     * the Result stay the same objects.
     */
    @Override
    public void deserialize(@NonNull byte[] data) {
        nativeDeserialize(getNativeContext(), data);
    }

    /**
     * The Result gets no allocation of its own. Its handle is read from this recognizer's context
     * through Entity.nativeGetNativeResultContext, so it points at the result that belongs to this
     * recognizer's native state.
     */
    private MalaysiaIkadFrontRecognizer(long nativeContext) {
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    /**
     * Used only by CREATOR. The native state is allocated before this runs, and the parcel then
     * goes to the base constructor to restore the rest.
     */
    private MalaysiaIkadFrontRecognizer(Parcel parcel, long nativeContext) {
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    /**
     * The copy gets a new native handle from nativeCopy. Going through the private constructor, it
     * also gets its own Result bound to that new handle rather than to this recognizer's.
     */
    @Override
    public MalaysiaIkadFrontRecognizer clone() {
        return new MalaysiaIkadFrontRecognizer(nativeCopy(getNativeContext()));
    }

    /**
     * Restores a recognizer in two steps: constructNative allocates the native state first, and
     * then the two-argument constructor reads the parcel into the new instance.
     */
    public static final Parcelable.Creator<MalaysiaIkadFrontRecognizer> CREATOR = new Parcelable.Creator<MalaysiaIkadFrontRecognizer>() {

        @Override
        public MalaysiaIkadFrontRecognizer createFromParcel(Parcel in) {
            return new MalaysiaIkadFrontRecognizer(in, constructNative());
        }

        @Override
        public MalaysiaIkadFrontRecognizer[] newArray(int size) {
            return new MalaysiaIkadFrontRecognizer[size];
        }
    };

    /**
     * Public so that the parcel path can allocate native state before the instance exists. Each
     * call allocates new state.
     */
    public static long constructNative() {
        return nativeConstruct();
    }

    /**
     * Nullable by its annotation. The bytes are meant for deserialize on a recognizer of this same
     * type.
     */
    @Override
    @Nullable
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    /**
     * Passing this same object returns early, because the source and the target would be the same
     * native result. Any other entity type is rejected with an IllegalArgumentException whose
     * message comes from StringTable. For example, a clone of this recognizer that has scanned a
     * card passes its Result handle, together with this recognizer's handle, to
     * nativeConsumeResult.
     */
    @Override
    public void consumeResultFrom(@NonNull Entity other) {
        if (this == other) {
            return;
        }
        // Only another MalaysiaIkadFrontRecognizer is accepted, so the native call always receives
        // a result handle of its own kind.
        if (!(other instanceof MalaysiaIkadFrontRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(20427));
        }
        // The second argument is the other entity's Result handle, not its recognizer handle.
        nativeConsumeResult(getNativeContext(), other.getResult().getNativeContext());
    }

    /**
     * Each field flag is a native get and set pair on the settings. The public should and set
     * methods below forward to these unchanged.
     */
    private static native boolean extractPassportNumberNativeGet(long nativeContext);
    private static native void extractPassportNumberNativeSet(long nativeContext, boolean extractPassportNumber);

    private static native boolean extractDateOfExpiryNativeGet(long nativeContext);
    private static native void extractDateOfExpiryNativeSet(long nativeContext, boolean extractDateOfExpiry);

    private static native boolean extractNameNativeGet(long nativeContext);
    private static native void extractNameNativeSet(long nativeContext, boolean extractName);

    private static native boolean extractAddressNativeGet(long nativeContext);
    private static native void extractAddressNativeSet(long nativeContext, boolean extractAddress);

    private static native boolean extractEmployerNativeGet(long nativeContext);
    private static native void extractEmployerNativeSet(long nativeContext, boolean extractEmployer);

    private static native boolean extractSectorNativeGet(long nativeContext);
    private static native void extractSectorNativeSet(long nativeContext, boolean extractSector);

    private static native boolean extractNationalityNativeGet(long nativeContext);
    private static native void extractNationalityNativeSet(long nativeContext, boolean extractNationality);

    private static native boolean extractGenderNativeGet(long nativeContext);
    private static native void extractGenderNativeSet(long nativeContext, boolean extractGender);

    private static native boolean extractFacultyAddressNativeGet(long nativeContext);
    private static native void extractFacultyAddressNativeSet(long nativeContext, boolean extractFacultyAddress);

    /**
     * The glare and image options from the implemented option interfaces follow the same get and
     * set pairing.
     */
    private static native boolean detectGlareNativeGet(long nativeContext);
    private static native void detectGlareNativeSet(long nativeContext, boolean shouldGlareDetect);

    private static native boolean returnFaceImageNativeGet(long nativeContext);
    private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);

    private static native boolean encodeFaceImageNativeGet(long nativeContext);
    private static native void encodeFaceImageNativeSet(long nativeContext, boolean encodeFaceImage);

    private static native int faceImageDpiNativeGet(long nativeContext);
    private static native void faceImageDpiNativeSet(long nativeContext, int dpi);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);
    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int dpi);

    /**
     * Extension factors cross the native boundary as a float array. ImageExtensionFactors converts
     * to and from that array.
     */
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] extensionFactors);

    /**
     * Read live from native state, so the result reflects any earlier setter call, deserialize or
     * parcel restore.
     */
    public boolean shouldExtractPassportNumber() {
        return extractPassportNumberNativeGet(getNativeContext());
    }

    /**
     * Changes the native settings at once. No Java-side copy of the flag is kept, which holds for
     * every setter in this class.
     */
    public void setExtractPassportNumber(boolean extractPassportNumber) {
        extractPassportNumberNativeSet(getNativeContext(), extractPassportNumber);
    }

    public boolean shouldExtractDateOfExpiry() {
        return extractDateOfExpiryNativeGet(getNativeContext());
    }

    public void setExtractDateOfExpiry(boolean extractDateOfExpiry) {
        extractDateOfExpiryNativeSet(getNativeContext(), extractDateOfExpiry);
    }

    public boolean shouldExtractName() {
        return extractNameNativeGet(getNativeContext());
    }

    public void setExtractName(boolean extractName) {
        extractNameNativeSet(getNativeContext(), extractName);
    }

    public boolean shouldExtractAddress() {
        return extractAddressNativeGet(getNativeContext());
    }

    public void setExtractAddress(boolean extractAddress) {
        extractAddressNativeSet(getNativeContext(), extractAddress);
    }

    public boolean shouldExtractEmployer() {
        return extractEmployerNativeGet(getNativeContext());
    }

    public void setExtractEmployer(boolean extractEmployer) {
        extractEmployerNativeSet(getNativeContext(), extractEmployer);
    }

    public boolean shouldExtractSector() {
        return extractSectorNativeGet(getNativeContext());
    }

    public void setExtractSector(boolean extractSector) {
        extractSectorNativeSet(getNativeContext(), extractSector);
    }

    public boolean shouldExtractNationality() {
        return extractNationalityNativeGet(getNativeContext());
    }

    public void setExtractNationality(boolean extractNationality) {
        extractNationalityNativeSet(getNativeContext(), extractNationality);
    }

    public boolean shouldExtractGender() {
        return extractGenderNativeGet(getNativeContext());
    }

    public void setExtractGender(boolean extractGender) {
        extractGenderNativeSet(getNativeContext(), extractGender);
    }

    public boolean shouldExtractFacultyAddress() {
        return extractFacultyAddressNativeGet(getNativeContext());
    }

    public void setExtractFacultyAddress(boolean extractFacultyAddress) {
        extractFacultyAddressNativeSet(getNativeContext(), extractFacultyAddress);
    }

    /**
     * Glare detection is a plain native flag, exposed through GlareDetectorOptions.
     */
    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    /**
     * Controls whether getFaceImage on the Result can return an Image. The Result reads whatever
     * the native side filled in.
     */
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

    /**
     * DpiOptionsUtils.checkDpiRange runs first, matching the annotated range of 100 to 400. The
     * native setter is reached only after that check returns.
     */
    @Override
    public void setFaceImageDpi(@IntRange(from = 100, to = 400) int faceImageDpi) {
        DpiOptionsUtils.checkDpiRange(faceImageDpi);
        faceImageDpiNativeSet(getNativeContext(), faceImageDpi);
    }

    /**
     * Governs the full document image in the same way that the face image flag governs the face
     * image.
     */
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

    /**
     * Uses the same range check as setFaceImageDpi, applied before the native setter.
     */
    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int fullDocumentImageDpi) {
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    /**
     * Builds a new ImageExtensionFactors from the native float array on each call. Changes reach
     * the native state only when an object is passed back to the setter.
     */
    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    /**
     * The factors must be non-null. Only their serialized float array is handed to native code.
     */
    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors fullDocumentImageExtensionFactors) {
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), fullDocumentImageExtensionFactors.serializeToArray());
    }

    /**
     * A read-only view of the extracted values. Its handle normally comes from the owning
     * recognizer, but clone and CREATOR give it native state of its own.
     */
    public static final class Result extends Recognizer.Result implements
            FaceImageResult,
            EncodedFaceImageResult,
            FullDocumentImageResult,
            EncodedFullDocumentImageResult {

        /**
         * Called only by CREATOR. Results created by a recognizer reuse the recognizer's result
         * context instead.
         */
        private static native long nativeConstruct();
        private static native void nativeDestruct(long nativeContext);
        private static native long nativeCopy(long nativeContext);
        private static native void nativeDeserialize(long nativeContext, @NonNull byte[] data);
        private static native byte[] nativeSerialize(long nativeContext);

        public Result(long nativeContext) {
            super(nativeContext);
        }

        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            nativeDeserialize(getNativeContext(), data);
        }

        /**
         * Copies the native result into a new handle, so the copy no longer follows the recognizer
         * it came from.
         */
        @Override
        public Result clone() {
            return new Result(nativeCopy(getNativeContext()));
        }

        /**
         * Allocates empty native result state, then fills it from the parcel through
         * readResultFromParcel.
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                Result result = new Result(Result.nativeConstruct());
                readResultFromParcel(result, in);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        /**
         * Each field getter goes to native code on every call, so the values follow the native
         * result at the moment of the call.
         */
        private static native String passportNumberNativeGet(long nativeContext);
        /**
         * Date fields come back as DateResult objects created by native code.
         */
        private static native DateResult dateOfExpiryNativeGet(long nativeContext);
        /**
         * The date of birth has a getter but no matching extract flag on the recognizer.
         */
        private static native DateResult dateOfBirthNativeGet(long nativeContext);
        private static native String nameNativeGet(long nativeContext);
        private static native String addressNativeGet(long nativeContext);
        private static native String employerNativeGet(long nativeContext);
        private static native String sectorNativeGet(long nativeContext);
        private static native String nationalityNativeGet(long nativeContext);
        private static native String genderNativeGet(long nativeContext);
        private static native String facultyAddressNativeGet(long nativeContext);

        private static native long faceImageNativeGet(long nativeContext);
        private static native byte[] encodedFaceImageNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);
        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        @NonNull
        public String getPassportNumber() {
            return passportNumberNativeGet(getNativeContext());
        }

        @NonNull
        public DateResult getDateOfExpiry() {
            return dateOfExpiryNativeGet(getNativeContext());
        }

        @NonNull
        public DateResult getDateOfBirth() {
            return dateOfBirthNativeGet(getNativeContext());
        }

        @NonNull
        public String getName() {
            return nameNativeGet(getNativeContext());
        }

        @NonNull
        public String getAddress() {
            return addressNativeGet(getNativeContext());
        }

        @NonNull
        public String getEmployer() {
            return employerNativeGet(getNativeContext());
        }

        @NonNull
        public String getSector() {
            return sectorNativeGet(getNativeContext());
        }

        @NonNull
        public String getNationality() {
            return nationalityNativeGet(getNativeContext());
        }

        @NonNull
        public String getGender() {
            return genderNativeGet(getNativeContext());
        }

        @NonNull
        public String getFacultyAddress() {
            return facultyAddressNativeGet(getNativeContext());
        }

        /**
         * A zero handle from native code means there is no image, and this method then returns
         * null. Otherwise an Image is built over the handle, with this Result passed to
         * ImageBuilder.
         */
        @Nullable
        @Override
        public Image getFaceImage() {
            final long faceImageNativeContext = faceImageNativeGet(getNativeContext());
            if (faceImageNativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(faceImageNativeContext, true, this);
            } else {
                return null;
            }
        }

        /**
         * Fetched through a separate native call from getFaceImage, and annotated non-null.
         */
        @NonNull
        @Override
        public byte[] getEncodedFaceImage() {
            return encodedFaceImageNativeGet(getNativeContext());
        }

        /**
         * Uses the same zero-handle rule as getFaceImage: zero becomes null, and any other value
         * is wrapped as an Image.
         */
        @Nullable
        @Override
        public Image getFullDocumentImage() {
            final long fullDocumentImageNativeContext = fullDocumentImageNativeGet(getNativeContext());
            if (fullDocumentImageNativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(fullDocumentImageNativeContext, true, this);
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        /**
         * A static helper that lets CREATOR restore a newly constructed Result. It delegates to
         * the inherited readFromParcel.
         */
        public static void readResultFromParcel(Result result, Parcel parcel) {
            result.readFromParcel(parcel);
        }

        /**
         * Returns a fixed string from StringTable rather than any field values.
         */
        @Override
        public String toString() {
            return StringTable.get(11070);
        }
    }
}
