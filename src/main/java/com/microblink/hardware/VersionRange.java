package com.microblink.hardware;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ns.StringTable;

/**
 * Utility class which represents a version range.<br/>
 *
 * Implements a method for checking if this version range contains a particular version.
 */
public class VersionRange {
    // min and max versions can be null, to allow for open-ended intervals
    private Version minVersion = null;
    private Version maxVersion = null;
    // contains accepts any version, same effect as having min and max versions null
    private boolean matchAll = false;

    /**
     * These defaults only matter for the match-all form; otherwise the constructor sets both from
     * the bracket characters.
     */
    private boolean minInclusive = true;
    private boolean maxInclusive = true;

    /**
     * Constructor of class VersionRange, which constructs range from string.<br/>
     *
     * The opening bracket '[' makes the minimum version inclusive and '<' exclusive; the
     * closing bracket ']' makes the maximum version inclusive and '>' exclusive.
     *
     * @param r string containing an interval
     */
    public VersionRange(@NonNull String r) {
        // An empty string is rejected here with the same exception as null.
        if (r == null || r.length() == 0) {
            throw new NullPointerException(StringTable.get(21616));
        }
        r = r.trim();
        if (StringTable.get(21613).equals(r)) {
            matchAll = true;
        } else {
            // determine whether min version is inclusive
            if (r.charAt(0) == '[') {
                minInclusive = true;
            } else if (r.charAt(0) == '<') {
                minInclusive = false;
            } else {
                throw new IllegalArgumentException(StringTable.get(21614) + r);
            }

            // determine whether maximum version is inclusive
            final int last = r.length() - 1;
            if (r.charAt(last) == ']') {
                maxInclusive = true;
            } else if (r.charAt(last) == '>') {
                maxInclusive = false;
            } else {
                throw new IllegalArgumentException(StringTable.get(21614) + r);
            }

            // The text between the brackets must split into exactly two sides. split drops
            // trailing empties, so an empty max side gives one part and is rejected. An empty min
            // side reaches Version and fails to parse.
            String[] range = r.substring(1, last).split(StringTable.get(21615));
            if (range.length != 2) {
                throw new IllegalArgumentException(StringTable.get(21614) + r);
            }
            // range[0] is min version, range[1] is max version
            String matchAny = StringTable.get(21613);
            // The match-any token on a side leaves that bound null, which makes the range open on
            // that side.
            if (!matchAny.equals(range[0])) {
                minVersion = new Version(range[0]);
            }
            if (!matchAny.equals(range[1])) {
                maxVersion = new Version(range[1]);
            }
        }
    }

    /**
     * Checks if the range defined by this object contains given version.
     * Each end of the range is inclusive or exclusive as given in the constructor.
     *
     * @param version version to check for
     * @return true if given version is contained in this range
     */
    public boolean contains(@Nullable Version version) {
        // a null version is always contained
        if (version == null) {
            return true;
        }
        if (matchAll) {
            return true;
        }
        // A null bound means unbounded. The max check is skipped once the min check fails.
        boolean insideMinBound = minVersion == null;
        if (!insideMinBound) {
            if (minInclusive) {
                insideMinBound = version.isGreaterThanOrEqualTo(minVersion);
            } else {
                insideMinBound = version.isGreaterThan(minVersion);
            }
        }
        if (!insideMinBound) {
            return false;
        }
        boolean insideMaxBound = maxVersion == null;
        if (!insideMaxBound) {
            if (maxInclusive) {
                // Roles are swapped here: the bound is the receiver. With an exclusive max of 2.0,
                // version 2.0 is outside while 1.9.9 is inside.
                insideMaxBound = maxVersion.isGreaterThanOrEqualTo(version);
            } else {
                insideMaxBound = maxVersion.isGreaterThan(version);
            }
        }
        return insideMaxBound;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        if (matchAll) {
            b.append('*');
        } else {
            if (minInclusive) {
                b.append('[');
            } else {
                b.append('<');
            }
            if (minVersion != null) {
                b.append(minVersion.toString());
            } else {
                b.append('*');
            }

            b.append(',');

            if (maxVersion != null) {
                b.append(maxVersion.toString());
            } else {
                b.append('*');
            }

            if (maxInclusive) {
                b.append(']');
            } else {
                b.append('>');
            }
        }

        return b.toString();
    }
}
