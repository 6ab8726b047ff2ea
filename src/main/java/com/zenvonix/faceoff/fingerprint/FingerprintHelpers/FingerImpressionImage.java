package com.zenvonix.faceoff.fingerprint.FingerprintHelpers;

/** A finger's image in WSQ and PNG, each Base64. */
public class FingerImpressionImage {
    private String binaryBase64ObjectWSQ;
    private String binaryBase64ObjectPNG;

    public String getBinaryBase64ObjectWSQ() {
        return binaryBase64ObjectWSQ;
    }

    public String getBinaryBase64ObjectPNG() {
        return binaryBase64ObjectPNG;
    }
}
