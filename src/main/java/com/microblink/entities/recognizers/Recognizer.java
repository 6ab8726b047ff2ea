package com.microblink.entities.recognizers;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.microblink.entities.Entity;

/**
 * Entity that recognizes a document from an image; its Result carries the recognition state.
 */
public abstract class Recognizer<R extends Recognizer.Result> extends Entity<R> {

    protected Recognizer(long nativeContext, @NonNull R result) {
        super(nativeContext, result);
    }

    protected Recognizer(long nativeContext, @NonNull R result, @NonNull Parcel parcel) {
        super(nativeContext, result, parcel);
    }

    @Override
    public abstract Recognizer<R> clone();

    public abstract static class Result extends Entity.Result {

        /** State of a recognition result, in the order of the native state codes. */
        public enum State {
            Empty,
            Uncertain,
            Valid,
            StageValid
        }

        protected Result(long nativeContext) {
            super(nativeContext);
        }

        @NonNull
        public State getResultState() {
            int state = nativeGetResultState(getNativeContext());
            State[] states = State.values();
            return state >= 0 && state < states.length ? states[state] : State.Empty;
        }

        @Override
        public abstract Result clone();

        private static native int nativeGetResultState(long nativeContext);
    }
}
