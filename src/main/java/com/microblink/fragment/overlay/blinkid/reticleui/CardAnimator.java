/*
 * Defines how a card illustration is animated inside an ImageView, with EMPTY as a do-nothing
 * fallback.
 */
package com.microblink.fragment.overlay.blinkid.reticleui;

import android.view.View;
import android.widget.ImageView;

interface CardAnimator {
    /**
     * Fallback implementation: starting it just hides the view, and cancelling has nothing to
     * stop.
     */
    CardAnimator EMPTY = new CardAnimator() {
        @Override
        public void start(ImageView imageView) {
            imageView.setVisibility(View.GONE);
        }

        @Override
        public void cancel() {
        }
    };

    void start(ImageView imageView);

    void cancel();
}
