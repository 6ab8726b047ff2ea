/*
 * Holds the colours and the auto-button switch of the SDK screens. DMDSOptions parcels all four
 * fields itself, in the order cropBorderColor, backgroundColor, textColor, autoButtonVisible.
 */
package com.qualevik.dmds.models;

import android.graphics.Color;

/**
 * Colours and buttons of the document SDK screens.
 */
public class DMDSStyle {

    /**
     * Defaults: white crop border and text on a black background, with the auto button shown.
     */
    private int cropBorderColor = Color.WHITE;
    private int backgroundColor = Color.BLACK;
    private int textColor = Color.WHITE;
    private boolean autoButtonVisible = true;

    public int getCropBorderColor() {
        return cropBorderColor;
    }

    public void setCropBorderColor(int cropBorderColor) {
        this.cropBorderColor = cropBorderColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public boolean isAutoButtonVisible() {
        return autoButtonVisible;
    }

    public void setAutoButtonVisible(boolean autoButtonVisible) {
        this.autoButtonVisible = autoButtonVisible;
    }
}
