package com.microblink.secured;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Both fields are constants fixed at null. EMPTY is the configuration used when none is set.
 */
public class CameraConfig {

    @Nullable
    public static final String placeholder = null;

    public static final Map<String, String> placeholderMap = null;

    public static final CameraConfig EMPTY = new CameraConfig();
}
