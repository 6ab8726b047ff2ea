/*
 * Holds three drawable resource ids for the scan overlay's control buttons: one for back, and one
 * each for the torch on and torch off states. The values are fixed at construction and read back
 * through getters, and nothing checks that an id is nonzero.
 */
package com.microblink.fragment.overlay.components.settings;

import androidx.annotation.DrawableRes;

public class ControlButtonResources {

    private final int backButtonDrawableId;
    private final int torchOnButtonDrawableId;
    private final int torchOffButtonDrawableId;

    public ControlButtonResources(@DrawableRes int backButtonDrawableId, @DrawableRes int torchOnButtonDrawableId,
                                  @DrawableRes int torchOffButtonDrawableId) {
        this.backButtonDrawableId = backButtonDrawableId;
        this.torchOnButtonDrawableId = torchOnButtonDrawableId;
        this.torchOffButtonDrawableId = torchOffButtonDrawableId;
    }


    public int getBackButtonDrawableId() {
        return backButtonDrawableId;
    }

    public int getTorchOffButtonDrawableId() {
        return torchOffButtonDrawableId;
    }

    public int getTorchOnButtonDrawableId() {
        return torchOnButtonDrawableId;
    }
}
