/*
 * Holds the instruction text for the first and second side of a scan, assembled through a Builder.
 * Text can come from a string resource id or from a String. An id fills a field only while it is
 * empty, and a non-null String replaces it. The three build methods differ only in their defaults:
 * build() keeps unset text null, while the two default variants fill gaps with library strings.
 */
package com.microblink.fragment.overlay.components.settings;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.microblink.library.R;

public class InstructionsResources {

    public static class Builder {

        private String firstSideInstructions;
        private String secondSideInstructions;
        private Context mContext;

        public Builder(@NonNull Context context) {
            mContext = context;
        }

        /**
         * Skipped for a 0 id, or when the first-side text is already set, so a String given
         * earlier takes precedence.
         */
        @NonNull
        public Builder setFirstSideInstructions(@StringRes int resId) {
            if (resId != 0 && firstSideInstructions == null) {
                firstSideInstructions = mContext.getString(resId);
            }
            return this;
        }

        @NonNull
        public Builder setSecondSideInstructions(@StringRes int resId) {
            if (resId != 0 && secondSideInstructions == null) {
                secondSideInstructions = mContext.getString(resId);
            }
            return this;
        }

        /**
         * Null is ignored rather than clearing the field, so passing null cannot undo an earlier
         * value.
         */
        @NonNull
        public Builder setFirstSideInstructions(@Nullable String firstSideInstructions) {
            if (firstSideInstructions != null) {
                this.firstSideInstructions = firstSideInstructions;
            }
            return this;
        }

        @NonNull
        public Builder setSecondSideInstructions(@Nullable String secondSideInstructions) {
            if (secondSideInstructions != null) {
                this.secondSideInstructions = secondSideInstructions;
            }
            return this;
        }

        @NonNull
        public InstructionsResources build() {
            return new InstructionsResources(firstSideInstructions, secondSideInstructions);
        }

        /**
         * Writes the defaults into the builder's own fields before building, so they persist. A
         * later build() on this builder returns them too, later id setters are ignored, and a
         * later buildWithDocumentScanDefaults() keeps these card texts instead of its own.
         */
        @NonNull
        public InstructionsResources buildWithBlinkCardDefaults() {
            if (firstSideInstructions == null) {
                firstSideInstructions = mContext.getString(R.string.mb_instructions_scan_front_side);
            }
            if (secondSideInstructions == null) {
                secondSideInstructions = mContext.getString(R.string.mb_instructions_scan_back_side);
            }

            return new InstructionsResources(firstSideInstructions, secondSideInstructions);
        }

        /**
         * Uses the same fill-in pattern as the card variant, with the document tooltip strings as
         * defaults. Whichever default method runs first decides the stored text.
         */
        @NonNull
        public InstructionsResources buildWithDocumentScanDefaults() {
            if (firstSideInstructions == null) {
                firstSideInstructions = mContext.getString(R.string.mb_tooltip_front_id);
            }
            if (secondSideInstructions == null) {
                secondSideInstructions = mContext.getString(R.string.mb_tooltip_back_id);
            }

            return new InstructionsResources(firstSideInstructions, secondSideInstructions);
        }
    }

    @Nullable private final String firstSideInstructions;
    @Nullable private final String secondSideInstructions;

    private InstructionsResources(@Nullable String firstSideInstructions, @Nullable String secondSideInstructions) {
        this.firstSideInstructions = firstSideInstructions;
        this.secondSideInstructions = secondSideInstructions;
    }

    @Nullable
    public String getFirstSideInstructions() {
        return firstSideInstructions;
    }

    @Nullable
    public String getSecondSideInstructions() {
        return secondSideInstructions;
    }
}
