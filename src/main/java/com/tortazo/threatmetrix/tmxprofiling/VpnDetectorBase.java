/*
 * Holds a VPN-connected flag and declares the fetch and query methods that subclasses implement,
 * with a helper that looks up the connectivity service from a Context.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;
import android.net.ConnectivityManager;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Finds out whether the device's default network runs over a VPN.
 */
public abstract class VpnDetectorBase {
    /**
     * Volatile, so a value written on one thread is seen by isConnected calls on another.
     */
    protected volatile boolean vpnConnected = false;

    public abstract void fetchVPNInfo(@Nonnull Context cxt);

    public abstract boolean isConnected();

    /**
     * Marked nullable because getSystemService can return null when the service is unavailable.
     */
    @Nullable
    protected ConnectivityManager createConnectivityManager(@Nonnull final Context cxt) {
        return (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
