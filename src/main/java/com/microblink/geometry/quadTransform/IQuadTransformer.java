package com.microblink.geometry.quadTransform;

import androidx.annotation.NonNull;

import com.microblink.geometry.Quadrilateral;

/**
 * Maps a quadrilateral from one coordinate system (e.g. the camera frame's) into another (e.g.
 * the view's).
 */
public interface IQuadTransformer {

    @NonNull
    Quadrilateral transformQuad(@NonNull Quadrilateral quad);
}
