/*
 * Declares where the preview's focus diagnostics go: errors to report or log, the focus mode in
 * use, each focus result with its attempt count, and a single optional value. EMPTY gives every
 * method an empty body, so a caller can pass it in place of a real holder and all calls are
 * dropped.
 */
package com.microblink.secured;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Receives what the camera preview's focus handling did, for diagnostics. EMPTY drops everything.
 */
public interface PreviewHolder {

    PreviewHolder EMPTY = new PreviewHolder() {
        @Override
        public void reportError(@NonNull Throwable error) {
        }

        @Override
        public void logError(@NonNull Throwable error) {
        }

        @Override
        public void logFocusMode(@Nullable String focusMode) {
        }

        @Override
        public void logFocusResult(boolean focused, boolean profileFocus, int attempts) {
        }

        @Override
        public void logValue(@Nullable Integer value) {
        }
    };

    void reportError(@NonNull Throwable error);

    void logError(@NonNull Throwable error);

    void logFocusMode(@Nullable String focusMode);

    void logFocusResult(boolean focused, boolean profileFocus, int attempts);

    void logValue(@Nullable Integer value);
}
