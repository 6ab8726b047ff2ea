package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The network values the native gatherer reports: its interface list and its connection list.
 * Either is null when the native side is absent or refuses.
 */
public class NetworkSnapshot {
    @Nullable
    public final String[] networkInfo;
    @Nullable
    public final String connections;

    private NetworkSnapshot(@Nullable final String[] networkInfo, @Nullable final String connections) {
        this.networkInfo = networkInfo;
        this.connections = connections;
    }

    /** Throws when the thread was interrupted during the native query. */
    @Nonnull
    public static NetworkSnapshot gather(@Nonnull final Context context) throws InterruptedException {
        final NativeGatherer gatherer = NativeGatherer.getInstance();
        final String[] networkInfo = gatherer.getNetworkInfo();
        return new NetworkSnapshot(networkInfo, gatherer.getConnections(new ProfileContext(context, null)));
    }
}
