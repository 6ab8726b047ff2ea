/*
 * Keeps a movable quad overlay sized to the device orientation. The constructor builds the
 * QuadView around a QuadOverlayRenderer and IdQuadTransformer set to the host screen orientation,
 * then registers for orientation changes. Each change is stored in the transformer and read back
 * by updateQuadBounds to pick vertical or horizontal bounds. Public static accessors expose the
 * private fields.
 */
package com.microblink.view.viewfinder.quadview;

import android.content.Context;

import androidx.annotation.NonNull;

import com.microblink.geometry.quadTransform.IdQuadTransformer;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.hardware.orientation.OrientationChangeListener;
import com.microblink.secured.QuadOverlayRenderer;
import com.microblink.secured.ScreenUtils;
import com.microblink.view.recognition.RecognizerRunnerView;

public class OrientedQuadViewManager extends QuadViewManager implements OrientationChangeListener {
    private Context mContext;
    /**
     * Starts at 1.0 and changes only through setCurrentSize.
     */
    private double currentSize = 1.0;
    private double baseSize;
    /**
     * Two-element arrays whose slots the constructor fills with the same bound; updateQuadBounds
     * passes them in index order or swapped.
     */
    private double[] horizontalBounds;
    private double[] verticalBounds;

    public OrientedQuadViewManager(final double baseSize, final double horizontalBound, final double verticalBound, @NonNull final RecognizerRunnerView recognizerRunnerView) {
        super();
        this.baseSize = baseSize;
        this.horizontalBounds = new double[] { horizontalBound, horizontalBound };
        this.verticalBounds = new double[] { verticalBound, verticalBound };
        this.mContext = recognizerRunnerView.getContext();
        final int hostScreenOrientation = recognizerRunnerView.getHostScreenOrientation();
        // The view starts with the vertical bounds whatever the host orientation; updateQuadBounds
        // runs only on a later orientation change.
        this.quadView = new QuadView(this.mContext, new QuadOverlayRenderer(new IdQuadTransformer(0.0f, this.toOrientation(hostScreenOrientation)), this.mContext), this.verticalBounds[0], this.verticalBounds[1], hostScreenOrientation);
        this.quadView.setMovable(true);
        this.quadView.setOnSizeChangedListener(new QuadSizeChangeListener(this));
        recognizerRunnerView.addOrientationChangeListener(this);
    }
    /**
     * Any code other than 0, 1, 8 or 9 maps to ORIENTATION_UNKNOWN.
     */
    private Orientation toOrientation(final int hostOrientation) {
        switch (hostOrientation) {
            case 0: {
                return Orientation.ORIENTATION_LANDSCAPE_RIGHT;
            }
            case 1: {
                return Orientation.ORIENTATION_PORTRAIT;
            }
            case 8: {
                return Orientation.ORIENTATION_LANDSCAPE_LEFT;
            }
            case 9: {
                return Orientation.ORIENTATION_PORTRAIT_UPSIDE;
            }
            default: {
                return Orientation.ORIENTATION_UNKNOWN;
            }
        }
    }
    private void updateQuadBounds() {
        // The casts assume the drawer is still the QuadOverlayRenderer with an IdQuadTransformer
        // built in the constructor; any other drawer throws ClassCastException.
        final Orientation currentOrientation = ((IdQuadTransformer)((QuadOverlayRenderer)this.quadView.getQuadDrawer()).getTransformer()).getCurrentOrientation();
        // Outside portrait the two bounds go in reverse order, so bounds {a, b} become
        // updateDimensions(b, a).
        if (!ScreenUtils.isPortrait(this.mContext)) {
            if (currentOrientation.isVertical()) {
                this.quadView.updateDimensions(this.verticalBounds[1], this.verticalBounds[0]);
            }
            else {
                this.quadView.updateDimensions(this.horizontalBounds[1], this.horizontalBounds[0]);
            }
        }
        else if (currentOrientation.isVertical()) {
            this.quadView.updateDimensions(this.verticalBounds[0], this.verticalBounds[1]);
        }
        else {
            this.quadView.updateDimensions(this.horizontalBounds[0], this.horizontalBounds[1]);
        }
    }
    @Override
    public void setInitialHostActivityOrientation(final int hostActivityOrientation) {
        this.quadView.setHostActivityOrientation(hostActivityOrientation);
        final Orientation orientation = this.toOrientation(hostActivityOrientation);
        ((IdQuadTransformer)((QuadOverlayRenderer)this.quadView.getQuadDrawer()).getTransformer()).setOrientation(orientation);
    }
    @Override
    public void onOrientationChange(@NonNull final Orientation orientation) {
        ((IdQuadTransformer)((QuadOverlayRenderer)this.quadView.getQuadDrawer()).getTransformer()).setOrientation(orientation);
        // Must follow setOrientation, because updateQuadBounds reads the orientation back from the
        // transformer.
        this.updateQuadBounds();
    }

    public static Context getContext(OrientedQuadViewManager manager) {
        return manager.mContext;
    }

    public static double getBaseSize(OrientedQuadViewManager manager) {
        return manager.baseSize;
    }

    public static double[] getHorizontalBounds(OrientedQuadViewManager manager) {
        return manager.horizontalBounds;
    }

    public static double[] getVerticalBounds(OrientedQuadViewManager manager) {
        return manager.verticalBounds;
    }

    public static double getCurrentSize(OrientedQuadViewManager manager) {
        return manager.currentSize;
    }

    /**
     * Returns the stored value so callers can assign and use it in one expression.
     */
    public static double setCurrentSize(OrientedQuadViewManager manager, double size) {
        manager.currentSize = size;
        return size;
    }

    public static void refreshQuadBounds(OrientedQuadViewManager manager) {
        manager.updateQuadBounds();
    }
}
