/*
 * Compares version strings part by part after splitting on a fixed separator, counting missing
 * parts as 0 and sorting null after any non-null value.
 */
package com.drateria.sdk.util;

import androidx.annotation.Nullable;

import java.util.Comparator;

import strings.StringTable;

public class SemverComparator implements Comparator<String> {

    @Override
    public int compare(@Nullable String version1, @Nullable String version2) {
        if (version1 == null && version2 == null)
            return 0;
        if (version1 == null)
            return 1;
        if (version2 == null)
            return -1;

        String[] version1Parts = version1.split(StringTable.get(16585));
        String[] version2Parts = version2.split(StringTable.get(16585));
        int length = Math.max(version1Parts.length, version2Parts.length);

        // Returns the difference of the first unequal parts, e.g. [1,10] against [1,9] gives 1,
        // and [2] against [2,0] gives 0; a non-numeric part throws NumberFormatException.
        for (int i = 0; i < length; ++i) {
            int v1 = i < version1Parts.length ? Integer.parseInt(version1Parts[i]) : 0;
            int v2 = i < version2Parts.length ? Integer.parseInt(version2Parts[i]) : 0;
            if (v1 != v2)
                return v1 - v2;
        }
        return 0;
    }

    public static int compareVersion(String aVersion, String bVersion){
        SemverComparator comparator = new SemverComparator();
        return comparator.compare(aVersion, bVersion);
    }


}
