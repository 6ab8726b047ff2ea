package com.microblink.fragment.overlay.components.statusmsg;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

/**
 * Styles the text views of the overlay's status line.
 */
public interface StatusTextStyler {

    void style(@NonNull TextView textView);

    /** Applies a text appearance style. */
    class Default implements StatusTextStyler {
        @StyleRes
        private final int styleRes;

        public Default(@StyleRes int styleRes) {
            this.styleRes = styleRes;
        }

        @Override
        public void style(@NonNull TextView textView) {
            textView.setTextAppearance(styleRes);
        }
    }
}
