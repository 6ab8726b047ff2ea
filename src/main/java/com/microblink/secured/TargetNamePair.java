/*
 * Pair that binds a CameraTarget to a name; both fields are private, with getters and no setters.
 */
package com.microblink.secured;

import androidx.annotation.NonNull;

public class TargetNamePair {
    public TargetNamePair ( @NonNull CameraTarget c, @NonNull String s ) {
        this.target = c;
        this.name = s;
    }

    private CameraTarget target;

    public @NonNull CameraTarget getTarget() {
        return target;
    }

    private String name;

    public @NonNull String getName() {
        return name;
    }
}
