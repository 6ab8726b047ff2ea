package com.microblink.fragment.overlay.components;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.microblink.library.R;

/**
 * Turns the card drawn in the overlay over to its back side (the mb_card_flip animator).
 */
public class FlipManager {

    @NonNull
    private final View cardView;

    public FlipManager(@NonNull View cardView) {
        this.cardView = cardView;
    }

    /** Starts the flip and returns how long it takes, in milliseconds. */
    public long flipToBackSide() {
        Animator flip = AnimatorInflater.loadAnimator(cardView.getContext(), R.animator.mb_card_flip);
        flip.setTarget(cardView);
        cardView.setVisibility(View.VISIBLE);
        flip.start();
        return flip.getTotalDuration();
    }

    public long getFlipDurationMs() {
        return AnimatorInflater.loadAnimator(cardView.getContext(), R.animator.mb_card_flip).getTotalDuration();
    }
}
