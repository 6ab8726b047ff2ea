package com.microblink.hardware;

import com.microblink.secured.CameraSizeSelector;

import ns.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceInfo {
    private final String device;
    private final String model;
    private VersionRange primaryRange;
    private VersionRange secondaryRange;
    /**
     * 1.0 is kept when the JSON entry has no scale value.
     */
    private double scale = 1.0f;
    // The ranges, scales, sizes and value below are what HardwareProfiles asks of a profile. The
    // JSON member names they would be read from are not among the hidden-string indices this class
    // uses, so they keep their absent values: null ranges and sizes (no match), scales of 1.0 like
    // scale above, and -1 for the profile value as HardwareProfiles gives for no profile.
    private VersionRange supportedRange;
    private VersionRange blacklistRange;
    private VersionRange whitelistRange;
    private VersionRange preferredRange;
    private VersionRange optionRange;
    private VersionRange fallbackRange;
    private double minScale = 1.0;
    private double maxScale = 1.0;
    private CameraSizeSelector.PreviewSize defaultSettings;
    private CameraSizeSelector.PreviewSize legacySettings;
    private int profileValue = -1;

    /**
     * Creates device info with given device and model
     * @param device device name
     * @param model device model
     */
    public DeviceInfo(String device, String model) {
        if (device == null || model == null) {
            throw new IllegalArgumentException(StringTable.get(34797));
        }
        this.device = device;
        this.model = model;
    }

    /**
     * Creates device info based on data from JSON file
     */
    public DeviceInfo(final JSONObject info, final String key) throws JSONException {
        // key in JSON file holds device and model
        String[] bits = key.split(StringTable.get(34798));
        // The key must contain the separator: with fewer than two parts, bits[1] throws
        // ArrayIndexOutOfBoundsException. Parts after the second are ignored.
        model = bits[1];
        device = bits[0];
        // set values only if they are available
        if (info.has(StringTable.get(34799))) {
            String d = info.getString(StringTable.get(34799));
            // A malformed range throws IllegalArgumentException from VersionRange, not
            // JSONException. An absent key leaves the range null.
            primaryRange = new VersionRange(d);
        }

        if (info.has(StringTable.get(34800))) {
            String d = info.getString(StringTable.get(34800));
            secondaryRange = new VersionRange(d);
        }

        if (info.has(StringTable.get(34801))) {
            scale = info.getDouble(StringTable.get(34801));
        }
    }

    /**
     * Returns scale factor used by given device
     *
     * @return scale factor
     */
    public double getScale() {
        return scale;
    }

    /**
     * Returns key built from device and model, in the form used in the JSON file
     *
     * @return key of this device info
     */
    public String getKey() {
        // Device comes first, then model, the same order the JSON constructor reads from the key.
        return device + StringTable.get(34802) + model;
    }

    /**
     * Gets secondary range.
     *
     * @return secondary range
     */
    public VersionRange getSecondaryRange() {
        return secondaryRange;
    }

    /**
     * Gets primary range.
     *
     * @return primary range
     */
    public VersionRange getPrimaryRange() {
        return primaryRange;
    }

    public VersionRange getSupportedRange() {
        return supportedRange;
    }

    public VersionRange getBlacklistRange() {
        return blacklistRange;
    }

    public VersionRange getWhitelistRange() {
        return whitelistRange;
    }

    public VersionRange getPreferredRange() {
        return preferredRange;
    }

    public VersionRange getOptionRange() {
        return optionRange;
    }

    public VersionRange getFallbackRange() {
        return fallbackRange;
    }

    public double getMinScale() {
        return minScale;
    }

    public double getMaxScale() {
        return maxScale;
    }

    public CameraSizeSelector.PreviewSize getDefaultSettings() {
        return defaultSettings;
    }

    public CameraSizeSelector.PreviewSize getLegacySettings() {
        return legacySettings;
    }

    public int getProfileValue() {
        return profileValue;
    }
}
