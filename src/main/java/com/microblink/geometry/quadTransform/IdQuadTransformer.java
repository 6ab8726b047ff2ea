/*
 * Keeps a quad where it is but pushes every corner outward by a fixed margin. It also stores an
 * orientation that callers can read and update. transformQuad never reads that orientation.
 */
package com.microblink.geometry.quadTransform;

import androidx.annotation.NonNull;

import com.microblink.geometry.Point;
import com.microblink.geometry.Quadrilateral;
import com.microblink.hardware.orientation.Orientation;

/**
 * Leaves the quad where it is, grown by a margin on each side, and keeps the orientation the
 * quad's bounds are chosen by.
 */
public class IdQuadTransformer implements IQuadTransformer {

    /**
     * The margin is in the quad's own units, and the same amount is applied to both x and y.
     */
    private final float margin;
    @NonNull
    private Orientation currentOrientation;

    public IdQuadTransformer(float margin, @NonNull Orientation orientation) {
        this.margin = margin;
        this.currentOrientation = orientation;
    }

    @NonNull
    public Orientation getCurrentOrientation() {
        return currentOrientation;
    }

    public void setOrientation(@NonNull Orientation orientation) {
        currentOrientation = orientation;
    }

    @NonNull
    @Override
    public Quadrilateral transformQuad(@NonNull Quadrilateral quad) {
        // A zero margin returns the same instance, not a copy, so changes made to the result also
        // change the input.
        if (margin == 0f) {
            return quad;
        }
        // Each corner moves away from the centre, with y growing downward. For example, with a
        // margin of 5, the upper left (10, 10) becomes (5, 5) and the lower right (100, 50)
        // becomes (105, 55).
        Quadrilateral grown = new Quadrilateral(
                quad.getUpperLeft().operatorPlus(new Point(-margin, -margin)),
                quad.getUpperRight().operatorPlus(new Point(margin, -margin)),
                quad.getLowerLeft().operatorPlus(new Point(-margin, margin)),
                quad.getLowerRight().operatorPlus(new Point(margin, margin)));
        // Without this line the grown quad would have colour 0 and lose the input's colour.
        grown.setColor(quad.getColor());
        return grown;
    }
}
