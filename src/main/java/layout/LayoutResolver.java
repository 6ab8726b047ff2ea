package layout;

import android.app.Activity;

import app.behavior.LayoutIds;

/** The layout of the behaviour screen for a layout type: 0 the capture screen, else the plain frame. */
public class LayoutResolver {
    public static int resolve(Activity activity, int layoutType) {
        return layoutType == 0 ? LayoutIds.behaviorLayout : LayoutIds.standFrameLayout;
    }
}
