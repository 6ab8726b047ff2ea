package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

/**
 * One gatherer of profile values: collect looks at the device, putResults writes what it found
 * into the payload map.
 */
public abstract class CollectorBase {
    /** How long the collector may take, in milliseconds. */
    protected final long millis;
    /** Whether it runs before the other collectors. */
    protected final boolean startFirst;
    /** Whether it runs only once per profile. */
    protected final boolean profileOnce;

    protected CollectorBase(final long millis, final boolean startFirst, final boolean profileOnce) {
        this.millis = millis;
        this.startFirst = startFirst;
        this.profileOnce = profileOnce;
    }

    public abstract void collect(Profile profile, Map<String, String> results) throws InterruptedException;

    public abstract void putResults(Map<String, String> results);

    public abstract CollectorType getType();
}
