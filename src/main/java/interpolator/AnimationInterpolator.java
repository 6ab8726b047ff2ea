package interpolator;

import android.animation.TimeInterpolator;

/**
 * The easing of the reticle animations: slow at the start and at the end, fastest in the middle
 * (a cosine ease-in-out).
 */
public class AnimationInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.cos((input + 1) * Math.PI) / 2.0) + 0.5f;
    }
}
