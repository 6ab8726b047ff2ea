/*
 * Wraps a native document detector. Each DocumentSpecification is flattened into one row of
 * doubles and handed to native code. The Result wraps the result context that belongs to the
 * detector's own native context. Copying, result transfer, serialization and destruction all go to
 * native functions keyed by the stored context. Parcelling reuses Entity's order: serialized
 * settings first, then the result.
 */
package com.microblink.entities.detectors.quad.document;

import android.os.Parcel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.microblink.entities.Entity;
import com.microblink.geometry.Quadrilateral;
import com.microblink.recognition.NativeLibraryLoader;

/**
 * Finds a document of one of the given shapes in the camera frame.
 */
public final class DocumentDetector extends Entity<DocumentDetector.Result> {

    static {
        // Loads the native library before any native method of this class is called, including the
        // nativeConstruct used by the constructors and CREATOR.
        NativeLibraryLoader.ensureLoaded();
    }

    public DocumentDetector(@NonNull DocumentSpecification... documentSpecifications) {
        // The native context must exist before the specifications can be set on it, so
        // construction comes first. An empty varargs call passes a zero-row array.
        this(nativeConstruct());
        setSpecifications(documentSpecifications);
    }

    DocumentDetector(long nativeContext) {
        // Entity's constructor clears the result's ownership flag, so only this detector's
        // finalize destroys the shared native state.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private DocumentDetector(long nativeContext, @NonNull Parcel parcel) {
        // Used only by CREATOR: Entity deserializes the parcelled settings into the freshly
        // constructed context, then reads the result.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    public void setSpecifications(@NonNull DocumentSpecification... documentSpecifications) {
        // Each row is the six-value form from toArray; for example, two specifications give a 2×6
        // array. A null element would fail here before anything reaches native code.
        double[][] specs = new double[documentSpecifications.length][];
        for (int i = 0; i < specs.length; i++) {
            specs[i] = documentSpecifications[i].toArray();
        }
        specificationsNativeSet(getNativeContext(), specs);
    }

    private static native void specificationsNativeSet(long context, double[][] specifications);

    public void setNumStableDetectionsThreshold(int numStableDetectionsThreshold) {
        numStableDetectionsThresholdNativeSet(getNativeContext(), numStableDetectionsThreshold);
    }

    public int getNumStableDetectionsThreshold() {
        return numStableDetectionsThresholdNativeGet(getNativeContext());
    }

    private static native void numStableDetectionsThresholdNativeSet(long context, int numStableDetectionsThreshold);

    private static native int numStableDetectionsThresholdNativeGet(long context);

    @Override
    public DocumentDetector clone() {
        // The copy gets its own native context, and its result is that copy's result context, not
        // this detector's.
        return new DocumentDetector(nativeCopy(getNativeContext()));
    }

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        // Consuming from itself does nothing, and any other entity class is rejected before native
        // code sees its context.
        if (this != anotherEntity) {
            if (!(anotherEntity instanceof DocumentDetector)) {
                throw new IllegalArgumentException("Parameter type has to be DocumentDetector");
            }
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

    public static final Creator<DocumentDetector> CREATOR = new Creator<DocumentDetector>() {
        @Override
        public DocumentDetector createFromParcel(Parcel in) {
            return new DocumentDetector(nativeConstruct(), in);
        }

        @Override
        public DocumentDetector[] newArray(int size) {
            return new DocumentDetector[size];
        }
    };

    /** Result of {@link DocumentDetector}. */
    public static final class Result extends Entity.Result {

        Result(long nativeContext) {
            super(nativeContext);
        }

        /** Corners of the detected document in the frame, or null while nothing is detected. */
        @Nullable
        public Quadrilateral getDetectionLocation() {
            float[] corners = detectionLocationNativeGet(getNativeContext());
            // A null array or one with fewer than eight floats yields null, so callers get either
            // a full Quadrilateral or nothing.
            return corners != null && corners.length >= 8 ? new Quadrilateral(corners) : null;
        }

        private static native float[] detectionLocationNativeGet(long context);

        @Override
        public Result clone() {
            // The copy keeps the default ownership flag, so it destroys its own native context
            // independently of the detector.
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
                // A result made from a parcel constructs its own native context, owns it, and then
                // deserializes into it.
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
