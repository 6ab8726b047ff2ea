package com.drateria.sdk.model.help;

import ns.StringTable;

public class StringHelper {

    /**
     * Compares 2 version names.
     * Possible values: 1 lower, 0 equals, -1: greater
     *
     * @return 1 if the current version is lower than the due compared one, 0 if it is equal and -1 if it is greater.
     */
    public static int compareVersionNames(String currentVersionFormatted, String oldVersionFormatted) {

        // A null argument throws here, and any part that is not a number throws
        // NumberFormatException below.
        String[] parts1 = currentVersionFormatted.split(StringTable.get(2718)); // string array
        String[] parts2 = oldVersionFormatted.split(StringTable.get(2718)); // string array

        int partsCount = Math.min(parts1.length, parts2.length);
        int verResult = 0;
        for (int i = 0; i < partsCount; i++) {
            int part1 = Integer.valueOf(parts1[i]);
            int part2 = Integer.valueOf(parts2[i]);

            if (part1 < part2) { // 1 lower
                verResult = 1;
                break;
            } else if (part1 > part2) { // 1 greater
                verResult = -1;
                break;
            }
        }
        // when parts are equal
        if (verResult == 0) {
            // we check the lengths, the longer one is greater
            if (parts1.length != parts2.length) {
                // A longer version wins a tie even on trailing zeros: parts [1,2] against [1,2,0]
                // returns 1.
                verResult = (parts1.length > parts2.length ? -1 : 1);
            }
        }
        return verResult;
    }

    public static boolean isNullOrWhiteSpace(String value) {
        // Only an exact match with one of the two table values counts, and the value is not
        // trimmed first.
        return value == null || value.equals(StringTable.get(2719)) || value.equals(StringTable.get(2720));
    }
}
