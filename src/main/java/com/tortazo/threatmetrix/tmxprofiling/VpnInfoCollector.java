/*
 * Detects an active VPN on API 31 and later by listening to default-network changes. fetchVPNInfo
 * resets the flag and registers a callback that sets it when a reported network carries the VPN
 * transport and clears it when a network is lost. isConnected later unregisters that callback and
 * returns the flag, so the two must be called in that order.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import javax.annotation.Nonnull;

import ns.StringTable;

public class VpnInfoCollector extends VpnDetectorBase {
    private static final String logTag = TmxLog.tagOf(VpnInfoCollector.class);

    @Override
    @TargetApi(31)
    public void fetchVPNInfo(@Nonnull Context cxt) {
        try {
            connectivityManager = createConnectivityManager(cxt);
            if (connectivityManager == null) {
                return;
            }

            // next, attach the callback and let's see what happens
            vpnConnected = false;
            // The callback is registered only when the package check passes; otherwise the flag
            // stays false and the later unregister in isConnected throws, which its catch logs.
            if (new AndroidCompat.PackageCheck(cxt).isFeatureEnabled(StringTable.get(4559), cxt.getPackageName())) {
                connectivityManager.registerDefaultNetworkCallback(networkCallback);
            }
        } catch (SecurityException se) {
            TmxLog.Sink.warn(logTag, se.toString());
            ErrorLog.logSecurityException(se);
        } catch (Exception e) {
            TmxLog.error(logTag, e.toString());
        }
    }

    @Override
    @TargetApi(31)
    public boolean isConnected() {
        if (connectivityManager == null) {
            return false;
        }

        try {
            // Unregistering ends listening, so the value returned is the last one the callback
            // set; a second call unregisters again and goes through the same catch.
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (Exception e) {
            TmxLog.error(logTag, e.toString());
        }

        return vpnConnected;
    }

    @TargetApi(31)
    public class VpnNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(@Nonnull Network network) {
            super.onAvailable(network);

            if (connectivityManager == null) {
                return;
            }
            try {
                final NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
                if ((nc != null) && (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN))) {
                    vpnConnected = true;
                }
            } catch (SecurityException se) {
                ErrorLog.logSecurityException(se);
            } catch (Exception e) {
                TmxLog.error(logTag, e.toString());
            }
        }

        @Override
        public void onLost(@Nonnull Network network) {
            super.onLost(network);

            // Any network reported lost clears the flag, even one that did not carry the VPN
            // transport.
            vpnConnected = false;
        }

    }

    private final VpnNetworkCallback networkCallback = new VpnNetworkCallback();
    private ConnectivityManager connectivityManager = null;
}
