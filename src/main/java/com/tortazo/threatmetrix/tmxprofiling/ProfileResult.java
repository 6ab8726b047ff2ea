package com.tortazo.threatmetrix.tmxprofiling;

/**
 * What {@link ProfileKeys#buildSignedProfile} returns: the signature and what a receiver needs to check
 * it, or the error message.
 */
public class ProfileResult {
    public String errorMessage;
    public String signature;
    public String sessionId;
    public String timestamp;
    public String fingerprint;
    public String publicKeyEncoded;
    public String keyStatus;
}
