// Stand-in for the face SDK's liveness algorithm (toyger, a native engine): one liveness action of
// a run, as the algorithm's config lists it.
package com.alipay.zoloz.toyger.face;

public class LivenessAction {
    public static final String ACTION_HEAD = "head";
    public static final String ACTION_MOUSE_OPEN = "mouth_open";
    public static final String ACTION_PHOTINUS = "photinus";
    public static final String ACTION_VIEW_SCALE = "view_scale";

    public String name;
    public String tag;
    public int index;
    /** Head direction, as a clock position: 0, 3, 6 or 9. */
    public int orientation;

    public LivenessAction() {
    }

    public LivenessAction(String name, int index, int orientation) {
        this.name = name;
        this.index = index;
        this.orientation = orientation;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public String toString() {
        return name + "#" + index;
    }
}
