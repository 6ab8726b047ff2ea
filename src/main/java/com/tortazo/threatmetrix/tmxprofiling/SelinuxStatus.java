package com.tortazo.threatmetrix.tmxprofiling;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * SELinux mode as the native gatherer reports it; the order follows the native codes 0 to 4.
 */
public enum SelinuxStatus {
    UNKNOWN,
    NOT_PRESENT,
    DISABLED,
    PERMISSIVE,
    ENFORCING;

    /**
     * The mode read from the SELinux file system, for when the native gatherer gives none: no
     * file system is NOT_PRESENT, an enforce flag of 1 or 0 is ENFORCING or PERMISSIVE, anything
     * unreadable is UNKNOWN.
     */
    public static SelinuxStatus read() {
        final File root = new File("/sys/fs/selinux");
        if (!root.exists()) {
            return NOT_PRESENT;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(root, "enforce")))) {
            final String line = reader.readLine();
            if (line != null) {
                switch (line.trim()) {
                    case "1":
                        return ENFORCING;
                    case "0":
                        return PERMISSIVE;
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            // unreadable: the mode stays unknown
        }
        return UNKNOWN;
    }
}
