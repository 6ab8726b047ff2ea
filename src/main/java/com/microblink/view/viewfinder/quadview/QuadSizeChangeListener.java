package com.microblink.view.viewfinder.quadview;

import androidx.annotation.NonNull;

/**
 * Told by the quad view when its size changes: scales the second entry of each bounds pair by the
 * view's aspect (long side over short side) against the manager's base size, so the default quad
 * keeps its shape, then refreshes the quad bounds.
 */
class QuadSizeChangeListener {

    final OrientedQuadViewManager manager;

    QuadSizeChangeListener(@NonNull OrientedQuadViewManager manager) {
        this.manager = manager;
    }

    void onSizeChanged(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        double size = (double) Math.max(width, height) / Math.min(width, height);
        if (size == OrientedQuadViewManager.getCurrentSize(manager)) {
            return;
        }
        OrientedQuadViewManager.setCurrentSize(manager, size);
        double factor = OrientedQuadViewManager.getBaseSize(manager) / size;
        double[] horizontal = OrientedQuadViewManager.getHorizontalBounds(manager);
        double[] vertical = OrientedQuadViewManager.getVerticalBounds(manager);
        horizontal[1] = Math.min(1.0, horizontal[0] / factor);
        vertical[1] = Math.min(1.0, vertical[0] * factor);
        OrientedQuadViewManager.refreshQuadBounds(manager);
    }
}
