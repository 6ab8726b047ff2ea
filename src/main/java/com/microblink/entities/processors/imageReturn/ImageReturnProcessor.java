/*
 * Wraps a native processor whose result exposes the image of its processor group's location.
 * Settings and result live in native contexts. The result's context comes from the processor's
 * own, and Entity's constructor leaves the result without ownership of it. Cloning, result
 * transfer, serialization and destruction are native calls keyed by the stored context, and
 * parcelling writes the settings and then the result.
 */
package com.microblink.entities.processors.imageReturn;

import android.os.Parcel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.microblink.entities.Entity;
import com.microblink.entities.processors.Processor;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;

/**
 * Returns the dewarped image of its processor group's location.
 */
public final class ImageReturnProcessor extends Processor<ImageReturnProcessor.Result> {

    static {
        // Ensures the native library is loaded before nativeConstruct or any other native method
        // of this class runs.
        NativeLibraryLoader.ensureLoaded();
    }

    public ImageReturnProcessor() {
        // The public constructor makes a fresh native context with default settings. There is
        // nothing for it to configure.
        this(nativeConstruct());
    }

    ImageReturnProcessor(long nativeContext) {
        // The result wraps this processor's result context. Entity marks it as not owned, so only
        // the processor's finalize destroys it.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private ImageReturnProcessor(long nativeContext, @NonNull Parcel parcel) {
        // Reached only from CREATOR: Entity deserializes the parcelled settings into the new
        // context, then reads the result.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    @Override
    public ImageReturnProcessor clone() {
        // The clone has its own native context, and its result wraps that copy's result context.
        return new ImageReturnProcessor(nativeCopy(getNativeContext()));
    }

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        // A call with itself is a no-op. Any other class throws before its native context reaches
        // native code.
        if (this != anotherEntity) {
            if (!(anotherEntity instanceof ImageReturnProcessor)) {
                throw new IllegalArgumentException("Parameter type has to be ImageReturnProcessor");
            }
            // Passes the other processor's result context, not its entity context, to the native
            // transfer.
            nativeConsumeResult(getNativeContext(), anotherEntity.getResult().getNativeContext());
        }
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

    public static final Creator<ImageReturnProcessor> CREATOR = new Creator<ImageReturnProcessor>() {
        @Override
        public ImageReturnProcessor createFromParcel(Parcel in) {
            return new ImageReturnProcessor(nativeConstruct(), in);
        }

        @Override
        public ImageReturnProcessor[] newArray(int size) {
            return new ImageReturnProcessor[size];
        }
    };

    /** Result of {@link ImageReturnProcessor}. */
    public static final class Result extends Processor.Result {

        Result(long nativeContext) {
            super(nativeContext);
        }

        @Nullable
        public Image getRawImage() {
            long image = rawImageNativeGet(getNativeContext());
            // A zero native image context means no image is available, so the method returns null
            // rather than an empty Image.
            return image != 0 ? ImageBuilder.buildImageFromNativeContext(image, true, this) : null;
        }

        private static native long rawImageNativeGet(long context);

        @Override
        public Result clone() {
            // The copy keeps the default ownership flag, so it owns and later destroys its own
            // native result context.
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
                // A parcel-created result constructs and owns a fresh native context, then fills
                // it from the serialized bytes, if any were written.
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

    private static native long nativeConstruct();

    private static native long nativeCopy(long context);

    private static native void nativeDestruct(long context);

    private static native void nativeConsumeResult(long context, long otherResultContext);

    private static native byte[] nativeSerialize(long context);

    private static native void nativeDeserialize(long context, byte[] data);
}
