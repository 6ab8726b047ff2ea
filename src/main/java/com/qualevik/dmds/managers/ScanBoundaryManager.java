/*
 * Draws a document boundary on a canvas in the style chosen by boundaryType, plus round corner
 * handles. Callers pass the four corners as left-top, right-top, left-bottom, right-bottom;
 * setBoundaryType can switch the style between draws. OVERLAY matches no branch, so it draws no
 * boundary.
 */
package com.qualevik.dmds.managers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

public class ScanBoundaryManager {
    public enum BoundaryType {
        CORNERS,
        RECTANGLE,
        POLYGON,
        OVERLAY
    }

    ;
    public ScanBoundaryManager.BoundaryType boundaryType;

    public ScanBoundaryManager(ScanBoundaryManager.BoundaryType boundaryType) {
        this.boundaryType = boundaryType;
    }

    /**
     * cornerResolution is the length of each corner arm; cornerWidth2 sets how far some arms
     * extend past the corner point.
     */
    public void drawBoundary(Canvas canvas, Paint paint, Point pLT, Point pRT, Point pLB, Point pRB, float cornerResolution, float cornerWidth2) {
        if (boundaryType == ScanBoundaryManager.BoundaryType.CORNERS) { // corner lines
            // Half of cornerWidth2 is added at the corner end of the arms, so arms drawn with a
            // thick stroke overlap at the corner.
            float shift = cornerWidth2 / 2.f;
            // Each corner gets one vertical and one horizontal arm pointing into the quadrangle,
            // away from that corner.
            canvas.drawLine(pLT.x, pLT.y, pLT.x, pLT.y + cornerResolution, paint);
            canvas.drawLine(pLT.x - shift, pLT.y, pLT.x + cornerResolution, pLT.y, paint);

            canvas.drawLine(pRT.x, pRT.y + shift, pRT.x, pRT.y + cornerResolution, paint);
            canvas.drawLine(pRT.x + shift, pRT.y, pRT.x - cornerResolution, pRT.y, paint);

            canvas.drawLine(pLB.x, pLB.y, pLB.x, pLB.y - cornerResolution, paint);
            canvas.drawLine(pLB.x - shift, pLB.y, pLB.x + cornerResolution, pLB.y, paint);

            canvas.drawLine(pRB.x, pRB.y, pRB.x, pRB.y - cornerResolution, paint);
            canvas.drawLine(pRB.x + shift, pRB.y, pRB.x - cornerResolution, pRB.y, paint);
        } else if (boundaryType == ScanBoundaryManager.BoundaryType.POLYGON) {
            float shift = 0.f;
            canvas.drawLine(pLT.x - shift, pLT.y, pRT.x + shift, pRT.y, paint);
            canvas.drawLine(pRT.x, pRT.y, pRB.x, pRB.y, paint);
            canvas.drawLine(pRB.x + shift, pRB.y, pLB.x - shift, pLB.y, paint);
            canvas.drawLine(pLB.x, pLB.y, pLT.x, pLT.y, paint);
        } else if (boundaryType == BoundaryType.RECTANGLE) {
            // Builds one closed path through the four corners, so whether it is filled or outlined
            // depends only on the paint's style.
            Path rectanglePath = new Path();
            rectanglePath.moveTo(pLT.x, pLT.y);
            rectanglePath.lineTo(pLT.x, pLT.y);
            rectanglePath.lineTo(pRT.x, pRT.y);
            rectanglePath.lineTo(pRB.x, pRB.y);
            rectanglePath.lineTo(pLB.x, pLB.y);
            rectanglePath.close();
            canvas.drawPath(rectanglePath, paint);
        }
    }

    public void drawHandle(Canvas canvas, Paint paint, Point p) {
        // The handle radius is a fixed 40 pixels regardless of the corner sizes passed to
        // drawBoundary.
        canvas.drawCircle(p.x, p.y, 40, paint);
    }

    public void setBoundaryType(ScanBoundaryManager.BoundaryType boundaryType) {
        this.boundaryType = boundaryType;
    }
}
