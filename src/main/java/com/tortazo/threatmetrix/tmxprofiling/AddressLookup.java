package com.tortazo.threatmetrix.tmxprofiling;

/**
 * Network addresses of the device's interfaces, as the native gatherer fills them.
 */
public class AddressLookup {
    private AddressLookup() { }

    /** One interface address; the native side creates the array of this class. */
    public static class Address {
    }
}
