package app.resources;

import com.sc.retail.scmobile.R;

/** The styleable of CustomFontTextView: its attributes and the index of the font file name. */
public final class ResourceAttrIds {
    public static final int[] customFontAttrs = R.styleable.CustomFontTextView;
    public static final int fontAttrIndex = R.styleable.CustomFontTextView_customFont;

    private ResourceAttrIds() {
    }
}
