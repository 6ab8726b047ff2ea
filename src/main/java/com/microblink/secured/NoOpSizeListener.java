/*
 * A DimensionListener that ignores every size change.
 */
package com.microblink.secured;

final class NoOpSizeListener implements DimensionListener {
    public NoOpSizeListener() {}

    @Override
    public void onSizeChanged(int width, int height) {

    }
}
