package com.tortazo.threatmetrix;

/**
 * Types of the strong-authentication module that tmxprofiling.StrongAuthBridge calls through
 * reflection. The module fills the results; the bridge only passes them on.
 */
public final class TMXStrongAuth {
    private TMXStrongAuth() { }

    /** One answer of the module, handed back as the module made it. */
    public static class AuthParamResult {
    }

    /** How the module is asked to authenticate; the module names the methods. */
    public enum AuthMethod {
    }

    /** Told by the module when an authentication finishes. */
    public interface StrongAuthCallback {
    }
}
