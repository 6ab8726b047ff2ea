package com.zenvonix.faceoff.fingerprint.FingerprintHelpers;

/** One exported finger: its images, position code and NFIQ score. */
public class Fingerprint {
    private FingerImpressionImage fingerImpressionImage;
    private int fingerPositionCode;
    private Integer nfiq;

    public FingerImpressionImage getFingerImpressionImage() {
        return fingerImpressionImage;
    }

    public int getFingerPositionCode() {
        return fingerPositionCode;
    }

    public Integer getNfiq() {
        return nfiq;
    }
}
