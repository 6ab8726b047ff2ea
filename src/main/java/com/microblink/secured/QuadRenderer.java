package com.microblink.secured;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.geometry.Quadrilateral;

/**
 * Interface for rendering quadrilateral on {@link Canvas}.
 *
 *
 * @see QuadOverlayRenderer
 */
public interface QuadRenderer {
    /**
     * @return Paint to use for rendering quadrilateral path
     */
    @Nullable
    Paint getPaint();

    /**
     * Renders the given quadrilateral on the canvas.
     *
     * @param quad an input quadrilateral which should be rendered
     * @param canvas target canvas
     */
    void drawQuad(@NonNull Quadrilateral quad, @NonNull Canvas canvas);
}
