/*
 * Collects the text and drawable ids shown while scanning the two sides of a document: a glare
 * message, a title and splash message for each side, and splash and instructions icons for each
 * side. Callers fill a Builder, then call build() to get an immutable instance through the private
 * constructor. Each text can be set from a string resource id, which is resolved at once through
 * the builder's Context, or from a String. The two kinds of setter follow different precedence
 * rules, so call order matters. Only the glare message gets a default, so other text may come out
 * null, and unset icons stay 0.
 */
package com.microblink.fragment.overlay.components.settings;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.microblink.library.R;

public class DocumentScanResources {

    public static class Builder {

        private String glareMessage;
        private String firstSideTitle;
        private String secondSideTitle;
        private String firstSideSplashMessage;
        private String secondSideSplashMessage;
        @DrawableRes private int firstSideSplashIcon;
        @DrawableRes private int secondSideSplashIcon;
        @DrawableRes private int firstSideInstructionsIcon;
        @DrawableRes private int secondSideInstructionsIcon;
        /**
         * Resolves resource ids as soon as an id setter is called, and supplies the glare default
         * in build(), so it is held for the builder's lifetime.
         */
        private Context mContext;

        /**
         * The glare message falls back to a library default at build time when no setter
         * supplies one.
         */
        public Builder(@NonNull Context context) {
            mContext = context;
        }

        /**
         * The id setters fill a field only while it is still null, so the first value wins. After
         * setFirstSideSplashMessage("A"), a later call with an id is ignored, and so is a second
         * id call. An id of 0 is skipped.
         */
        @NonNull
        public Builder setFirstSideSplashMessage(@StringRes int resId) {
            if (resId != 0 && firstSideSplashMessage == null) {
                firstSideSplashMessage = mContext.getString(resId);
            }
            return this;
        }

        /**
         * Follows the same first-wins rule: a 0 id or a title that is already set leaves the field
         * unchanged.
         */
        @NonNull
        public Builder setFirstSideTitle(@StringRes int resId) {
            if (resId != 0 && firstSideTitle == null) {
                firstSideTitle = mContext.getString(resId);
            }
            return this;
        }

        /**
         * Fills the glare text only if nothing has set it yet; if that never happens, build()
         * substitutes the library glare tooltip string.
         */
        @NonNull
        public Builder setGlareMessage(@StringRes int resId) {
            if (resId != 0 && glareMessage == null) {
                glareMessage = mContext.getString(resId);
            }
            return this;
        }

        @NonNull
        public Builder setSecondSideSplashMessage(@StringRes int resId) {
            if (resId != 0 && secondSideSplashMessage == null) {
                secondSideSplashMessage = mContext.getString(resId);
            }
            return this;
        }

        @NonNull
        public Builder setSecondSideTitle(@StringRes int resId) {
            if (resId != 0 && secondSideTitle == null) {
                secondSideTitle = mContext.getString(resId);
            }
            return this;
        }

        /**
         * The String setters overwrite whatever is stored, including a value resolved from an id,
         * but they ignore null. So setFirstSideSplashMessage(id) followed by this call with "B"
         * yields "B", and the reverse order yields "B" too.
         */
        @NonNull
        public Builder setFirstSideSplashMessage(@Nullable String splashMessage) {
            if (splashMessage != null) {
                this.firstSideSplashMessage = splashMessage;
            }
            return this;
        }

        @NonNull
        public Builder setFirstSideTitle(@Nullable String title) {
            if (title != null) {
                this.firstSideTitle = title;
            }
            return this;
        }

        /**
         * A null argument leaves earlier glare text in place instead of clearing it, so once a
         * value is set the default can no longer be reached.
         */
        @NonNull
        public Builder setGlareMessage(@Nullable String glareMessage) {
            if (glareMessage != null) {
                this.glareMessage = glareMessage;
            }
            return this;
        }

        @NonNull
        public Builder setSecondSideSplashMessage(@Nullable String splashMessage) {
            if (splashMessage != null) {
                this.secondSideSplashMessage = splashMessage;
            }
            return this;
        }

        @NonNull
        public Builder setSecondSideTitle(@Nullable String title) {
            if (title != null) {
                this.secondSideTitle = title;
            }
            return this;
        }

