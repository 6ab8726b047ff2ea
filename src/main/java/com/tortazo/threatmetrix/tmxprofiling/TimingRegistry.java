/*
 * Accumulates named durations in one process-wide Hashtable and renders them as a text report.
 * Callers add durations through the singleton from getInstance, formatReport reads a snapshot of
 * the table sorted by duration, and clearDurations empties the table for a new measurement.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TimingRegistry {
    static {
        ns.StringTable.register(
                TimingRegistry.class,
                1607);
    }
	
  private static final Hashtable<String, Long> durations;
    private static final TimingRegistry INSTANCE;

    static {
        durations = new Hashtable<String, Long>();
        INSTANCE = new TimingRegistry();
    }

    /**
     * Writes a header with the time since start, then at most ten entries in descending order,
     * with each value divided by 1000.0 before formatting: with now - start = 2000 and {a=1500,
     * b=300}, the pattern gets 2.0, then a with 1.5, then b with 0.3.
     */
    @Nullable
    public static String formatReport(final long start) {
        final long now = AndroidCompat.Clock.now();
        final long totalElapsedMillis = now - start;

        // The list is a snapshot, so durations added after this line do not appear in the report.
        final ArrayList<Map.Entry<String, Long>> entryList =
                new ArrayList<Map.Entry<String, Long>>(durations.entrySet());
        class DurationComparator implements Comparator<Map.Entry<String, Long>>{
	  
            public int compare(final Map.Entry<String, Long> o1, final Map.Entry<String, Long> o2) {
                return o2.getValue().compareTo(o1.getValue());
            }
        }
        Collections.sort(entryList, new DurationComparator());

        final StringBuilder stringBuilder = new StringBuilder();
        final DecimalFormat f = new DecimalFormat(ns.StringTable.lookup(9664));

        stringBuilder.append(String.format(ns.StringTable.lookup(9665), f.format(totalElapsedMillis / 1000.0)));
        int i = 0;
        for (final Iterator iterator = entryList.iterator(); iterator.hasNext(); ) {
        final Map.Entry<String, Long> e = (Map.Entry<String, Long>) iterator.next();
            final Long duration = e.getValue();

            final String formattedDuration = f.format(duration / 1000.0);
            stringBuilder.append(String.format(ns.StringTable.lookup(9666),
              e.getKey(), formattedDuration));
            	if (++i >= 10)
                break;
        }

        return stringBuilder.toString();
    }

    public static TimingRegistry getInstance() {
        return INSTANCE;
    }

    public static void clearDurations() {
        durations.clear();
    }

  private TimingRegistry() { }

    public Boolean isEmpty() {
        return durations.isEmpty();
    }

    /**
     * Sums repeated keys: adding 100 and then 250 under one key stores 350. Hashtable rejects
     * nulls, and the sum unboxes, so a null key or a null duration throws NullPointerException.
     */
    public synchronized void addDuration(@Nonnull final String key, final Long duration) {
        final Long oldVal = durations.get(key);
        durations.put(key, oldVal != null ? oldVal + duration : duration);
    }

    private static final int placeholder = 0;
}
