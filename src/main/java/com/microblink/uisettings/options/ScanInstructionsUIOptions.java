package com.microblink.uisettings.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * Each side of the document can be given instructions either as text or as a string resource ID.
 * This interface does not say which of the two wins when both are set. The text getters are
 * nullable, so callers must handle a null result rather than assume text was set.
 */
public interface ScanInstructionsUIOptions {

    /**
     * Returns instructions which are shown for the first side of the document.
     *
     * @return instructions to be shown to user.
     */
    @Nullable
    String getFirstSideInstructions();

    /**
     * Sets instructions which are shown for the first side of the document.
     *
     * @param firstSideInstructions text to be shown as instructions for scanning
     *                              the first side of the document.
     */
    void setFirstSideInstructions(@NonNull String firstSideInstructions);

    /**
     * Returns string resource ID with instructions for scanning the first side
     * of the document.
     *
     * @return resource ID with instructions for scanning the first side of the
     * document.
     */
    @StringRes
    int getFirstSideInstructionsResourceID();

    /**
     * Sets instructions for scanning the first side of the document via string
     * resource ID.
     *
     * @param firstSideInstructionsResourceID resource ID with instructions for
     *                                        scanning the first side of the document.
     */
    void setFirstSideInstructionsResourceID(@StringRes int firstSideInstructionsResourceID);

    /**
     * Returns instructions which are shown for the second side of the document.
     *
     * @return instructions to be shown to user.
     */
    @Nullable
    String getSecondSideInstructions();

    /**
     * Sets instructions which are shown for the second side of the document.
     *
     * @param secondSideInstructions text to be shown as instructions for scanning
     *                               the second side of the document.
     */
    void setSecondSideInstructions(@NonNull String secondSideInstructions);

    /**
     * Returns string resource ID with instructions for scanning the second
     * side of the document.
     *
     * @return resource ID with instructions for scanning the second side of the
     * document.
     */
    @StringRes
    int getSecondSideInstructionsResourceID();

    /**
     * Sets instructions for scanning the second side of the document via string
     * resource ID.
     *
     * @param secondSideInstructionsResourceID resource ID with instructions for
     *                                         scanning the second side of the document.
     */
    void setSecondSideInstructionsResourceID(@StringRes int secondSideInstructionsResourceID);
}
