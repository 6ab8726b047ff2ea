/*
 * Holds capture settings reported in the health log: biometric type, focus mode, an integer
 * quality threshold, and float exposure range, target, compensation step and zoom. LogData.toJson
 * copies each field into the JSON SDK object. Floats start at 0.0 and strings at null until set.
 */
package com.elneria.prepaid.models;

public class SDK {
    public String biometricType;
    public float compensationStep;
    public String focusMode;
    public float maxExposure;
    public float minExposure;
    public int qualityThreshold;
    public float targetExposure;
    public float zoom;

    public String getBiometricType() {
        return biometricType;
    }

    public float getCompensationStep() {
        return compensationStep;
    }

    public String getFocusMode() {
        return focusMode;
    }

    public float getMaxExposure() {
        return maxExposure;
    }

    public float getMinExposure() {
        return minExposure;
    }

    public int getQualityThreshold() {
        return qualityThreshold;
    }

    public float getTargetExposure() {
        return targetExposure;
    }

    public float getZoom() {
        return zoom;
    }

    public void setBiometricType(String biometricType) {
        this.biometricType = biometricType;
    }

    public void setCompensationStep(float compensationStep) {
        this.compensationStep = compensationStep;
    }

    public void setFocusMode(String focusMode) {
        this.focusMode = focusMode;
    }

    public void setMaxExposure(float maxExposure) {
        this.maxExposure = maxExposure;
    }

    public void setMinExposure(float minExposure) {
        this.minExposure = minExposure;
    }

    public void setQualityThreshold(int qualityThreshold) {
        this.qualityThreshold = qualityThreshold;
    }

    public void setTargetExposure(float targetExposure) {
        this.targetExposure = targetExposure;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }
}
