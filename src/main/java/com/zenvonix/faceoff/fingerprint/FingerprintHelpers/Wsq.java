/*
 * Holds one finger's Base64 WSQ with its position code and quality score, each with a getter and
 * setter.
 */
package com.zenvonix.faceoff.fingerprint.FingerprintHelpers;

/** One finger's WSQ image (Base64) with its position code and NFIQ score. */
public class Wsq {
    private String binaryBase64ObjectWSQ;
    private int fingerPositionCode;
    /**
     * An Integer, so a missing score can be null, while the position code defaults to 0.
     */
    private Integer nfiq;

    public String getBinaryBase64ObjectWSQ() {
        return binaryBase64ObjectWSQ;
    }

    public void setBinaryBase64ObjectWSQ(String binaryBase64ObjectWSQ) {
        this.binaryBase64ObjectWSQ = binaryBase64ObjectWSQ;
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
