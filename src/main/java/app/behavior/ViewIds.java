/*
 * Lists seven view ids as public static fields that are not final, so any of them can be
 * reassigned at run time.
 */
package app.behavior;

import com.drabelio.builder.R;

/**
 * View ids.
 */

public abstract class ViewIds {
    public static int layoutTitlebar = R.id.layout_titlebar;
    public static int blankView = R.id.blankView;
    public static int animationView = R.id.animation_view;
    public static int frameBackground = R.id.frameBackground;
    public static int textViewShow = R.id.textViewShow;
    public static int imageBackground = R.id.imageBackground;
    public static int traceView = R.id.traceView;
}
