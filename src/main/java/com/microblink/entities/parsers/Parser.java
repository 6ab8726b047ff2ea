package com.microblink.entities.parsers;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.microblink.entities.Entity;

/**
 * Entity that parses text found by OCR into a result.
 */
public abstract class Parser<R extends Parser.Result> extends Entity<R> {

    protected Parser(long nativeContext, @NonNull R result) {
        super(nativeContext, result);
    }

    protected Parser(long nativeContext, @NonNull R result, @NonNull Parcel parcel) {
        super(nativeContext, result, parcel);
    }

    /** Replaces this parser's result with the given one. */
    public abstract void consumeResult(@NonNull R result);

    /** Empties this parser's result. */
    public abstract void clearResult();

    @Override
    public abstract Parser<R> clone();

    public abstract static class Result extends Entity.Result {

        /** State of a parse result, in the order of the native state codes. */
        public enum State {
            Empty,
            Uncertain,
            Valid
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

        private static native int nativeGetResultState(long nativeContext);

        @Override
        public abstract Result clone();
    }
}
