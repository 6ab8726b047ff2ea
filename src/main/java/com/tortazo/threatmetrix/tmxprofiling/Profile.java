package com.tortazo.threatmetrix.tmxprofiling;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * One profiling run's settings that the collectors read: the root directory to look under and
 * the configured paths.
 */
public class Profile {
    @Nullable
    private final String rootDir;
    @Nullable
    private final PathConfig pathConfig;

    public Profile(@Nullable final String rootDir, @Nullable final PathConfig pathConfig) {
        this.rootDir = rootDir;
        this.pathConfig = pathConfig;
    }

    @Nullable
    public String getRootDir() {
        return rootDir;
    }

    @Nullable
    public PathConfig getPathConfig() {
        return pathConfig;
    }

    /** Paths, relative to the root directory, whose presence the collectors report. */
    public static class PathConfig {
        public final List<String> paths;

        public PathConfig(final List<String> paths) {
            this.paths = new ArrayList<>(paths);
        }
    }
}
