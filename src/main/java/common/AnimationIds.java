package common;

import resources.R;

/**
 * Animation (gif) resource ids of the scan flow, taken from the generated R class.
 */
public final class AnimationIds {
    public static int flipAnimation = R.drawable.daon_flip_animation;
    public static int documentGuide = R.drawable.daon_document_guide;
    public static int passportGuide = R.drawable.daon_passport_guide;
    public static int hintAnimation = R.drawable.daon_hint_animation;
}
