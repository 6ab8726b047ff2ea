/*
 * Holds the title, message and button text for the prompt shown when the two scanned sides don't
 * match. It is built through a Builder that resolves string resource ids through a Context. An id
 * setter fills a field only while it is empty, and a non-null String setter replaces it, so a
 * String wins in either call order. build() fills any text still missing with library defaults, so
 * every built instance carries all three strings.
 */
package com.microblink.fragment.overlay.components.settings;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.microblink.library.R;

public class VerificationResources {

    public static class Builder {

        private String sidesNotMatchingTitle;
        private String sidesNotMatchingMessage;
        private String sidesNotMatchingButtonText;
        private Context mContext;

        public Builder(@NonNull Context context) {
            mContext = context;
        }

        /**
         * A 0 id, or button text already present from either setter, leaves the field unchanged.
         */
        @NonNull
        public Builder setSidesNotMatchingButtonText(@StringRes int resId) {
            if (resId != 0 && sidesNotMatchingButtonText == null) {
                sidesNotMatchingButtonText = mContext.getString(resId);
            }
            return this;
        }

        @NonNull
        public Builder setSidesNotMatchingMessage(@StringRes int resId) {
            if (resId != 0 && sidesNotMatchingMessage == null) {
                sidesNotMatchingMessage = mContext.getString(resId);
            }
            return this;
        }

        @NonNull
        public Builder setSidesNotMatchingTitle(@StringRes int resId) {
            if (resId != 0 && sidesNotMatchingTitle == null) {
                sidesNotMatchingTitle = mContext.getString(resId);
            }
            return this;
        }

        /**
         * Null is ignored rather than clearing the field, so null cannot bring back the default.
         */
        @NonNull
        public Builder setSidesNotMatchingButtonText(@Nullable String sidesNotMatchingButtonText) {
            if (sidesNotMatchingButtonText != null) {
                this.sidesNotMatchingButtonText = sidesNotMatchingButtonText;
            }
            return this;
        }

        @NonNull
        public Builder setSidesNotMatchingMessage(@Nullable String sidesNotMatchingMessage) {
            if (sidesNotMatchingMessage != null) {
                this.sidesNotMatchingMessage = sidesNotMatchingMessage;
            }
            return this;
        }

        @NonNull
        public Builder setSidesNotMatchingTitle(@Nullable String sidesNotMatchingTitle) {
            if (sidesNotMatchingTitle != null) {
                this.sidesNotMatchingTitle = sidesNotMatchingTitle;
            }
            return this;
        }

        /**
         * Stores the defaults into the builder's fields, not just into the result. After one
         * build() every field is non-null, so later id setters on this builder have no effect,
         * while String setters still do.
         */
        @NonNull
        public VerificationResources build() {
            if (sidesNotMatchingTitle == null) {
                sidesNotMatchingTitle = mContext.getString(R.string.mb_data_not_match_title);
            }
            if (sidesNotMatchingMessage == null) {
                sidesNotMatchingMessage = mContext.getString(R.string.mb_data_not_match_msg);
            }
            if (sidesNotMatchingButtonText == null) {
                sidesNotMatchingButtonText = mContext.getString(R.string.mb_data_not_match_retry_button);
            }

            return new VerificationResources(sidesNotMatchingTitle, sidesNotMatchingMessage, sidesNotMatchingButtonText);
        }
    }

    /**
     * Non-null by construction, because the only caller of the constructor fills each gap first.
     */
    @NonNull private final String sidesNotMatchingTitle;
    @NonNull private final String sidesNotMatchingMessage;
    @NonNull private final String sidesNotMatchingButtonText;

    private VerificationResources(@NonNull String sidesNotMatchingTitle, @NonNull String sidesNotMatchingMessage,
                                  @NonNull String sidesNotMatchingButtonText) {
        this.sidesNotMatchingTitle = sidesNotMatchingTitle;
        this.sidesNotMatchingMessage = sidesNotMatchingMessage;
        this.sidesNotMatchingButtonText = sidesNotMatchingButtonText;
    }

    @NonNull
    public String getSidesNotMatchingButtonText() {
        return sidesNotMatchingButtonText;
    }

    @NonNull
    public String getSidesNotMatchingMessage() {
        return sidesNotMatchingMessage;
    }

    @NonNull
    public String getSidesNotMatchingTitle() {
        return sidesNotMatchingTitle;
    }
}