        /**
         * Resolves the glare default here, so a glare message given by either setter is kept. The
         * builder's fields are not changed, so the same builder can be built again.
         */
        @NonNull
        public DocumentScanResources build() {
            return new DocumentScanResources(
                    glareMessage != null ? glareMessage : mContext.getString(R.string.mb_tooltip_glare),
                    firstSideTitle,
                    secondSideTitle,
                    firstSideSplashMessage,
                    secondSideSplashMessage,
                    firstSideSplashIcon,
                    secondSideSplashIcon,
                    firstSideInstructionsIcon,
                    secondSideInstructionsIcon);
        }

        /**
         * The icon setters store the id as given, with no zero check and no first-wins rule, so
         * the last call wins and an icon never set is passed on as 0.
         */
        @NonNull
        public Builder setFirstSideInstructionsIcon(@DrawableRes int firstSideInstructionsIcon) {
            this.firstSideInstructionsIcon = firstSideInstructionsIcon;
            return this;
        }

        @NonNull
        public Builder setFirstSideSplashIcon(@DrawableRes int firstSideSplashIcon) {
            this.firstSideSplashIcon = firstSideSplashIcon;
            return this;
        }

        @NonNull
        public Builder setSecondSideInstructionsIcon(@DrawableRes int secondSideInstructionsIcon) {
            this.secondSideInstructionsIcon = secondSideInstructionsIcon;
            return this;
        }

        @NonNull
        public Builder setSecondSideSplashIcon(@DrawableRes int secondSideSplashIcon) {
            this.secondSideSplashIcon = secondSideSplashIcon;
            return this;
        }
    }

    /**
     * Titles and splash messages stay null when the builder never received them; the builder's
     * build() always supplies a glare message.
     */
    @Nullable private final String glareMessage;
    @Nullable private final String firstSideTitle;
    @Nullable private final String secondSideTitle;
    @Nullable private final String firstSideSplashMessage;
    @Nullable private final String secondSideSplashMessage;
    /**
     * Holds 0 when the builder never set this icon.
     */
    @DrawableRes private final int firstSideSplashIcon;
    @DrawableRes private final int secondSideSplashIcon;
    @DrawableRes private final int firstSideInstructionsIcon;
    @DrawableRes private final int secondSideInstructionsIcon;

    private DocumentScanResources(@Nullable String glareMessage, @Nullable String firstSideTitle, @Nullable String secondSideTitle,
                                  @Nullable String firstSideSplashMessage, @Nullable String secondSideSplashMessage,
                                  @DrawableRes int firstSideSplashIcon, @DrawableRes int secondSideSplashIcon,
                                  @DrawableRes int firstSideInstructionsIcon, @DrawableRes int secondSideInstructionsIcon) {
        this.glareMessage = glareMessage;
        this.firstSideTitle = firstSideTitle;
        this.secondSideTitle = secondSideTitle;
        this.firstSideSplashMessage = firstSideSplashMessage;
        this.secondSideSplashMessage = secondSideSplashMessage;
        this.firstSideSplashIcon = firstSideSplashIcon;
        this.secondSideSplashIcon = secondSideSplashIcon;
        this.firstSideInstructionsIcon = firstSideInstructionsIcon;
        this.secondSideInstructionsIcon = secondSideInstructionsIcon;
    }

    public int getFirstSideInstructionsIcon() {
        return firstSideInstructionsIcon;
    }

    public int getFirstSideSplashIcon() {
        return firstSideSplashIcon;
    }

    @Nullable
    public String getFirstSideSplashMessage() {
        return firstSideSplashMessage;
    }

    @Nullable
    public String getFirstSideTitle() {
        return firstSideTitle;
    }

    @Nullable
    public String getGlareMessage() {
        return glareMessage;
    }

    public int getSecondSideInstructionsIcon() {
        return secondSideInstructionsIcon;
    }

    public int getSecondSideSplashIcon() {
        return secondSideSplashIcon;
    }

    @Nullable
    public String getSecondSideSplashMessage() {
        return secondSideSplashMessage;
    }

    @Nullable
    public String getSecondSideTitle() {
        return secondSideTitle;
    }
}
