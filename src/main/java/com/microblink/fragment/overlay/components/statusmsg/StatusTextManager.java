package com.microblink.fragment.overlay.components.statusmsg;

import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shows the overlay's status (instructions) line in a TextSwitcher, either switching with the
 * switcher's animation or replacing the text in place.
 */
public class StatusTextManager {

    @NonNull
    private final TextSwitcher textSwitcher;
    private boolean shouldAnimate;

    public StatusTextManager(@NonNull TextSwitcher textSwitcher, @NonNull final StatusTextStyler styler) {
        this.textSwitcher = textSwitcher;
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(StatusTextManager.this.textSwitcher.getContext());
                textView.setGravity(Gravity.CENTER);
                styler.style(textView);
                return textView;
            }
        });
    }

    public void setShouldAnimate(boolean shouldAnimate) {
        this.shouldAnimate = shouldAnimate;
    }

    /** Shows the text now: with the switch animation when animating, else in place. */
    public void updateStatusImmediately(@Nullable CharSequence status) {
        if (shouldAnimate) {
            textSwitcher.setText(status);
        } else {
            textSwitcher.setCurrentText(status);
        }
    }

}
