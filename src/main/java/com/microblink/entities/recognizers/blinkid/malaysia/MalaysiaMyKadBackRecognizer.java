/*
 * Wraps a native recognizer for the back of a Malaysian MyKad and its Result, keeping the glare,
 * full-image and DPI settings and the read fields in native memory behind a long handle. Public
 * methods forward the handle to static native methods and store nothing in Java. The recognizer
 * and its Result share native state, because the Result is built on the result context derived
 * from the recognizer's handle. Copying, merging, serialization, parceling and teardown are
 * likewise native.
 */
package com.microblink.entities.recognizers.blinkid.malaysia;

import android.os.Parcel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkid.imageoptions.FullDocumentImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.DpiOptionsUtils;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FullDocumentImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageresult.FullDocumentImageResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.results.date.DateResult;

/**
 * Reads the back side of a Malaysian MyKad.
 */
public final class MalaysiaMyKadBackRecognizer extends Recognizer<MalaysiaMyKadBackRecognizer.Result> implements FullDocumentImageOptions, FullDocumentImageDpiOptions, GlareDetectorOptions {

    static {
        // Loads the native library at class initialization, before nativeConstruct or any other
        // native method can run.
        NativeLibraryLoader.ensureLoaded();
    }

    public MalaysiaMyKadBackRecognizer() {
        this(nativeConstruct());
    }

    MalaysiaMyKadBackRecognizer(long nativeContext) {
        // The Result is bound to the result context of this recognizer's own handle, so reading it
        // shows this recognizer's output.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private MalaysiaMyKadBackRecognizer(long nativeContext, @NonNull Parcel parcel) {
        // Receives the fresh native context that CREATOR constructs, together with the parcel
        // holding the state to restore.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    @Override
    public void setDetectGlare(boolean detectGlare) {
        detectGlareNativeSet(getNativeContext(), detectGlare);
    }

    @Override
    public boolean shouldDetectGlare() {
        return detectGlareNativeGet(getNativeContext());
    }

    private static native void detectGlareNativeSet(long context, boolean detectGlare);

    private static native boolean detectGlareNativeGet(long context);

    @Override
    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
        returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
    }

    @Override
    public boolean shouldReturnFullDocumentImage() {
        return returnFullDocumentImageNativeGet(getNativeContext());
    }

    private static native void returnFullDocumentImageNativeSet(long context, boolean returnFullDocumentImage);

    private static native boolean returnFullDocumentImageNativeGet(long context);

    @Override
    public void setFullDocumentImageDpi(int fullDocumentImageDpi) {
        // Validated before the native setter, so a value the shared check rejects is never stored
        // natively.
        DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
        fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
    }

    @Override
    public int getFullDocumentImageDpi() {
        return fullDocumentImageDpiNativeGet(getNativeContext());
    }

    private static native void fullDocumentImageDpiNativeSet(long context, int fullDocumentImageDpi);

    private static native int fullDocumentImageDpiNativeGet(long context);

    @Override
    public MalaysiaMyKadBackRecognizer clone() {
        // The copy gets a new native context and a new Result bound to that copy.
        return new MalaysiaMyKadBackRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        // Merging with itself does nothing; any other class, such as MalaysiaDlFrontRecognizer,
        // causes an IllegalArgumentException.
        if (this != anotherEntity) {
            if (!(anotherEntity instanceof MalaysiaMyKadBackRecognizer)) {
                throw new IllegalArgumentException("Parameter type has to be MalaysiaMyKadBackRecognizer");
            }
            // Only the other recognizer's result handle is passed, together with this recognizer's
            // context.
            nativeConsumeResult(getNativeContext(), anotherEntity.getResult().getNativeContext());
        }
    }

    @Override
    protected void destruct(long nativeContext) {
        // Frees the handle given by the caller, which may differ from getNativeContext() during
        // teardown.
        nativeDestruct(nativeContext);
    }

    @Override
    @Nullable
    protected byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    @Override
    protected void deserialize(@NonNull byte[] serializedData) {
        nativeDeserialize(getNativeContext(), serializedData);
    }

    public static final Creator<MalaysiaMyKadBackRecognizer> CREATOR = new Creator<MalaysiaMyKadBackRecognizer>() {
        @Override
        public MalaysiaMyKadBackRecognizer createFromParcel(Parcel in) {
            // Constructs the native context first so the parcel has something to be restored into.
            return new MalaysiaMyKadBackRecognizer(nativeConstruct(), in);
        }

        @Override
        public MalaysiaMyKadBackRecognizer[] newArray(int size) {
            return new MalaysiaMyKadBackRecognizer[size];
        }
    };

    /** Result of {@link MalaysiaMyKadBackRecognizer}. */
    public static final class Result extends Recognizer.Result implements FullDocumentImageResult {

        Result(long nativeContext) {
            super(nativeContext);
        }

        @Nullable
        public Image getFullDocumentImage() {
            // Zero from the native getter means there is no image, which is reported as null.
            long image = fullDocumentImageNativeGet(getNativeContext());
            return image != 0 ? ImageBuilder.buildImageFromNativeContext(image, true, this) : null;
        }

        private static native long fullDocumentImageNativeGet(long context);

        public String getExtendedNric() {
            return extendedNricNativeGet(getNativeContext());
        }

        private static native String extendedNricNativeGet(long context);

        public String getNric() {
            return nricNativeGet(getNativeContext());
        }

        private static native String nricNativeGet(long context);

        /**
         * No null fallback is applied here; the native return value is passed through unchanged.
         */
        public DateResult getDateOfBirth() {
            return dateOfBirthNativeGet(getNativeContext());
        }

        private static native DateResult dateOfBirthNativeGet(long context);

        @Override
        public Result clone() {
            // Wraps a native copy, so the clone and this Result do not share a handle.
            return new Result(nativeCopy(getNativeContext()));
        }

        @Override
        protected void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        @Override
        @Nullable
        protected byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        @Override
        protected void deserialize(@NonNull byte[] serializedData) {
            nativeDeserialize(getNativeContext(), serializedData);
        }

        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                // Order matters: readFromParcel needs an existing native result context.
                Result result = new Result(nativeConstruct());
                result.readFromParcel(in);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        private static native long nativeConstruct();

        private static native long nativeCopy(long context);

        private static native void nativeDestruct(long context);

        private static native byte[] nativeSerialize(long context);

        private static native void nativeDeserialize(long context, byte[] data);
    }

    /**
     * Static natives taking an explicit handle; callers pass getNativeContext() or the handle
     * given to destruct.
     */
    private static native long nativeConstruct();

    private static native long nativeCopy(long context);

    private static native void nativeDestruct(long context);

    private static native void nativeConsumeResult(long context, long otherResultContext);

    private static native byte[] nativeSerialize(long context);

    private static native void nativeDeserialize(long context, byte[] data);
}
