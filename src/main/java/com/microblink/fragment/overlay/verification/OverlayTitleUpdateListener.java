package com.microblink.fragment.overlay.verification;

import androidx.annotation.Nullable;

/**
 * Told the title the screen should show for the current document side.
 */
public interface OverlayTitleUpdateListener {
    void onOverlayTitleUpdated(@Nullable String title);
}
