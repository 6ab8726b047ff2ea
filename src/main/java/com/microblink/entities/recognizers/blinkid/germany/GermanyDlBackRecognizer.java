/*
 * Exposes a native recognizer and its result to Java through long native-context handles. Each
 * setting getter and setter, along with serialization, copying and destruction, forwards straight
 * to a static native method with that handle. The recognizer's constructors pair its own native
 * context with a Result built over the result context that Entity reports for it, so both objects
 * read and write the same native state. Result fetches its fields (a date, a not-specified flag, a
 * full document image and its encoded bytes) from native memory on every call rather than caching
 * them.
 */
package com.microblink.entities.recognizers.blinkid.germany;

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

public final class GermanyDlBackRecognizer extends Recognizer<GermanyDlBackRecognizer.Result> implements GlareDetectorOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions {
    private static native boolean detectGlareNativeGet(long nativeContext);

    private static native void detectGlareNativeSet(long nativeContext, boolean value);

    private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);

    private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean value);

    private static native int fullDocumentImageDpiNativeGet(long nativeContext);

    private static native void fullDocumentImageDpiNativeSet(long nativeContext, int value);

    private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);

    private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] factors);

    private static native long nativeConstruct();

    private static native void nativeConsumeResult(long nativeContext, long resultContext);

    private static native long nativeCopy(long nativeContext);

    private static native void nativeDeserialize(long nativeContext, @NonNull byte[] data);

    private static native void nativeDestruct(long nativeContext);

    private static native byte[] nativeSerialize(long nativeContext);

    private static native boolean returnFullDocumentImageNativeGet(long nativeContext);

    private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean value);

    static {
        // Runs once when the class is initialised, before any of the static native methods here or
        // in Result can be invoked; without a loaded library those calls would fail with
        // UnsatisfiedLinkError.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * A thin view over a native result handle; it stores no Java fields of its own, so values
     * reflect whatever the native side currently holds.
     */
    public static final class Result extends com.microblink.entities.recognizers.Recognizer.Result implements FullDocumentImageResult, EncodedFullDocumentImageResult {
        public static final Parcelable.Creator<GermanyDlBackRecognizer.Result> CREATOR = new Parcelable.Creator<GermanyDlBackRecognizer.Result>() {
            @Override
            public GermanyDlBackRecognizer.Result createFromParcel(Parcel source) {
                // A fresh native result is constructed first so that readFromParcel has native
                // storage to restore the parcelled state into.
                GermanyDlBackRecognizer.Result parcelledResult = new GermanyDlBackRecognizer.Result(nativeConstruct());
                GermanyDlBackRecognizer.Result.readResultFromParcel(parcelledResult, source);
                return parcelledResult;
            }

            @Override
            public GermanyDlBackRecognizer.Result[] newArray(int size) {
                return new GermanyDlBackRecognizer.Result[size];
            }
        };

        private static native DateResult dateOfIssueB10NativeGet(long nativeContext);

        private static native boolean dateOfIssueB10NotSpecifiedNativeGet(long nativeContext);

        private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);

        private static native long fullDocumentImageNativeGet(long nativeContext);

        private static native long nativeConstruct();

        private static native long nativeCopy(long nativeContext);

        private static native void nativeDeserialize(long nativeContext, @NonNull byte[] data);

        private static native void nativeDestruct(long nativeContext);

        private static native byte[] nativeSerialize(long nativeContext);

        public Result(long nativeContext) {
            super(nativeContext);
        }

        @Override
        public void deserialize(@NonNull byte[] data) {
            nativeDeserialize(getNativeContext(), data);
        }

        @Override
        @Nullable
        public byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        @Override
        public Result clone() {
            // The clone wraps the handle returned by nativeCopy instead of sharing this result's
            // handle, so destructing one object does not pass the other's handle to
            // nativeDestruct.
            return new Result(nativeCopy(getNativeContext()));
        }

        @Override
        public void destruct(long context) {
            // Frees the handle it is given rather than getNativeContext(), letting the base class
            // decide which context to release.
            nativeDestruct(context);
        }

        @Override
        @NonNull
        public byte[] getEncodedFullDocumentImage() {
            return encodedFullDocumentImageNativeGet(getNativeContext());
        }

        @NonNull
        public DateResult getDateOfIssueB10() {
            return dateOfIssueB10NativeGet(getNativeContext());
        }

        public boolean isDateOfIssueB10NotSpecified() {
            return dateOfIssueB10NotSpecifiedNativeGet(getNativeContext());
        }

        @Override
        @Nullable
        public Image getFullDocumentImage() {
            long nativeContext = fullDocumentImageNativeGet(getNativeContext());
            // A zero handle means the native result holds no image, so null is returned instead of
            // building an Image around an invalid context.
            if (nativeContext != 0) {
                return ImageBuilder.buildImageFromNativeContext(nativeContext, true, this);
            }
            return null;
        }

        @Override
        public String toString() {
            // Returns a fixed string from the table by index; no field values of the result are
            // included.
            return StringTable.get(36310);
        }

        /**
         * Static entry point used by CREATOR to fill a newly constructed Result from the parcel.
         */
        public static void readResultFromParcel(GermanyDlBackRecognizer.Result result, Parcel parcel) {
            result.readFromParcel(parcel);
        }
    }

    public static final Parcelable.Creator<GermanyDlBackRecognizer> CREATOR = new Parcelable.Creator<GermanyDlBackRecognizer>() {
        @Override
        public GermanyDlBackRecognizer createFromParcel(Parcel source) {
            // A new native context is allocated before the parcel is read, and the parcel-taking
            // constructor hands both to the base class to restore settings into it.
            return new GermanyDlBackRecognizer(source, GermanyDlBackRecognizer.createNativeContext());
        }

        @Override
        public GermanyDlBackRecognizer[] newArray(int size) {
            return new GermanyDlBackRecognizer[size];
        }
    };

    @Override
    public void deserialize(@NonNull byte[] data) {
        nativeDeserialize(getNativeContext(), data);
    }

    @Override
    @Nullable
    public byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    @Override
    public void destruct(long context) {
        nativeDestruct(context);
    }

    public GermanyDlBackRecognizer() {
        // Allocates a new native recognizer with its default settings and wraps it.
        this(nativeConstruct());
    }

    private GermanyDlBackRecognizer(long nativeContext) {
        // The Result is bound to the result context derived from this recognizer's native context,
        // so recognizer and result refer to one native object pair.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private GermanyDlBackRecognizer(Parcel parcel, long nativeContext) {
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    /**
     * Exposed so CREATOR can allocate the native context before invoking the private parcel
     * constructor.
     */
    public static long createNativeContext() {
        return nativeConstruct();
    }

    @Override
    public GermanyDlBackRecognizer clone() {
        return new GermanyDlBackRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void consumeResultFrom(@NonNull Entity otherEntity) {
        // Consuming from itself is a no-op; another instance of this class has its native result
        // merged into this one, and any other entity type is rejected with
        // IllegalArgumentException.
        if (this != otherEntity) {
            if (otherEntity instanceof GermanyDlBackRecognizer) {
                nativeConsumeResult(getNativeContext(), otherEntity.getResult().getNativeContext());
                return;
            }
            throw new IllegalArgumentException(StringTable.get(39652));
        }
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
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    @NonNull
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // The native side returns the factors as a flat float array, which createFromArray turns
        // back into an object; setFullDocumentImageExtensionFactors performs the reverse
        // conversion with serializeToArray.
        return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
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
    public void setDetectGlare(boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int imageDpi) {
        // The value is validated by DpiOptionsUtils.checkDpiRange before it is written to native
        // state; the annotation gives the accepted range as 100 to 400 inclusive, so for example
        // 300 is in range and 450 is not.
        DpiOptionsUtils.checkDpiRange(imageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), imageDpi);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    @Override
    public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors extensionFactors) {
        // Flattens the factors into the float array layout that
        // fullDocumentImageExtensionFactorsNativeGet returns, keeping get and set symmetric.
        fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), extensionFactors.serializeToArray());
    }
}
