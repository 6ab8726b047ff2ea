package com.microblink.fragment.overlay.blinkid.reticleui;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener of the reticle animations that only needs the end of an animation.
 */
abstract class AnimationEndListener extends AnimatorListenerAdapter {
}
