/*
 * Wraps a native recognizer for the back side of a Brunei ID behind a Java object that holds only
 * a long native handle. Every setting, from glare detection and full document image options to the
 * race, date of issue and address extraction switches, is read and written straight through static
 * native functions keyed by getNativeContext, so no option state lives in Java fields. The nested
 * Result wraps the native result handle paired with the recognizer and reads MRZ data, images and
 * extracted fields on demand. Native objects are created by nativeConstruct, copied by nativeCopy
 * for clone, freed by nativeDestruct, and moved as byte arrays through serialize and deserialize
 * or through the Parcelable creators.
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

/**
 * A recognizer used to perform recognition of the back side of the Brunei ID documents.
 */
public final class BruneiIdBackRecognizer extends Recognizer<BruneiIdBackRecognizer.Result>
        implements GlareDetectorOptions,
                   FullDocumentImageOptions,
                   FullDocumentImageDpiOptions,
                   FullDocumentImageExtensionOptions,
                   EncodeFullDocumentImagesOptions {

    /**
     * Encapsulates information extracted from the back side of the Brunei ID.
     */
    public static final class Result extends Recognizer.Result implements FullDocumentImageResult,
        EncodedFullDocumentImageResult {

        /**
         * Static entry point that lets the result CREATOR fill a freshly constructed result from
         * the parcel through the inherited readFromParcel.
         */
        public static void readResultFromParcel(Result result, Parcel parcel) {
            result.readFromParcel(parcel);
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            // Passes the bytes to native code for the current handle; no new handle is created, so
            // this object keeps wrapping the same native result.
            nativeDeserialize(getNativeContext(), data);
        }

        @Override
        public Result clone() {
            // Clones by asking native code for a copy of the result and wrapping the returned
            // handle in a separate Result, which releases that handle on its own.
            return new Result(nativeCopy(getNativeContext()));
        }

        /**
         * Wraps an existing native result handle; used for the recognizer's own result, for clones
         * and for parcel reconstruction.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        @Override
        public void destruct(long nativeContext) {
            // Called with the handle to free and forwards it to the native result destructor.
            nativeDestruct(nativeContext);
        }

        @Nullable
        public MrzResult getMrzResult() {
            // Reads the handle of the MRZ data nested inside the native result.
            long nativeMrzResultContext = mrzResultNativeGet(getNativeContext());

            if (nativeMrzResultContext != 0) {
                // Passes this result to the MrzResult alongside the handle, tying the nested
                // object to its parent.
                return new MrzResult(nativeMrzResultContext, this);
            } else {
                return null;
            }
        }

        @Nullable
        @Override
        public Image getFullDocumentImage() {
            long imageNativeContext = fullDocumentImageNativeGet(getNativeContext());

            // A zero handle means no image is stored and gives null; otherwise the image is built
            // from the native context with this result passed along, so the image stays tied to
            // this result.
            return imageNativeContext != 0 ? ImageBuilder.buildImageFromNativeContext(imageNativeContext, true, this)
                    : null;

        }

        @NonNull
        @Override
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @NonNull
        public String getRace() {
            // Like the other field getters, this fetches the value from native code on every call;
            // nothing is cached in Java.
            return raceNativeGet(getNativeContext());
        }

        @NonNull
        public DateResult getDateOfIssue() {
            return dateOfIssueNativeGet(getNativeContext());
        }

        @NonNull
        public String getAddress() {
            return addressNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public byte[] serialize() {
            // Produces a byte form of the native result that deserialize on a Result can read
            // back.
            return nativeSerialize(getNativeContext());
        }

        private static native long nativeConstruct();
        private static native void nativeDestruct(long nativeContext);
        private static native byte[] nativeSerialize(long nativeContext);
        private static native void nativeDeserialize(long nativeContext, byte[] array);
        private static native long nativeCopy(long nativeContext);
        private static native long mrzResultNativeGet(long nativeContext);
        private static native long fullDocumentImageNativeGet(long nativeContext);
        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);
        private static native String raceNativeGet(long nativeContext);
        private static native DateResult dateOfIssueNativeGet(long nativeContext);
        private static native String addressNativeGet(long nativeContext);

        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {

            @Override
            public Result createFromParcel(Parcel source) {
                // A new native result is constructed first, so the parcel data is then read into
                // an object that already wraps a handle.
                Result result = new Result(nativeConstruct());

                readResultFromParcel(result, source);

                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        @Override
        public String toString() {
            // Returns a fixed string looked up in StringTable, not a description of the extracted
            // fields.
            return StringTable.get(6632);
        }
    }

    @Override
    public void destruct(long nativeContext) {
        // Frees the recognizer's own native object; the Result wrapper has its own
        // releaseNativeContext for the result handle.
        nativeDestruct(nativeContext);
    }

    /**
     * Construct the Brunei ID recognizer.
     *
     */
    public BruneiIdBackRecognizer() {
        // Creates a new native recognizer and hands its handle to the private constructor.
        this(nativeConstruct());
    }

    @Override
    public void deserialize(@NonNull byte[] array) {
        nativeDeserialize(getNativeContext(), array);
    }

    private BruneiIdBackRecognizer(long nativeContext) {
        // The result wrapper is built over the handle that nativeGetNativeResultContext returns
        // for this recognizer's handle, so the recognizer and its Result stay paired.
        super(nativeContext, new BruneiIdBackRecognizer.Result(nativeGetNativeResultContext(nativeContext)));
    }

    private BruneiIdBackRecognizer(Parcel parcel, long nativeContext) {
        // Same pairing as the constructor above, but the parcel is also passed to the base
        // constructor, which receives it only after the native object exists.
        super(nativeContext, new BruneiIdBackRecognizer.Result(nativeGetNativeResultContext(nativeContext)), parcel);
    }

    @Override
    public BruneiIdBackRecognizer clone() {
        // The native copy gets its own handle and, through the private constructor, its own result
        // wrapper.
        return new BruneiIdBackRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void consumeResultFrom(@NonNull Entity anotherRecognizer) {
        // Consuming from itself would merge a result into itself, so it returns without calling
        // native code.
        if (this == anotherRecognizer) {
            return;
        }
        // Any other entity type is rejected with IllegalArgumentException before native code is
        // reached.
        if (!(anotherRecognizer instanceof BruneiIdBackRecognizer)) {
            throw new IllegalArgumentException(StringTable.get(35725));
        }
        // Passes the other recognizer's result handle, not its recognizer handle, to native code
        // together with this recognizer's handle.
        nativeConsumeResult(getNativeContext(), anotherRecognizer.getResult().getNativeContext());
    }

    /**
     * Should the recognizer try to detect glare on the image.
     *
     * @param shouldDetectGlare
     *         if glare detection should be performed
     */
    @Override
    public void setDetectGlare(boolean shouldDetectGlare) {
        // The flag is stored natively; shouldDetectGlare reads it back from the same native
        // settings.
        detectGlareNativeSet(getNativeContext(), shouldDetectGlare);
    }

    /**
     * Should glare detection be performed by the recognizer.
     *
     * @return <code>true</code> if glare detection will be performed, otherwise
     * <code>false</code>
     */
    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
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
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int fullDocumentImageDpi) {
        // DpiOptionsUtils.checkDpiRange runs on the value before the native setter; the annotation
        // gives 100 to 400 as the accepted range.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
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
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors fullDocumentImageExtension) {
        // Factors cross the native boundary as a float array from serializeToArray; the getter
        // turns the stored array back into an object with createFromArray.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), fullDocumentImageExtension.serializeToArray());
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
    }

    @Override
    @Nullable
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    private static native long nativeConstruct();
    private static native void nativeDestruct(long nativeContext);
    private static native byte[] nativeSerialize(long nativeContext);
    private static native void nativeDeserialize(long nativeContext, byte[] array);
    private static native long nativeCopy(long nativeContext);
    private static native void nativeConsumeResult(long nativeContext, long anotherNativeContext);

    private static native boolean detectGlareNativeGet(long nativeContext);
    private static native void detectGlareNativeSet(long nativeContext, boolean shouldDetectGlare);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);
    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);
    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] fullDocumentImageExtension);

    /**
     * The three extraction switches below are stored only natively and are reached through the
     * public setExtract and shouldExtract methods.
     */
    private static native boolean extractRaceNativeGet(long nativeContext);
    private static native void extractRaceNativeSet(long nativeContext, boolean extractRace);

    private static native boolean extractDateOfIssueNativeGet(long nativeContext);
    private static native void extractDateOfIssueNativeSet(long nativeContext, boolean extractDateOfIssue);

    private static native boolean extractAddressNativeGet(long nativeContext);
    private static native void extractAddressNativeSet(long nativeContext, boolean extractAddress);

    /** Sets whether the race field should be extracted.
     * @param shouldExtractRace true if the race field should be extracted
     */
    public void setExtractRace(boolean shouldExtractRace) {
        extractRaceNativeSet(getNativeContext(), shouldExtractRace);
    }

    /** Get information if recognizer is set to extract race field
     * @return true if the race field should be extracted.
     */
    public boolean shouldExtractRace() {
        return extractRaceNativeGet(getNativeContext());
    }

    /** Sets whether the date of issue field should be extracted.
     * @param shouldExtractDateOfIssue true if the date of issue field should be extracted
     */
    public void setExtractDateOfIssue(boolean shouldExtractDateOfIssue) {
        extractDateOfIssueNativeSet(getNativeContext(), shouldExtractDateOfIssue);
    }

    /** Get information if recognizer is set to extract date of issue field
     * @return true if the date of issue field should be extracted.
     */
    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(getNativeContext());
    }

    /** Sets whether the address field should be extracted.
     * @param shouldExtractAddress true if the address field should be extracted
     */
    public void setExtractAddress(boolean shouldExtractAddress) {
        extractAddressNativeSet(getNativeContext(), shouldExtractAddress);
    }

    /** Get information if recognizer is set to extract address field
     * @return true if the address field should be extracted.
     */
    public boolean shouldExtractAddress() {
        return extractAddressNativeGet(getNativeContext());
    }


    /**
     * Recreates a recognizer from a parcel by building a fresh native context first and passing it
     * with the parcel to the private parcel constructor.
     */
    public static final Parcelable.Creator<BruneiIdBackRecognizer> CREATOR = new Parcelable.Creator<BruneiIdBackRecognizer>() {

        @Override
        public BruneiIdBackRecognizer createFromParcel(Parcel source) {
            return new BruneiIdBackRecognizer(source, createNativeContext());
        }

        @Override
        public BruneiIdBackRecognizer[] newArray(int size) {
            return new BruneiIdBackRecognizer[size];
        }
    };

    /**
     * Public so callers can obtain a new native recognizer handle; it is what CREATOR uses before
     * reading a parcel.
     */
    public static long createNativeContext() {
        return nativeConstruct();
    }

    static {
        // Class initialization runs before any constructor or static method of this class, so the
        // native library is loaded before the first native call.
        NativeLibraryLoader.ensureLoaded();
    }
}
