/*
 * Holds one finger's Base64 PNG with its position code and quality score, each with a getter and
 * setter.
 */
package com.zenvonix.faceoff.fingerprint.FingerprintHelpers;

/** One finger's PNG image (Base64) with its position code and NFIQ score. */
public class Png {
    private String binaryBase64ObjectPNG;
    private int fingerPositionCode;
    /**
     * An Integer, so a missing score can be null, while the position code defaults to 0.
     */
    private Integer nfiq;

    public String getBinaryBase64ObjectPNG() {
        return binaryBase64ObjectPNG;
    }

    public void setBinaryBase64ObjectPNG(String binaryBase64ObjectPNG) {
        this.binaryBase64ObjectPNG = binaryBase64ObjectPNG;
    }

    public int getFingerPositionCode() {
        return fingerPositionCode;
    }

    public void setFingerPositionCode(int fingerPositionCode) {
        this.fingerPositionCode = fingerPositionCode;
    }

    public Integer getNfiq() {
        return nfiq;
    }

    public void setNfiq(Integer nfiq) {
        this.nfiq = nfiq;
    }
}
