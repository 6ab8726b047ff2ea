/*
 * Builds a native recognizer over a set of ParserGroupProcessors by passing their native handles
 * at construction, and keeps the Java processor objects alongside it. The parsed values live in
 * those processors; the recognizer's own Result carries only native result state. Clone,
 * consumeResultFrom and parceling all walk the processor array pairwise by index. In a parcel the
 * processors are written first and the recognizer's own state second, and createFromParcel reads
 * them in that same order.
 */
package com.microblink.entities.recognizers.blinkinput;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.Entity;
import com.microblink.entities.processors.parserGroup.ParserGroupProcessor;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.recognition.NativeLibraryLoader;

/**
 * Reads text in the scanning region with the OCR and hands it to the processors' parsers; the
 * values are in the parsers' results.
 */
public final class BlinkInputRecognizer extends Recognizer<BlinkInputRecognizer.Result> {

    static {
        NativeLibraryLoader.ensureLoaded();
    }

    @NonNull
    private final ParserGroupProcessor[] mProcessors;

    public BlinkInputRecognizer(@NonNull ParserGroupProcessor... processors) {
        // The handles must be collected inside the this(...) call because constructor chaining
        // allows no statements before it.
        this(nativeConstruct(contexts(processors)), processors);
    }

    private BlinkInputRecognizer(long nativeContext, @NonNull ParserGroupProcessor[] processors) {
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
        // The array is stored as passed, without a copy, and getProcessors hands back this same
        // array.
        mProcessors = processors;
    }

    private static long[] contexts(ParserGroupProcessor[] processors) {
        long[] contexts = new long[processors.length];
        for (int i = 0; i < processors.length; i++) {
            contexts[i] = processors[i].getNativeContext();
        }
        return contexts;
    }

    @NonNull
    public ParserGroupProcessor[] getProcessors() {
        return mProcessors;
    }

    @Override
    public BlinkInputRecognizer clone() {
        // Each processor is cloned so that the copy's native recognizer is built over fresh
        // processor handles rather than this one's.
        ParserGroupProcessor[] copies = new ParserGroupProcessor[mProcessors.length];
        for (int i = 0; i < copies.length; i++) {
            copies[i] = mProcessors[i].clone();
        }
        return new BlinkInputRecognizer(copies);
    }

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        if (this != anotherEntity) {
            if (!(anotherEntity instanceof BlinkInputRecognizer)) {
                throw new IllegalArgumentException("Parameter type has to be BlinkInputRecognizer");
            }
            ParserGroupProcessor[] others = ((BlinkInputRecognizer) anotherEntity).getProcessors();
            // Processors are paired by index up to the shorter array; for example, with 3
            // processors here and 2 in the other recognizer, only indexes 0 and 1 consume results.
            for (int i = 0; i < mProcessors.length && i < others.length; i++) {
                mProcessors[i].consumeResultFrom(others[i]);
            }
            // The processors' results are taken first, and the recognizer's own result after them.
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
        // No recognizer state is turned into bytes; a parcelled recognizer is rebuilt from its
        // processors instead.
        return null;
    }

    @Override
    protected void deserialize(@NonNull byte[] serializedData) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The processors go into the parcel ahead of the superclass data, which is the order
        // createFromParcel expects.
        dest.writeParcelableArray(mProcessors, flags);
        super.writeToParcel(dest, flags);
    }

    public static final Creator<BlinkInputRecognizer> CREATOR = new Creator<BlinkInputRecognizer>() {
        @Override
        public BlinkInputRecognizer createFromParcel(Parcel in) {
            android.os.Parcelable[] read = in.readParcelableArray(BlinkInputRecognizer.class.getClassLoader());
            // A null array read from the parcel yields a recognizer with zero processors.
            ParserGroupProcessor[] processors = new ParserGroupProcessor[read == null ? 0 : read.length];
            for (int i = 0; i < processors.length; i++) {
                processors[i] = (ParserGroupProcessor) read[i];
            }
            // A new native recognizer is built over the unparcelled processors before the
            // remaining state is read.
            BlinkInputRecognizer recognizer = new BlinkInputRecognizer(processors);
            recognizer.readFromParcel(in);
            return recognizer;
        }

        @Override
        public BlinkInputRecognizer[] newArray(int size) {
            return new BlinkInputRecognizer[size];
        }
    };

    /** The recognizer's own result: only the state; the values are in the parsers. */
    public static final class Result extends Recognizer.Result {

        Result(long nativeContext) {
            super(nativeContext);
        }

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

        private static native long nativeCopy(long context);

        private static native void nativeDestruct(long context);

        private static native byte[] nativeSerialize(long context);

        private static native void nativeDeserialize(long context, byte[] data);
    }

    private static native long nativeConstruct(long[] processorContexts);

    private static native void nativeDestruct(long context);

    private static native void nativeConsumeResult(long context, long otherResultContext);
}
