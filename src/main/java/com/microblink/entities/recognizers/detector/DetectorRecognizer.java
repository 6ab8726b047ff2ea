/*
 * Wraps a native recognizer that is built on a DocumentDetector's native handle, with templating
 * classes supplied afterwards through setTemplatingClasses. That setter sends the native side only
 * the handles of each class's classification processor groups, as a three-level array. The
 * non-classification groups are kept on the Java side, where clone, consumeResultFrom and the
 * Parcel code walk them together with the classification groups. The parcel holds the detector, a
 * class count, two group blocks per class and then the superclass data, and the readers consume
 * them in that order. The Result reports the detected document's corners.
 */
package com.microblink.entities.recognizers.detector;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.microblink.entities.Entity;
import com.microblink.entities.detectors.quad.document.DocumentDetector;
import com.microblink.entities.processors.Processor;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.templating.ProcessorGroup;
import com.microblink.entities.recognizers.templating.TemplatingClass;
import com.microblink.entities.recognizers.templating.dewarpPolicies.DewarpPolicy;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.geometry.Quadrilateral;
import com.microblink.geometry.Rectangle;
import com.microblink.recognition.NativeLibraryLoader;

/**
 * Detects a document with its detector, dewarps it and runs the processors of the templating classes over it.
 */
public final class DetectorRecognizer extends Recognizer<DetectorRecognizer.Result> implements GlareDetectorOptions {

    static {
        NativeLibraryLoader.ensureLoaded();
    }

    public DetectorRecognizer(@NonNull DocumentDetector detector) {
        // The native recognizer is built around the detector's handle, and the Java detector
        // object is kept for cloning and parceling.
        this(nativeConstruct(detector.getNativeContext()), detector);
    }

    private DetectorRecognizer(long nativeContext, @NonNull DocumentDetector detector) {
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
        mDetector = detector;
    }

    @NonNull
    private DocumentDetector mDetector;
    @NonNull
    private TemplatingClass[] mTemplatingClasses = new TemplatingClass[0];

    @NonNull
    public DocumentDetector getDetector() {
        return mDetector;
    }

    /** Sets the classes of documents; each class's processors run over the detected document. */
    public void setTemplatingClasses(@NonNull TemplatingClass... templatingClasses) {
        // The array is stored as passed, without a copy, and only classification groups reach the
        // native side here.
        mTemplatingClasses = templatingClasses;
        // The array is indexed as [class][group][processor]; for example, two classes where the
        // first has one group of 3 processors gives groups[0] = {{a, b, c}}.
        long[][][] groups = new long[templatingClasses.length][][];
        for (int i = 0; i < templatingClasses.length; i++) {
            groups[i] = processorContexts(templatingClasses[i].getClassificationProcessorGroups());
        }
        templatingClassesNativeSet(getNativeContext(), groups);
    }

    @NonNull
    public TemplatingClass[] getTemplatingClasses() {
        return mTemplatingClasses;
    }

    private static long[][] processorContexts(ProcessorGroup[] groups) {
        // A class with null classification groups sends an empty array, so it contributes no
        // handles.
        if (groups == null) {
            return new long[0][];
        }
        long[][] contexts = new long[groups.length][];
        for (int i = 0; i < groups.length; i++) {
            Processor[] processors = groups[i].getProcessors();
            // The inner arrays can differ in length because each group sizes its own array to its
            // processor count.
            contexts[i] = new long[processors.length];
            for (int j = 0; j < processors.length; j++) {
                contexts[i][j] = processors[j].getNativeContext();
            }
        }
        return contexts;
    }

    private static native void templatingClassesNativeSet(long context, long[][][] processorContexts);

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
    public DetectorRecognizer clone() {
        // nativeCopy duplicates the native state, and the detector is cloned as well so that the
        // copy does not share it.
        DetectorRecognizer copy = new DetectorRecognizer(nativeCopy(getNativeContext()), mDetector.clone());
        TemplatingClass[] classes = new TemplatingClass[mTemplatingClasses.length];
        for (int i = 0; i < classes.length; i++) {
            // Each class is rebuilt from cloned groups rather than reused.
            classes[i] = new TemplatingClass();
            classes[i].setClassificationProcessorGroups(cloneGroups(mTemplatingClasses[i].getClassificationProcessorGroups()));
            classes[i].setNonClassificationProcessorGroups(cloneGroups(mTemplatingClasses[i].getNonClassificationProcessorGroups()));
        }
        // Calling the setter sends the cloned processors' handles to the copy's native recognizer,
        // binding it to them instead of to this recognizer's processors.
        copy.setTemplatingClasses(classes);
        return copy;
    }

