package base;

import android.content.Context;

/**
 * Supplies a telemetry collector with what it reads while building a payload.
 */
public interface CollectorListener {

    Context getContext();

    Identity getIdentity();

    String getLabel();

    /** Who the payloads are collected for. */
    interface Identity {
        String getId();
    }
}
