package com.microblink.uisettings.options;

import androidx.annotation.DrawableRes;

public interface TopButtonsUIOptions {

    /**
     * Gets the resource ID for the drawable we are using to display the
     * &quot;Torch on&quot; button.
     *
     * @return the resource ID for the torch on drawable.
     */
    @DrawableRes
    public int getTorchOnIconResourceID();

    /**
     * Sets the resource ID for the image we are using to display the
     * &quot;Torch on&quot; button.
     *
     * @param torchOnDrawableResourceID the new resource ID for the torch on
     *                                  image
     */
    public void setTorchOnIconResourceID(@DrawableRes int torchOnDrawableResourceID);

    /**
     * Gets the resource ID for the drawable we are using to display the
     * &quot;Torch off&quot; button.
     *
     * @return the resource ID for the torch off drawable.
     */
    @DrawableRes
    public int getTorchOffIconResourceID();

    /**
     * Sets the resource ID for the drawable we are using to display the
     * &quot;Torch off&quot; button.
     *
     * @param torchOffDrawableResourceID the new resource ID to the torch off
     *                                   image
     */
    public void setTorchOffIconResourceID(@DrawableRes int torchOffDrawableResourceID);

    /**
     * Gets the resource ID for the drawable we are using to display the
     * &quot;Back&quot; button.
     *
     * @return the resource ID for the back drawable.
     */
    @DrawableRes
    public int getBackIconResourceID();

    /**
     * Sets the resource ID for the drawable we are using to display the
     * &quot;Back&quot; button.
     *
     * @param backDrawableResourceID the new resource ID to the back button
     *                               image
     */
    public void setBackIconResourceID(@DrawableRes int backDrawableResourceID);
}
