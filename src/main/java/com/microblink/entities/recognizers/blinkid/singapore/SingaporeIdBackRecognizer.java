/*
 * Wraps a native recognizer for the back of a Singapore ID: every setting and result field lives
 * in native memory reached through a long handle, and each Java method forwards that handle to a
 * static native function. The public constructor builds the native recognizer first, then binds a
 * Result to the result handle that the recognizer's context reports, so settings and results share
 * one native owner. The static initializer loads the native library before any of these calls can
 * run. The two Parcelable creators rebuild a recognizer or a result over a freshly constructed
 * native context before reading the parcel into it.
 */
package com.microblink.entities.recognizers.blinkid.singapore;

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

import strings.StringTable;

/**
 * Recognizer which is able to recognize the back side of the Singapore ID.
 */
public final class SingaporeIdBackRecognizer extends Recognizer<SingaporeIdBackRecognizer.Result> implements GlareDetectorOptions,
        FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {

    /**
     * Result of {@link SingaporeIdBackRecognizer}.
     */
    public static final class Result extends com.microblink.entities.recognizers.Recognizer.Result implements FullDocumentImageResult, EncodedFullDocumentImageResult {

        /**
         * Takes ownership of an existing native result handle by passing it to the base class,
         * which later hands the same value to releaseNativeContext.
         */
        public Result(long nativeContext) {
            super(nativeContext);
        }

        /**
         * Rebuilds a Result by first allocating an empty native result context and only then
         * reading the parcel into it, since readFromParcel needs a live handle to write to.
         */
        public static final Parcelable.Creator<SingaporeIdBackRecognizer.Result> CREATOR = new Parcelable.Creator<SingaporeIdBackRecognizer.Result>() {
            @Override
            public SingaporeIdBackRecognizer.Result createFromParcel(Parcel parcel) {
                SingaporeIdBackRecognizer.Result aResult = new SingaporeIdBackRecognizer.Result(nativeConstruct());
                fillFromParcel(aResult, parcel);
                return aResult;
            }
        
            @Override
            public SingaporeIdBackRecognizer.Result[] newArray(
                    int size) {
                return new SingaporeIdBackRecognizer.Result[size];
            }
        };

        /**
         * Reads the result data from the created parcel.
         * @param aRes result whose data will be read from parcel
         * @param parcel parcel to read from
         */
        public static void fillFromParcel(SingaporeIdBackRecognizer.Result aRes, Parcel parcel) {
            aRes.readFromParcel(parcel);
        }

        /**
         * Frees the handle with the Result's own nativeDestruct, which is separate from the
         * recognizer's nativeDestruct further down.
         */
        @Override
        public void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        /**
         * Returns the address on the document.
         * 
         * @return address
         */
        @NonNull
        public String getAddress() {
            return addressNativeGet(getNativeContext());
        }

        /**
         * Returns the card number on the document.
         * 
         * @return card number
         */
        @NonNull
        public String getCardNumber() {
            return cardNumberNativeGet(getNativeContext());
        }

        /**
         * Returns the address change date on the document.
         *
         * @return address change date
         */
        @NonNull
        public DateResult getAddressChangeDate() {
            return addressChangeDateNativeGet(getNativeContext());
        }

        /**
         * Returns the date of issue on the document.
         *
         * @return date of issue
         */
        @NonNull
        public DateResult getDateOfIssue() {
            return dateOfIssueNativeGet(getNativeContext());
        }

        /**
         * Returns the blood group on the document.
         *
         * @return blood group
         */
        @NonNull
        @Deprecated
        public String getBloodGroup() {
            return bloodGroupNativeGet(getNativeContext());
        }

        /**
         * Gets the image of full document if it is enabled by {@link FullDocumentImageOptions#setReturnFullDocumentImage(boolean)}.
         * @return the image of full document image or null if it is not enabled in recognizer settings
         */
        @Override
        @Nullable
        public Image getFullDocumentImage() {
            // A zero handle from the native side is treated as no image and yields null; any other
            // value is wrapped by ImageBuilder, which is also given this result.
            long nativeContext = fullDocumentImageNativeGet(getNativeContext());
            if (nativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeContext, true, this);
            }

            return null;
        }

        /**
         * Gets the encoded image of full document if it is enabled by
         * {@link EncodeFullDocumentImagesOptions#setEncodeFullDocumentImage(boolean)}.
         *
         * @return the encoded image of full document image
         */
        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            // The array comes straight from the native context; the encoding and the contents when
            // encoding is off are decided there.
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }
        
        @Override
        public String toString() {
            return StringTable.get(4396);
        }

        @Override
        @Nullable
        public byte[] serialize() {
            // The byte format is produced and read only on the native side, so deserialize expects
            // arrays made by this same serialize.
            return nativeSerialize(getNativeContext());
        }

        @Override
        public void deserialize(@NonNull byte[] array) {
            nativeDeserialize(getNativeContext(), array);
        }

        @Override
        public Result clone() {
            // The clone wraps a new handle from nativeCopy instead of sharing this one, so each
            // Result releases its own context.
            return new Result(nativeCopy(getNativeContext()));
        }

        private static native long nativeConstruct();
        private static native long nativeCopy(long nativeContext);
        private static native void nativeDestruct(long nativeContext);
        private static native byte[] nativeSerialize(long nativeContext);
        private static native void nativeDeserialize(long nativeContext, byte[] array);

        private static native String addressNativeGet(long nativeContext);
        private static native String cardNumberNativeGet(long nativeContext);
        private static native DateResult addressChangeDateNativeGet(long nativeContext);
        private static native DateResult dateOfIssueNativeGet(long nativeContext);
        private static native String bloodGroupNativeGet(long nativeContext);
        private static native long fullDocumentImageNativeGet(long nativeContext);
        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);
    }

    static {
        // make sure the native library is available before any native call
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Construct a new Singapore ID back recognizer.
     */
    public SingaporeIdBackRecognizer() {
        // Allocates the native recognizer and delegates, so the Result can be derived from that
        // handle in the private constructor.
        this(nativeConstruct());
    }

    private SingaporeIdBackRecognizer(long nativeContext) {
        // The Result does not construct its own context; it wraps the handle
        // nativeGetNativeResultContext returns for this recognizer's context.
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)));
    }

    private SingaporeIdBackRecognizer(Parcel parcel, long nativeContext) {
        // Used only by CREATOR; the parcel goes to the base class together with a fresh native
        // context and its result handle.
        super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)), parcel);
    }

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        // Consuming from itself does nothing; any entity that is not a SingaporeIdBackRecognizer
        // is rejected with IllegalArgumentException before any native call.
        if (this != anotherEntity) {
            if (!(anotherEntity instanceof SingaporeIdBackRecognizer)) {
                throw new IllegalArgumentException(StringTable.get(30357));
            }

            // Passes the other recognizer's result handle, not its recognizer handle, so the
            // native merge reads only the other side's result.
            nativeConsumeResult(getNativeContext(), anotherEntity.getResult().getNativeContext());
        }
    }

    @Override
    public void destruct(long nativeContext) {
        // Releases the recognizer handle; the Result's handle comes from this context and is
        // released through the Result's own method.
        nativeDestruct(nativeContext);
    }

    @Override
    public SingaporeIdBackRecognizer clone() {
        // nativeCopy gives the clone its own recognizer context, and the private constructor then
        // binds a new Result to that copy's result handle.
        return new SingaporeIdBackRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    @Nullable
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void deserialize(@NonNull byte[] array) {
        nativeDeserialize(getNativeContext(), array);
    }

    /**
     * Creates a new native context of {@link SingaporeIdBackRecognizer} recognizer.
     *
     * @return the new native context
     */
    public static long createNativeContext() {
        // Gives a bare native handle without a Java wrapper; CREATOR relies on it to allocate
        // before the parcel constructor runs.
        return nativeConstruct();
    }

    /**
     * Sets should address be extracted.
     *
     * @param extractAddress should address be extracted
     */
    public void setExtractAddress(boolean extractAddress) {
        // No flag is cached in Java, so shouldExtractAddress always reads back whatever the native
        // context currently holds.
        extractAddressNativeSet(getNativeContext(), extractAddress);
    }

    /**
     * Gets should address be extracted.
     *
     * @return should address be extracted
     */
    public boolean shouldExtractAddress() {
        return extractAddressNativeGet(getNativeContext());
    }

    /**
     * Sets should date of issue be extracted.
     *
     * @param extractDateOfIssue should date of issue be extracted
     */
    public void setExtractDateOfIssue(boolean extractDateOfIssue) {
        // Like the other extraction flags, the value goes straight into the native context with no
        // Java-side copy.
        extractDateOfIssueNativeSet(getNativeContext(), extractDateOfIssue);
    }

    /**
     * Gets should date of issue be extracted.
     *
     * @return should date of issue be extracted
     */
    public boolean shouldExtractDateOfIssue() {
        return extractDateOfIssueNativeGet(getNativeContext());
    }

    /**
     * Sets should address change date be extracted.
     *
     * @param extractAddressChangeDate should address change date be extracted
     */
    public void setExtractAddressChangeDate(boolean extractAddressChangeDate) {
        // Written directly to the native context; getAddressChangeDate on the Result reads from
        // the result handle bound to this context.
        extractAddressChangeDateNativeSet(getNativeContext(), extractAddressChangeDate);
    }

    /**
     * Gets should address change date be extracted.
     *
     * @return should address change date be extracted
     */
    public boolean shouldExtractAddressChangeDate() {
        return extractAddressChangeDateNativeGet(getNativeContext());
    }

    /**
     * Sets should blood group be extracted.
     *
     * @param extractBloodGroup should blood group be extracted
     */
    public void setExtractBloodGroup(boolean extractBloodGroup) {
        // Written directly to the native context; getBloodGroup on the Result reads from the
        // result handle bound to this context.
        extractBloodGroupNativeSet(getNativeContext(), extractBloodGroup);
    }

    /**
     * Gets should blood group be extracted.
     *
     * @return should blood group be extracted
     */
    public boolean shouldExtractBloodGroup() {
        return extractBloodGroupNativeGet(getNativeContext());
    }

    @Override
    public void setDetectGlare(boolean flag) {
        // Stored natively like every other option, so a clone made afterwards carries the setting
        // through nativeCopy.
        detectGlareNativeSet(getNativeContext(), flag);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public void setReturnFullDocumentImage(boolean flag) {
        // Controls whether fullDocumentImageNativeGet returns a nonzero handle;
        // getFullDocumentImage maps a zero handle to null.
        returnFullDocumentImageNativeSet(getNativeContext(), flag);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100L, to = 400L) int fullDocumentImageDpi) {
        // The range check runs before the native write, so a value such as 250, inside the
        // annotated 100 to 400 range, reaches the native setter only once the check returns.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageExtensionFactors(
            @NonNull final ImageExtensionFactors imageExtensionFactors) {
        // The factors cross to native code as the float array that serializeToArray builds, so
        // only what that array holds is stored.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(),
                imageExtensionFactors.serializeToArray());
    }

    @NonNull
    @Override
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Each call rebuilds a new ImageExtensionFactors from the native float array, so changing
        // the returned object does not affect the recognizer until it is passed back to the
        // setter.
        return ImageExtensionFactors.createFromArray(
                fullDocumentImageExtensionFactorsNativeGet(getNativeContext())
        );
    }

    @Override
    public void setEncodeFullDocumentImage(boolean flag) {
        // Together with setReturnFullDocumentImage, this decides what the Result's encoded image
        // getter returns.
        encodeFullDocumentImageNativeSet(getNativeContext(), flag);
    }

    @Override
    public boolean shouldEncodeFullDocumentImage() {
        return encodeFullDocumentImageNativeGet(getNativeContext());
    }

    /**
     * Every native function takes the recognizer handle as its first argument; none of them keeps
     * any Java-side state.
     */
    private static native long nativeConstruct();
    private static native long nativeCopy(long nativeContext);
    private static native void nativeDestruct(long nativeContext);
    private static native byte[] nativeSerialize(long nativeContext);
    private static native void nativeDeserialize(long nativeContext, byte[] array);
    /**
     * Receives this recognizer's handle and the other recognizer's result handle, in that order.
     */
    private static native void nativeConsumeResult(long nativeContext, long resultNativeContext);

    private static native void extractAddressNativeSet(long nativeContext, boolean flag);
    private static native boolean extractAddressNativeGet(long nativeContext);
    private static native void extractDateOfIssueNativeSet(long nativeContext, boolean flag);
    private static native boolean extractDateOfIssueNativeGet(long nativeContext);
    private static native void extractAddressChangeDateNativeSet(long nativeContext, boolean flag);
    private static native boolean extractAddressChangeDateNativeGet(long nativeContext);
    private static native void extractBloodGroupNativeSet(long nativeContext, boolean flag);
    private static native boolean extractBloodGroupNativeGet(long nativeContext);
    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean flag);
    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);
    private static native void detectGlareNativeSet(long nativeContext, boolean flag);
    private static native boolean detectGlareNativeGet(long nativeContext);
    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);
    private static native int fullDocumentImageDpiNativeGet(long nativeContext);
    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean flag);
    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);
    /**
     * The array layout is the one produced by ImageExtensionFactors.serializeToArray and read back
     * by createFromArray.
     */
    private static native void fullDocumentImageExtensionFactorsNativeSet(
            long nativeContext, float[] imageExtensionFactors);
    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    /**
     * Builds a recognizer by allocating a new native context first and then letting the parcel
     * constructor restore its state from the parcel.
     */
    public static final Parcelable.Creator<SingaporeIdBackRecognizer> CREATOR = new Parcelable.Creator<SingaporeIdBackRecognizer>() {
        @Override
        public SingaporeIdBackRecognizer createFromParcel(Parcel parcel) {
            return new SingaporeIdBackRecognizer(parcel, createNativeContext());
        }

        @Override
        public SingaporeIdBackRecognizer[] newArray(int size) {
            return new SingaporeIdBackRecognizer[size];
        }
    };
}
