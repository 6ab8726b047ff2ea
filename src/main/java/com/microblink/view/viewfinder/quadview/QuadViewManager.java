package com.microblink.view.viewfinder.quadview;

import androidx.annotation.NonNull;

/**
 * Owns the quad view of a scan overlay.
 */
public abstract class QuadViewManager {

    protected QuadView quadView;

    @NonNull
    public QuadView getQuadView() {
        return quadView;
    }

    public abstract void setInitialHostActivityOrientation(int hostActivityOrientation);
}
