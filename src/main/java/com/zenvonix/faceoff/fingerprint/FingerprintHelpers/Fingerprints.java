/*
 * Holds the list of fingers from a scan, with a getter only.
 */
package com.zenvonix.faceoff.fingerprint.FingerprintHelpers;

import java.util.List;

/** The fingers a scan exported. */
public class Fingerprints {
    /**
     * The getter hands out this list itself, not a copy, and it is null if never assigned.
     */
    private List<Fingerprint> fingerprints;

    public List<Fingerprint> getFingerprints() {
        return fingerprints;
    }
}
