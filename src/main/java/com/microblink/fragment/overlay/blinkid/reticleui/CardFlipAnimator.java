/*
 * Plays a two-phase card flip on an ImageView by chaining two inflated animators. The first phase
 * runs on the card-front image. When it ends, a listener swaps in the card-back image and starts
 * the second phase. mCardFlipOut always holds whichever phase is current, so cancel() can stop it.
 */
package com.microblink.fragment.overlay.blinkid.reticleui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.microblink.library.R;

class CardFlipAnimator implements CardAnimator {
    private AnimatorSet mCardFlipOut;

    public CardFlipAnimator() {
    }

    @Override
    public void start(final ImageView cardView) {
        final Context context = cardView.getContext();

        cardView.setVisibility(View.VISIBLE);

        // present card front
        cardView.setImageResource(R.drawable.mb_card_front);

        // Phase one: the inflated set is bound to the card view and started, and mCardFlipOut
        // keeps it for cancel().
        mCardFlipOut = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.mb_card_flip_blinkid_1);
        mCardFlipOut.setTarget(cardView);
        mCardFlipOut.start();
        mCardFlipOut.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Listeners are cleared before mCardFlipOut is reassigned to phase two. This keeps
                // the first set from carrying this listener any further.
                mCardFlipOut.removeAllListeners();
                cardView.setImageResource(R.drawable.mb_card_back);

                mCardFlipOut = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.mb_card_flip_blinkid_2);
                mCardFlipOut.setTarget(cardView);
                mCardFlipOut.start();
            }
        });
    }

    @Override
    public void cancel() {
        // Listeners are removed before end(), because end() jumps to the final values and fires
        // the end callback, which would otherwise start phase two.
        if (mCardFlipOut != null) {
            mCardFlipOut.removeAllListeners();
            mCardFlipOut.end();
            mCardFlipOut.cancel();
        }
    }
}
