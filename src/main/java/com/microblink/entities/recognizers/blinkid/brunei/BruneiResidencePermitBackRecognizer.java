/*
 * Exposes a native recognizer for the back of a Brunei residence permit, following the same handle
 * pattern: settings and result fields sit in native memory reached through a long handle, and each
 * Java method forwards that handle to a native function. The recognizer allocates its native
 * object, then wraps the result handle that Entity reports for it in the nested Result. Besides
 * race, address and date of issue, the Result exposes the full document image and an MRZ section,
 * each wrapped only when native returns a non-zero handle. Extraction flags, glare detection,
 * image return, encoding, DPI and extension factors are all written through to native and read
 * back from it.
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

import strings.StringTable;

public final class BruneiResidencePermitBackRecognizer
        extends Recognizer<BruneiResidencePermitBackRecognizer.Result>
        implements
        GlareDetectorOptions,
        FullDocumentImageOptions,
        FullDocumentImageDpiOptions,
        FullDocumentImageExtensionOptions,
        EncodeFullDocumentImagesOptions {

    static {
        // Loads the native library as the class initialises, ahead of any native call from
        // CREATOR, the constructors or the Result.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Allocates a new native recognizer with createNativeContext, then lets the Parcel constructor
     * pass the parcel to Recognizer for reading.
     */
    public static final Parcelable.Creator<BruneiResidencePermitBackRecognizer> CREATOR = new Parcelable.Creator<BruneiResidencePermitBackRecognizer>() {

        @Override
        public BruneiResidencePermitBackRecognizer createFromParcel(Parcel parcel) {
            return new BruneiResidencePermitBackRecognizer(parcel, createNativeContext());
        }

        @Override
        public BruneiResidencePermitBackRecognizer[] newArray(int size) {
            return new BruneiResidencePermitBackRecognizer[size];
        }
    };

    /**
     * This object holds result of Brunei Permanent resident back side recognizer.
     * <p>
     * Please note that some fields might be empty, depending on your {@link BruneiResidencePermitBackRecognizer}
     * settings. Refer to setters and getters of this object to determine which fields need to be
     * enabled in order for them to be returned.
     */
    public static final class Result extends Recognizer.Result implements
            FullDocumentImageResult,
            EncodedFullDocumentImageResult {

        /**
         * The native result is constructed first and the Result is wrapped around it; only then
         * does fillFromParcel read the parcel into that object.
         */
        public static final Parcelable.Creator<BruneiResidencePermitBackRecognizer.Result> CREATOR = new Parcelable.Creator<BruneiResidencePermitBackRecognizer.Result>() {

            @Override
            public BruneiResidencePermitBackRecognizer.Result createFromParcel(Parcel parcel) {
                BruneiResidencePermitBackRecognizer.Result result = new BruneiResidencePermitBackRecognizer.Result(nativeConstruct());
                fillFromParcel(result, parcel);
                return result;
            }

            @Override
            public BruneiResidencePermitBackRecognizer.Result[] newArray(int size) {
                return new BruneiResidencePermitBackRecognizer.Result[size];
            }
        };

        /**
         * Forwards to readFromParcel. It is kept public and static so callers holding a Result can
         * refill it.
         */
        public static void fillFromParcel(BruneiResidencePermitBackRecognizer.Result res, Parcel parcel) {
            res.readFromParcel(parcel);
        }


        /**
         * Takes an existing handle and allocates nothing. The handle comes from
         * Entity.nativeGetNativeResultContext in the recognizer constructors, or from
         * nativeConstruct and nativeCopy inside this class.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        private static native long nativeConstruct();

        private static native byte[] nativeSerialize(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, byte[] state);

        private static native long nativeCopy(long nativeContext);

        private static native void nativeDestruct(long nativeContext);

        private static native String raceNativeGet(long nativeContext);

        private static native String addressNativeGet(long nativeContext);

        private static native DateResult dateOfIssueNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        private static native long mrzResultNativeGet(long nativeContext);

        /**
         * Frees the native result behind the handle it is given, via nativeDestruct.
         */
        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }


        /**
         * Get the permit holder's race
         *
         * @return Text that represents permit holder's race
         */
        @NonNull
        public String getRace() {
            // Each field getter asks native memory on every call; nothing is cached in the Result.
            return raceNativeGet(getNativeContext());
        }

        /**
         * Get the permit holder's address
         *
         * @return Text that represents permit holder's address
         */
        @NonNull
        public String getAddress() {
            return addressNativeGet(getNativeContext());
        }

        /**
         * Get the permit holder's date of issue
         *
         * @return {@link DateResult} object that contains permit holder's date of issue
         */
        @NonNull
        public DateResult getDateOfIssue() {
            // The date of issue comes back from native as a DateResult object, not as a string.
            return dateOfIssueNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public Image getFullDocumentImage() {
            // A zero handle becomes null; otherwise ImageBuilder wraps the handle along with this
            // Result.
            long fullDocumentImageNativeContext = fullDocumentImageNativeGet(getNativeContext());
            return fullDocumentImageNativeContext != 0 ? ImageBuilder.buildImageFromNativeContext(fullDocumentImageNativeContext, true, this) : null;
        }


        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            // Returns the native byte array as it is, without a null check or copy.
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        /**
         * Get the Machine Readable Zone(MRZ) data written on the back side of this document.
         *
         * @return {@link MrzResult} object that contains either successfully or not extracted
         *         Machine Readable Zone data on the back side of this document.
         */
        @Nullable
        public MrzResult getMrzResult() {
            // Uses the same zero check as the image: a zero MRZ handle gives null, and a non-zero
            // one is wrapped in a new MrzResult that also receives this Result.
            long mrzResultNativeContext = mrzResultNativeGet(getNativeContext());
            return mrzResultNativeContext != 0 ? new MrzResult(mrzResultNativeContext, this) : null;
        }


        /**
         * Exports the native result state as bytes that deserializeState can load.
         */
        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        /**
         * Loads such bytes back into the existing native result, keeping the same handle.
         */
        @Override
        public void deserialize(@NonNull byte[] bytes) {
            nativeDeserialize(getNativeContext(), bytes);
        }

        /**
         * nativeCopy yields a separate handle, which the new Result wraps and disposes of on its
         * own.
         */
        @Override
        public Result clone() {
            return new Result(nativeCopy(getNativeContext()));
        }

        /**
         * Returns fixed StringTable text, the same for every Result, rather than text built from
         * the fields.
         */
        @Override
        public String toString() {
            return StringTable.get(37931);
        }
    }


    /**
     * This is public and static so CREATOR can make the native recognizer before the Java object
     * exists.
     */
    public static long createNativeContext() {
        return nativeConstruct();
    }

    /**
     * Frees the native recognizer; the result side is freed by the disposeNativeContext in Result.
     */
    @Override
    public void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    /**
     * Replaces the native recognizer's state in place from bytes previously returned by
     * serializeState.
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
     * Receives this recognizer's handle and the other entity's result handle from
     * consumeResultFrom.
     */
    private static native void nativeConsumeResult(long nativeContext, long consumeContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean detectGlare);

    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encode);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int dpi);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] fullDocumentImageExtensionFactors);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void extractRaceNativeSet(long nativeContext, boolean extractRace);

    private static native boolean extractRaceNativeGet(long nativeContext);

    private static native void extractAddressNativeSet(long nativeContext, boolean extractAddress);

    private static native boolean extractAddressNativeGet(long nativeContext);

    private static native void extractDateOfIssueNativeSet(long nativeContext, boolean extractDateOfIssue);

    private static native boolean extractDateOfIssueNativeGet(long nativeContext);

    /**
     * Wraps the result handle owned by this native recognizer, so the Result reads what this
     * recognizer produced.
     */
    private BruneiResidencePermitBackRecognizer(long nativeContext) {
        super(nativeContext, new BruneiResidencePermitBackRecognizer.Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    /**
     * Create a new BruneiResidencePermitBackRecognizer object.
     */
    public BruneiResidencePermitBackRecognizer() {
        // Allocates the native recognizer; the private constructor then attaches its Result.
        this(nativeConstruct());
    }

    /**
     * Works like the private constructor, but also hands the parcel to Recognizer.
     */
    private BruneiResidencePermitBackRecognizer(Parcel parcel, long nativeContext) {
        super(nativeContext, new BruneiResidencePermitBackRecognizer.Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }


    @Override
    @NonNull
    public BruneiResidencePermitBackRecognizer clone() {
        // Copies the native recognizer and runs the private constructor on the copy, giving the
        // clone a Result bound to the copy's own result handle.
        return new BruneiResidencePermitBackRecognizer(nativeCopy(getNativeContext()));
    }


    @Override
    public void consumeResultFrom(@NonNull Entity entity) {
        // Self-consumption returns early, so native never gets the same recognizer as both source
        // and target.
        if (this == entity) {
            return;
        }
        // Any Entity that is not this exact recognizer type is rejected with an
        // IllegalArgumentException whose message comes from StringTable, before native code is
        // reached.
        if (!(entity instanceof BruneiResidencePermitBackRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(18768));
        }

        // The source is the other entity's result handle, not its recognizer handle.
        nativeConsumeResult(getNativeContext(), entity.getResult().getNativeContext());
    }


    /**
     * Glare detection is stored only in native memory and is read back by shouldDetectGlare.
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
     * Encoding the full document image and returning it are separate native flags with separate
     * setters.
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
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }


    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int dpi) {
        // checkDpiRange runs first, so if it throws, the native DPI stays unchanged. The annotated
        // range is 100 to 400; for example, 150 lies inside it.
        DpiOptionsUtils.checkDpiRange(dpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), dpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }


    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors imageExtensionFactors) {
        // The factors cross to native as the array from serializeToArray, and the getter rebuilds
        // an ImageExtensionFactors from the array that native hands back.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), imageExtensionFactors.serializeToArray());
    }

    @Override
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    /**
     * Sets whether the permit holder's race will be extracted.
     *
     * @param extractRace boolean value which allows you to select if
     *                    Brunei Permanent resident's race
     *                    will be extracted.
     */
    public void setExtractRace(boolean extractRace) {
        // Written straight through to native; shouldExtractRace reads the same value back.
        extractRaceNativeSet(getNativeContext(), extractRace);
    }

    /**
     * @return true if race will be extracted
     */
    public boolean shouldExtractRace() {
        return extractRaceNativeGet(getNativeContext());
    }

    /**
     * Sets whether the permit holder's address will be extracted.
     *
     * @param extractAddress boolean value which allows you to select if
     *                       Brunei Permanent resident's address will be extracted.
     */
    public void setExtractAddress(boolean extractAddress) {
        // The address flag uses the same write-through pattern and is read back by
        // shouldExtractAddress.
        extractAddressNativeSet(getNativeContext(), extractAddress);
    }

    /**
     * @return true if address will be extracted
     */
    public boolean shouldExtractAddress() {
        return extractAddressNativeGet(getNativeContext());
    }

    /**
     * Sets whether the date of issue will be extracted.
     *
     * @param extractDateOfIssue boolean value which allows you to select if
     *                           Brunei Permanent resident's date of issue will be extracted.
     */
    public void setExtractDateOfIssue(boolean extractDateOfIssue) {
        // The date of issue flag uses the same write-through pattern and is read back by
        // shouldExtractDateOfIssue.
        extractDateOfIssueNativeSet(getNativeContext(), extractDateOfIssue);
    }

    /**
     * @return true if date of issue will be extracted
     */
    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(getNativeContext());
    }


}
