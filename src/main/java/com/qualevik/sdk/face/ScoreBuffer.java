/*
 * Holds recent scored values, limited by count and by age, and hands back the one with the highest
 * score. The queue is ordered by timestamp, so poll drops the oldest entry, while Entry's own
 * ordering by score is what Collections.max uses in getBest.
 */
package com.qualevik.sdk.face;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

public class ScoreBuffer<T> {

    private int capacity ;
    private long maxAgeMillis;
    private PriorityQueue<Entry<T>> entries;

    public ScoreBuffer(int capacity, long maxAgeMillis) {
        this.capacity = capacity;
        this.maxAgeMillis = maxAgeMillis;
        // PriorityQueue rejects a capacity below 1 with IllegalArgumentException.
        this.entries = new PriorityQueue<>(capacity, new TimestampComparator());
    }

    private void removeExpired() {
        List<Entry<T>> toRemove = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Entry<T> e : entries) {
            // An entry exactly maxAgeMillis old already counts as expired; this method runs only
            // from the synchronized add and getBest.
            if ((now - e.timestamp) >= maxAgeMillis) {
                toRemove.add(e);
            }
        }
        entries.removeAll(toRemove);
    }

    public synchronized void add(T t, float score) {
        // Zero scores are dropped and leave the buffer unchanged.
        if (score == 0) return;

        // With a capacity of 2, adding A, then B, then C evicts A, the oldest, before C goes in,
        // whatever the scores are.
        if (entries.size() >= capacity) {
            entries.poll();
        }
        entries.add(new Entry<>(t, score, System.currentTimeMillis()));
        removeExpired();
    }

    public synchronized void clear() {
        entries.clear();
    }

    public synchronized T getBest() {
        removeExpired();
        T bestFrame = null;
        try {
            if (entries.size() > 0) {
                Entry<T> bestEntry = Collections.max(entries);
                // Taking the best entry empties the buffer, so a second call with no new adds
                // returns null.
                entries.clear();
                if (bestEntry != null) {
                    bestFrame = bestEntry.value;
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
        return bestFrame;
    }

    public class Entry<TT> implements Comparable {
        public TT value;
        public float score;
        public long timestamp;

        public Entry(TT value, float score, long timestamp) {
            this.value = value;
            this.score = score;
            this.timestamp = timestamp;
        }

        public int compareScores(@NonNull Entry o) {
            return this.score < o.score ? -1 : this.score == o.score ? 0 : 1;
        }

        @Override
        public int compareTo(@NonNull Object o) {
            return compareScores((Entry)o);
        }
    }

    public class TimestampComparator implements Comparator {
        private TimestampComparator() {}

        public int compareTimestamps(Entry e1, Entry e2) {
            return e1.timestamp < e2.timestamp ? -1 : (e1.timestamp == e2.timestamp ? 0 : 1);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareTimestamps((Entry)o1, (Entry)o2);
        }
    }
}
