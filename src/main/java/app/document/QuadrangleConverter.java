/*
 * Turns a DisplayableQuadDetection into a DMDSQuadrangle in one of two ways: toDmdsQuadrangle
 * copies the detection's corner positions directly, while toOrientedQuadrangle treats the
 * transformed location as fractions of the image and scales, swaps and relabels them for a camera
 * type and orientation. A single instance is created lazily by getInstance and holds no state of
 * its own.
 */
package app.document;

import android.graphics.Point;

import com.qualevik.dmds.models.DMDSPoint;
import com.qualevik.dmds.models.DMDSQuadrangle;
import com.microblink.geometry.Quadrilateral;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.metadata.detection.quad.DisplayableQuadDetection;

public class QuadrangleConverter {
    public static QuadrangleConverter instance;

    public static QuadrangleConverter getInstance() {
        if (instance == null) {
            instance = new QuadrangleConverter();
        }

        return instance;
    }

    /**
     * Returns null for null input. The corners come from the transformed display location as float
     * points. The untransformed display location is then set through setTopLeft, setTopRight,
     * setBottomLeft and setBottomRight as int Points, which truncates fractions.
     */
    public DMDSQuadrangle toDmdsQuadrangle(DisplayableQuadDetection quadruple) {
        if (quadruple == null) {
            return null;
        }

        Quadrilateral transformedQuadruple = quadruple.getTransformedDisplayLocation();
        DMDSPoint topRight = new DMDSPoint(transformedQuadruple.getUpperRight().getX(),
                transformedQuadruple.getUpperRight().getY());
        DMDSPoint bottomRight = new DMDSPoint(transformedQuadruple.getLowerRight().getX(),
                transformedQuadruple.getLowerRight().getY());
        DMDSPoint topLeft = new DMDSPoint(transformedQuadruple.getUpperLeft().getX(),
                transformedQuadruple.getUpperLeft().getY());
        DMDSPoint bottomLeft = new DMDSPoint(transformedQuadruple.getLowerLeft().getX(),
                transformedQuadruple.getLowerLeft().getY());

        // The constructor order is top-left, top-right, bottom-right, bottom-left (clockwise).
        DMDSQuadrangle documentQuadrangle = new DMDSQuadrangle(topLeft, topRight, bottomRight, bottomLeft);

        Quadrilateral origQuadruple = quadruple.getDisplayLocation();
        documentQuadrangle.setTopLeft(new Point((int) origQuadruple.getUpperLeft().getX(),
                (int) origQuadruple.getUpperLeft().getY()));
        documentQuadrangle.setTopRight(new Point((int) origQuadruple.getUpperRight().getX(),
                (int) origQuadruple.getUpperRight().getY()));
        documentQuadrangle.setBottomLeft(new Point((int) origQuadruple.getLowerLeft().getX(),
                (int) origQuadruple.getLowerLeft().getY()));
        documentQuadrangle.setBottomRight(new Point((int) origQuadruple.getLowerRight().getX(),
                (int) origQuadruple.getLowerRight().getY()));
        return documentQuadrangle;
    }

    /**
     * detection must not be null, as nothing here checks it. Coordinates are multiplied by image
     * sizes, so they are treated as fractions from 0 to 1. Camera types other than 1 and 2, and
     * camera type 2 with an orientation other than the two landscapes, return all four corners at
     * (0,0).
     */
    public DMDSQuadrangle toOrientedQuadrangle(DisplayableQuadDetection detection, Orientation orientation, int cameraType, int imageWidth, int imageHeight) {

        Quadrilateral quad = detection.getTransformedDisplayLocation();
        Point topRight = new Point(0, 0);
        Point bottomRight = new Point(0, 0);
        Point topLeft = new Point(0, 0);
        Point bottomLeft = new Point(0, 0);

        // Values are read after mirror: each output x comes from the quad's y times imageWidth and
        // each y from its x times imageHeight, and corners are relabelled (upper-right to
        // bottom-right, lower-right to top-right, upper-left to bottom-left, lower-left to
        // top-left). An upper-right of x 0.2, y 0.5 at 1920x1080 gives bottom-right (960, 216).
        if (cameraType == 1) {
            quad.mirror(imageWidth, 1, 1);
            bottomRight = new Point((int) (quad.getUpperRight().getY() * (float) imageWidth), (int) (quad.getUpperRight().getX() * (float) imageHeight));
            topRight = new Point((int) (quad.getLowerRight().getY() * (float) imageWidth), (int) (quad.getLowerRight().getX() * (float) imageHeight));
            bottomLeft = new Point((int) (quad.getUpperLeft().getY() * (float) imageWidth), (int) (quad.getUpperLeft().getX() * (float) imageHeight));
            topLeft = new Point((int) (quad.getLowerLeft().getY() * (float) imageWidth), (int) (quad.getLowerLeft().getX() * (float) imageHeight));
        } else if (cameraType == 2) {
            // Landscape-left flips both axes with 1 minus the value: x 0.25 and y 0.1 at width
            // 1920, height 1080 give (810, 1728).
            if (orientation == Orientation.ORIENTATION_LANDSCAPE_LEFT) {
                topLeft = new Point((int) ((1.0 - quad.getUpperLeft().getX()) * (double) imageHeight), (int) ((1.0 - quad.getUpperLeft().getY()) * (double) imageWidth));
                topRight = new Point((int) ((1.0 - quad.getUpperRight().getX()) * (double) imageHeight), (int) ((1.0 - quad.getUpperRight().getY()) * (double) imageWidth));
                bottomLeft = new Point((int) ((1.0 - quad.getLowerLeft().getX()) * (double) imageHeight), (int) ((1.0 - quad.getLowerLeft().getY()) * (double) imageWidth));
                bottomRight = new Point((int) ((1.0 - quad.getLowerRight().getX()) * (double) imageHeight), (int) ((1.0 - quad.getLowerRight().getY()) * (double) imageWidth));
            } else if (orientation == Orientation.ORIENTATION_LANDSCAPE_RIGHT) {
                topLeft = new Point((int) (quad.getUpperLeft().getX() * (float) imageHeight), (int) (quad.getUpperLeft().getY() * (float) imageWidth));
                topRight = new Point((int) (quad.getUpperRight().getX() * (float) imageHeight), (int) (quad.getUpperRight().getY() * (float) imageWidth));
                bottomLeft = new Point((int) (quad.getLowerLeft().getX() * (float) imageHeight), (int) (quad.getLowerLeft().getY() * (float) imageWidth));
                bottomRight = new Point((int) (quad.getLowerRight().getX() * (float) imageHeight), (int) (quad.getLowerRight().getY() * (float) imageWidth));
            }
        }



        return new DMDSQuadrangle(topLeft, topRight, bottomRight, bottomLeft);
    }
}
