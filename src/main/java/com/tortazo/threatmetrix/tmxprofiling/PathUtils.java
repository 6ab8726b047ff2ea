package com.tortazo.threatmetrix.tmxprofiling;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File path checks of the collectors.
 */
public final class PathUtils {
    private PathUtils() { }

    /** The given paths, in order, that exist under the root directory. */
    public static List<String> findExistingPaths(final String rootDir, final List<String> paths) {
        final List<String> found = new ArrayList<>();
        for (final String path : paths) {
            if (path != null && new File(rootDir, path).exists()) {
                found.add(path);
            }
        }
        return found;
    }
}
