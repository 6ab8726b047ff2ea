package common;

import resources.R;

/**
 * Style resource ids of the scan flow, taken from the generated R class.
 */
public final class StyleIds {
    public static int dialogAnimation = R.style.DaonDialogAnimation;
}
