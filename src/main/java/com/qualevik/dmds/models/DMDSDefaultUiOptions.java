/*
 * Holds how the default scan overlay looks and which parts it shows, each with a default and a
 * getter and setter. The setters store values as given, with no range checks or copies.
 */
package com.qualevik.dmds.models;

import android.graphics.Color;

/**
 * Look of the default scan overlay: the scan regions (fractions of the screen, in DMDSRect's
 * width, x, y, height order), the region's border and corners, the detection outline, the status
 * text, the torch and close buttons, the panels, and which feedback is shown.
 */
public class DMDSDefaultUiOptions {

    /**
     * Default portrait region, with the four DMDSRect arguments given as fractions of the screen.
     */
    private DMDSRect portraitScanRegion = new DMDSRect(0.05f, 0.3f, 0.9f, 0.3f);
    /**
     * Default region used when the screen is landscape.
     */
    private DMDSRect landscapeScanRegion = new DMDSRect(0.1f, 0.2f, 0.6f, 0.6f);
    /**
     * borderThickness and cornerLength are used as given; nothing here limits them to positive
     * values.
     */
    private float borderThickness = 6f;
    private float cornerLength = 60f;
    /**
     * The colour fields are Android ARGB colour ints.
     */
    private int boundaryColor = Color.WHITE;
    private int scanningBorderColor = Color.GREEN;
    /**
     * The high byte 0x66 is the alpha, so this green is drawn partly see-through.
     */
    private int scanningDetectionColor = 0x6600FF00;
    private int statusTextColor = Color.WHITE;
    private float statusTextSize = 16f;
    private int closeButtonTextColor = Color.WHITE;
    private float closeButtonTextSize = 16f;
    /**
     * Alpha byte 0x99 over black gives the panels a dimmed, see-through background.
     */
    private int panelBackgroundColor = 0x99000000;
    /**
     * Every on/off switch below defaults to true, so a new instance shows all parts of the
     * overlay.
     */
    private boolean statusFeedbackEnabled = true;
    private boolean borderEnabled = true;
    private boolean torchEnabled = true;
    private boolean closeButtonEnabled = true;
    private boolean feedbackEnabled = true;
    private boolean detectionEnabled = true;

    public DMDSRect getPortraitScanRegion() {
        return portraitScanRegion;
    }

    /**
     * Stores the caller's rectangle itself, so later changes to that object show through here.
     */
    public void setPortraitScanRegion(DMDSRect portraitScanRegion) {
        this.portraitScanRegion = portraitScanRegion;
    }

    public DMDSRect getLandscapeScanRegion() {
        return landscapeScanRegion;
    }

    public void setLandscapeScanRegion(DMDSRect landscapeScanRegion) {
        this.landscapeScanRegion = landscapeScanRegion;
    }

    public float getBorderThickness() {
        return borderThickness;
    }

    public void setBorderThickness(float borderThickness) {
        this.borderThickness = borderThickness;
    }

    public float getCornerLength() {
        return cornerLength;
    }

    public void setCornerLength(float cornerLength) {
        this.cornerLength = cornerLength;
    }

    public int getBoundaryColor() {
        return boundaryColor;
    }

    public void setBoundaryColor(int boundaryColor) {
        this.boundaryColor = boundaryColor;
    }

    public int getScanningBorderColor() {
        return scanningBorderColor;
    }

    public void setScanningBorderColor(int scanningBorderColor) {
        this.scanningBorderColor = scanningBorderColor;
    }

    public int getScanningDetectionColor() {
        return scanningDetectionColor;
    }

    public void setScanningDetectionColor(int scanningDetectionColor) {
        this.scanningDetectionColor = scanningDetectionColor;
    }

    public int getStatusTextColor() {
        return statusTextColor;
    }

    public void setStatusTextColor(int statusTextColor) {
        this.statusTextColor = statusTextColor;
    }

    public float getStatusTextSize() {
        return statusTextSize;
    }

    public void setStatusTextSize(float statusTextSize) {
        this.statusTextSize = statusTextSize;
    }

    public int getCloseButtonTextColor() {
        return closeButtonTextColor;
    }

    public void setCloseButtonTextColor(int closeButtonTextColor) {
        this.closeButtonTextColor = closeButtonTextColor;
    }

    public float getCloseButtonTextSize() {
        return closeButtonTextSize;
    }

    public void setCloseButtonTextSize(float closeButtonTextSize) {
        this.closeButtonTextSize = closeButtonTextSize;
    }

    public int getPanelBackgroundColor() {
        return panelBackgroundColor;
    }

    public void setPanelBackgroundColor(int panelBackgroundColor) {
        this.panelBackgroundColor = panelBackgroundColor;
    }

    public boolean isStatusFeedbackEnabled() {
        return statusFeedbackEnabled;
    }

    public void setStatusFeedbackEnabled(boolean statusFeedbackEnabled) {
        this.statusFeedbackEnabled = statusFeedbackEnabled;
    }

    public boolean isBorderEnabled() {
        return borderEnabled;
    }

    public void setBorderEnabled(boolean borderEnabled) {
        this.borderEnabled = borderEnabled;
    }

    public boolean isTorchEnabled() {
        return torchEnabled;
    }

    public void setTorchEnabled(boolean torchEnabled) {
        this.torchEnabled = torchEnabled;
    }

    public boolean isCloseButtonEnabled() {
        return closeButtonEnabled;
    }

    public void setCloseButtonEnabled(boolean closeButtonEnabled) {
        this.closeButtonEnabled = closeButtonEnabled;
    }

    public boolean isFeedbackEnabled() {
        return feedbackEnabled;
    }

    public void setFeedbackEnabled(boolean feedbackEnabled) {
        this.feedbackEnabled = feedbackEnabled;
    }

    public boolean isDetectionEnabled() {
        return detectionEnabled;
    }

    public void setDetectionEnabled(boolean detectionEnabled) {
        this.detectionEnabled = detectionEnabled;
    }
}