    @Nullable
    private static ProcessorGroup[] cloneGroups(@Nullable ProcessorGroup[] groups) {
        // A null input stays null, so the copy keeps the difference between no groups and an empty
        // array.
        if (groups == null) {
            return null;
        }
        ProcessorGroup[] copies = new ProcessorGroup[groups.length];
        for (int i = 0; i < groups.length; i++) {
            // The processor array and each processor in it are cloned, while location and dewarp
            // policy are passed on as the same objects.
            Processor[] processors = groups[i].getProcessors().clone();
            for (int j = 0; j < processors.length; j++) {
                processors[j] = processors[j].clone();
            }
            copies[i] = new ProcessorGroup(groups[i].getLocation(), groups[i].getDewarpPolicy(), processors);
        }
        return copies;
    }

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        if (this != anotherEntity) {
            if (!(anotherEntity instanceof DetectorRecognizer)) {
                throw new IllegalArgumentException("Parameter type has to be DetectorRecognizer");
            }
            TemplatingClass[] others = ((DetectorRecognizer) anotherEntity).getTemplatingClasses();
            // Templating classes are paired by index up to the shorter array, and both group kinds
            // are consumed for each pair.
            for (int i = 0; i < mTemplatingClasses.length && i < others.length; i++) {
                consumeGroups(mTemplatingClasses[i].getClassificationProcessorGroups(), others[i].getClassificationProcessorGroups());
                consumeGroups(mTemplatingClasses[i].getNonClassificationProcessorGroups(), others[i].getNonClassificationProcessorGroups());
            }
            nativeConsumeResult(getNativeContext(), anotherEntity.getResult().getNativeContext());
        }
    }

    private static void consumeGroups(@Nullable ProcessorGroup[] groups, @Nullable ProcessorGroup[] others) {
        // If either side's groups are null the loop does not run; otherwise groups, and the
        // processors within them, are paired by index up to the shorter length.
        for (int i = 0; groups != null && others != null && i < groups.length && i < others.length; i++) {
            Processor[] processors = groups[i].getProcessors();
            Processor[] otherProcessors = others[i].getProcessors();
            for (int j = 0; j < processors.length && j < otherProcessors.length; j++) {
                processors[j].consumeResultFrom(otherProcessors[j]);
            }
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

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // The write order here is detector, class count, then the classification block and
        // non-classification block for each class, and finally the superclass data.
        dest.writeParcelable(mDetector, flags);
        dest.writeInt(mTemplatingClasses.length);
        for (TemplatingClass templatingClass : mTemplatingClasses) {
            writeGroups(dest, templatingClass.getClassificationProcessorGroups(), flags);
            writeGroups(dest, templatingClass.getNonClassificationProcessorGroups(), flags);
        }
        super.writeToParcel(dest, flags);
    }

    private static void writeGroups(@NonNull Parcel dest, @Nullable ProcessorGroup[] groups, int flags) {
        // A count of -1 marks null, which keeps it distinct from a count of 0 for an empty array;
        // readGroups returns null for any negative count.
        dest.writeInt(groups == null ? -1 : groups.length);
        for (int i = 0; groups != null && i < groups.length; i++) {
            dest.writeParcelable(groups[i].getLocation(), flags);
            dest.writeParcelable(groups[i].getDewarpPolicy(), flags);
            dest.writeParcelableArray(groups[i].getProcessors(), flags);
        }
    }

    @Nullable
    private static ProcessorGroup[] readGroups(@NonNull Parcel in) {
        int count = in.readInt();
        if (count < 0) {
            return null;
        }
        ClassLoader loader = DetectorRecognizer.class.getClassLoader();
        ProcessorGroup[] groups = new ProcessorGroup[count];
        for (int i = 0; i < count; i++) {
            // The reads follow the writeGroups order: location, dewarp policy, then the processor
            // array.
            Rectangle location = in.readParcelable(loader);
            DewarpPolicy dewarpPolicy = in.readParcelable(loader);
            Parcelable[] read = in.readParcelableArray(loader);
            // The elements are copied into a new Processor array because readParcelableArray
            // returns a Parcelable[], and that array type cannot be cast to Processor[].
            Processor[] processors = new Processor[read.length];
            System.arraycopy(read, 0, processors, 0, read.length);
            groups[i] = new ProcessorGroup(location, dewarpPolicy, processors);
        }
        return groups;
    }

    public static final Creator<DetectorRecognizer> CREATOR = new Creator<DetectorRecognizer>() {
        @Override
        public DetectorRecognizer createFromParcel(Parcel in) {
            DocumentDetector detector = in.readParcelable(DetectorRecognizer.class.getClassLoader());
            // A new native recognizer is built on the unparcelled detector before the class data
            // is read.
            DetectorRecognizer recognizer = new DetectorRecognizer(detector);
            TemplatingClass[] templatingClasses = new TemplatingClass[in.readInt()];
            for (int i = 0; i < templatingClasses.length; i++) {
                templatingClasses[i] = new TemplatingClass();
                templatingClasses[i].setClassificationProcessorGroups(readGroups(in));
                templatingClasses[i].setNonClassificationProcessorGroups(readGroups(in));
            }
            // The superclass state is read first, and the templating classes are applied to the
            // native side after it.
            recognizer.readFromParcel(in);
            recognizer.setTemplatingClasses(templatingClasses);
            return recognizer;
        }

        @Override
        public DetectorRecognizer[] newArray(int size) {
            return new DetectorRecognizer[size];
        }
    };

    /** Result of {@link DetectorRecognizer}. */
    public static final class Result extends Recognizer.Result {

        Result(long nativeContext) {
            super(nativeContext);
        }

        /** Corners of the detected document in the frame, or null while nothing is detected. */
        @Nullable
        public Quadrilateral getDetectedLocation() {
            float[] corners = detectedLocationNativeGet(getNativeContext());
            // The native side returns corners as a flat float array, so at least 8 values, meaning
            // four x/y pairs, are required; a null or shorter array gives null.
            return corners != null && corners.length >= 8 ? new Quadrilateral(corners) : null;
        }

        private static native float[] detectedLocationNativeGet(long context);

        @Override
        public Result clone() {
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

    private static native long nativeConstruct(long detectorContext);

    private static native long nativeCopy(long context);

    private static native void nativeDestruct(long context);

    private static native void nativeConsumeResult(long context, long otherResultContext);

    private static native byte[] nativeSerialize(long context);

    private static native void nativeDeserialize(long context, byte[] data);
}
