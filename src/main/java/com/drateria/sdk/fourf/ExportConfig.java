package com.drateria.sdk.fourf;

import android.os.Build;

import com.drateria.sdk.VeridiumSDKImpl;
import com.drateria.sdk.model.biometrics.packaging.IBiometricFormats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ns.StringTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Capture and export configuration, held in static fields.
 */
public class ExportConfig {


    private static String LOG_TAG;

    // must run before any field initializer reads from the string table
    static {
        // Java runs static initializers in textual order, so the table-backed field initializers
        // further down must stay below this block.
        StringTable.load(ExportConfig.class, 807);
    }

    /**
     * Enum describing available export modes
     */
    public enum ExportMode {
        /**
         * Each mode maps to a fixed finger set in setFingersToCapture(ExportMode). Only the two
         * SWITCHABLE modes leave the capture hand unfixed.
         */
        FOUR_F_LEFT_ENFORCED,
        FOUR_F_RIGHT_ENFORCED,
        FOUR_F_LEFT_SWITCHABLE,
        FOUR_F_RIGHT_SWITCHABLE,
        EIGHT_F,
        TEN_F,
        TWO_THUMB
    }

    /**
     * Enumeration describing supported values of Nist Type
     */
    public enum Nist_types {
        /**
         * getConfig writes the code, not the ordinal. Keep codes unique if constants are added or
         * reordered.
         */
        T14(0),
        T4(1),
        T9(2),
        T14_9(3),
        T4_9(4);

        public static final int nStates = 10;

        private int code;

        Nist_types(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    public enum FingerID {
        /**
         * Codes 1 to 5 are the right hand from thumb to little finger, and 6 to 10 the left hand
         * in the same order. getFingersConfig exports these codes.
         */
        THUMB_RIGHT(1),
        INDEX_RIGHT(2),
        MIDDLE_RIGHT(3),
        RING_RIGHT(4),
        LITTLE_RIGHT(5),
        THUMB_LEFT(6),
        INDEX_LEFT(7),
        MIDDLE_LEFT(8),
        RING_LEFT(9),
        LITTLE_LEFT(10);

        private int code;

        FingerID(int code) {
            this.code = code;
        }

        /**
         * Resolve given code in {@link FingerID} enumerated type
         *
         * @param id code to resolve
         * @return FingerID that is resolved, or null if no finger has this code
         */
        public static FingerID resolve(int id) {
            // Linear scan over the constants. Any code outside 1 to 10, such as 0 or 11, returns
            // null, so callers must check for null.
            for (FingerID f : values()) {
                if (f.getCode() == id) return f;
            }
            return null;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Enum describing supported values of WSQ compress ratio
     */
    public enum WSQCompressRatio {
        /**
         * setWSQCompressRatio derives the bit rate from these constants. resolve returns null for
         * codes outside 0 to 3.
         */
        COMPRESS_15to1(0),
        COMPRESS_10to1(1),
        COMPRESS_5to1(2),
        COMPRESS_2to1(3);

        private int code;

        WSQCompressRatio(int code) {
            this.code = code;
        }

        public static WSQCompressRatio resolve(int id) {
            for (WSQCompressRatio e : values()) {
                if (e.code == id) return e;
            }
            return null;
        }

        public int getCode() {
            return this.code;
        }

    }

    /**
     * This default must stay paired with the 5f default below. setWSQCompressRatio maps
     * COMPRESS_2to1 to 5f.
     */
    private static WSQCompressRatio wsq_compression_ratio = WSQCompressRatio.COMPRESS_2to1;

    private static float wsq_bit_rate = 5f;

    private static boolean calculate_NFIQ;
    private static int packPaddingWidth = 0;
    private static int packPaddingHeight = 0;
    private static boolean pack_wsq = false;
    private static boolean pack_raw = false;
    private static boolean pack_png = true;
    private static boolean pack_bmp = false;
    private static boolean optimiseForIndex = false;
    private static boolean optimiseForIndexLittle = false;
    private static boolean allowPartialEnrolment = true;

    private static boolean pack_extra_scale = false;
    private static boolean pack_audit_image = false;

    private static boolean pack_fmr_iso = false;
    private static boolean pack_fmr_ansi = false;

    private static boolean captureHandFixed = false;
    private static boolean useLiveness = false;
    /**
     * The value is reported as text by getLivenessFactor. setLivenessFactor stores any int without
     * a range check.
     */
    private static int liveness_factor = 80;

    private static Nist_types nist_type = Nist_types.T14;

    private static int fixed_print_width = 0;
    private static int fixed_print_height = 0;

    //agent mode
    private static boolean agentMode = false;

    //dev mode packaging
    private static boolean packDevOutput = false;

    //legacy export format
    private static boolean legacyExport = false;

    //quality threshold for fingerprints
    private static int qualityThreshold = 50;

    //timeout configuration
    private static boolean configure_timeout = false;
    private static boolean timeout_enabled = false;
    /**
     * -1 marks these as unset. getTimeoutConfig reports them only after configureTimeout has run.
     */
    private static int timeout_time_seconds = -1;
    private static int allowed_retries = -1;
    private static boolean allow_skipping = false;


    private static String device_model = Build.MODEL;
    private static String device_manufacturer = Build.MANUFACTURER;
    private static String external_software_info = StringTable.get(16025);
    /**
     * Both fields copy the software info once, at class initialisation. Later setSoftwareInfo
     * calls do not change them.
     */
    private static String transaction_control_id = external_software_info;
    private static String participant_id = external_software_info;
    private static String supplier_id = StringTable.get(16026);
    private static String destination_agency_identifier = StringTable.get(16027);

    private static String attention_indicator = StringTable.get(16028);
    private static String contributor_case_prefix = StringTable.get(16029);
    /**
     * Null until set_originating_agency_identifier runs. getConfig omits this key while it is
     * null.
     */
    private static String originating_agency_identifier;
    /**
     * These two copy the prefix and supplier values once, at class initialisation. A later
     * set_contributor_case_prefix call changes only the prefix entry, not this identifier.
     */
    private static String contributor_case_identifier = contributor_case_prefix;
    private static String contributor_case_identifier_extension = supplier_id;

    private static boolean showEnrollmentHandSelectionEnabled = false;

    public static boolean allowForceCapture = false;


    private static IBiometricFormats.TemplateFormat format = IBiometricFormats.TemplateFormat.FORMAT_JSON; //json templates by default

    /**
     * The set starts empty, so getFingersConfig exports an empty list until a setFingersToCapture
     * overload runs.
     */
    private static Set<FingerID> fingersToCapture = EnumSet.noneOf(FingerID.class);

    /**
     * Replaces the whole finger set. EIGHT_F covers both hands without thumbs, and TEN_F adds the
     * thumbs. A null mode throws NullPointerException at the switch before anything changes.
     */
    public static void setFingersToCapture(ExportMode m) {
        switch (m) {
            case FOUR_F_LEFT_ENFORCED:
                setFingersToCapture(Arrays.asList(FingerID.INDEX_LEFT, FingerID.MIDDLE_LEFT, FingerID.RING_LEFT,
                        FingerID.LITTLE_LEFT), false);
                break;
            case FOUR_F_RIGHT_ENFORCED:
                setFingersToCapture(Arrays.asList(FingerID.INDEX_RIGHT, FingerID.MIDDLE_RIGHT, FingerID.RING_RIGHT,
                        FingerID.LITTLE_RIGHT), false);
                break;
            case FOUR_F_LEFT_SWITCHABLE:
                setFingersToCapture(Arrays.asList(FingerID.INDEX_LEFT, FingerID.MIDDLE_LEFT, FingerID.RING_LEFT,
                        FingerID.LITTLE_LEFT), true);
                break;
            case FOUR_F_RIGHT_SWITCHABLE:
                setFingersToCapture(Arrays.asList(FingerID.INDEX_RIGHT, FingerID.MIDDLE_RIGHT, FingerID.RING_RIGHT,
                        FingerID.LITTLE_RIGHT), true);
                break;
            case EIGHT_F:
                setFingersToCapture(Arrays.asList(FingerID.INDEX_RIGHT, FingerID.MIDDLE_RIGHT, FingerID.RING_RIGHT,
                        FingerID.LITTLE_RIGHT, FingerID.INDEX_LEFT, FingerID.MIDDLE_LEFT, FingerID.RING_LEFT,
                        FingerID.LITTLE_LEFT), false);
                break;
            case TEN_F:
                setFingersToCapture(Arrays.asList(FingerID.THUMB_RIGHT, FingerID.INDEX_RIGHT, FingerID.MIDDLE_RIGHT,
                        FingerID.RING_RIGHT, FingerID.LITTLE_RIGHT, FingerID.THUMB_LEFT, FingerID.INDEX_LEFT,
                        FingerID.MIDDLE_LEFT, FingerID.RING_LEFT, FingerID.LITTLE_LEFT), false);
                break;
            case TWO_THUMB:
                // The thumbs are listed left then right, but the export follows code order, so
                // this mode exports [1, 6].
                setFingersToCapture(Arrays.asList(FingerID.THUMB_LEFT, FingerID.THUMB_RIGHT), false);
                break;

        }
    }

    /**
     * This public overload always fixes the capture hand. Duplicate fingers collapse into a single
     * set entry.
     */
    public static void setFingersToCapture(List<FingerID> fingers) {
        setFingersToCapture(fingers, false);
    }

    /**
     * The flag means the hand may be switched, so it is stored inverted. SWITCHABLE modes pass
     * true and leave captureHandFixed false.
     */
    private static void setFingersToCapture(List<FingerID> fingers, boolean captureHandFixed) {
        // The set is cleared first, so no earlier selection survives. A null list or a null
        // element throws after the clear, leaving the set empty or partly filled.
        fingersToCapture.clear();

        for (FingerID id : fingers) {
            fingersToCapture.add(id);
        }

        ExportConfig.captureHandFixed = !captureHandFixed;
    }

    /**
     * A null map returns a fixed string from the table instead of throwing.
     */
    private static String MaptoJsonString(Map<String, Object> map) {
        if (map != null) {
            JSONObject jsonObject = new JSONObject(map);
            return jsonObject.toString();
        }
        return StringTable.get(16030);
    }

    /**
     * Sets timeout configuration.
     *
     * @param enabled   whether the timeout is enabled
     * @param timeout   timeout in seconds
     * @param retries   number of allowed retries
     * @param allowSkip whether skipping is allowed
     */
    public static void configureTimeout(boolean enabled, int timeout, int retries, boolean allowSkip) {
        // Once set, this flag stays true, because nothing in this class resets it. The values are
        // stored unchecked, so a timeout of -1 is kept as -1.
        configure_timeout = true;
        timeout_enabled = enabled;
        timeout_time_seconds = timeout;
        allowed_retries = retries;
        allow_skipping = allowSkip;
    }

    /**
     * Get active liveness setting
     *
     * @return always false
     */
    @Deprecated(since = "5.11.0")
    public static boolean getActiveLiveness() {
        return false;
    }

    /**
     * Get device agent mode
     *
     * @return true if device is configured to operate as an agent device
     */
    public static boolean getAgentMode() {
        return agentMode;
    }

    /**
     * Get whether partial enrolment is allowed
     *
     * @return true if partial enrolment is enabled
     */
    public static boolean getAllowPartialEnrolment() {
        return allowPartialEnrolment;
    }

    /**
     * Get whether skipping is allowed
     *
     * @return true if skipping is allowed
     */
    public static boolean getAllowSkipping() {
        return allow_skipping;
    }

    /**
     * Get number of retries for a failed capture
     *
     * @return number of allowed retries
     */
    public static int getAllowedRetries() {
        return allowed_retries;
    }

    /**
     * Get whether NFIQ value should be calculated
     *
     * @return true if NFIQ calculation is enabled
     */
    public static boolean getCalculateNFIQ() {
        return calculate_NFIQ;
    }

    /**
     * Get whether the capture hand is fixed
     *
     * @return true if capture hand is fixed
     */
    public static boolean getCaptureHandFixed() {
        return captureHandFixed;
    }

    /**
     * Get JSON formatted configuration setting of the capture
     */
    public static String getConfig() {

        // A HashMap gives no key order, so the key order in the resulting JSON is not stable.
        Map<String, Object> config = new HashMap<>();

        config.put(StringTable.get(16031), pack_wsq);
        config.put(StringTable.get(16032), pack_raw);
        config.put(StringTable.get(16033), pack_png);
        config.put(StringTable.get(16034), pack_bmp);
        // The bit rate is exported, not the ratio. After setWSQCompressionBitrate the two may no
        // longer correspond.
        config.put(StringTable.get(16035), wsq_bit_rate);
        config.put(StringTable.get(16036), calculate_NFIQ);
        config.put(StringTable.get(16037), packPaddingWidth);
        config.put(StringTable.get(16038), packPaddingHeight);
        config.put(StringTable.get(16039), pack_extra_scale);
        config.put(StringTable.get(16040), pack_audit_image);
        config.put(StringTable.get(16041), pack_fmr_iso);
        config.put(StringTable.get(16042), pack_fmr_ansi);
        // The enum code is exported, so T4 is written as 1.
        config.put(StringTable.get(16043), nist_type.getCode());
        config.put(StringTable.get(16044), fixed_print_width);
        config.put(StringTable.get(16045), fixed_print_height);
        config.put(StringTable.get(16046), device_model);
        config.put(StringTable.get(16047), device_manufacturer);
        config.put(StringTable.get(16048), participant_id);
        config.put(StringTable.get(16049), supplier_id);
        // This is built at call time, so it reflects the current setSoftwareInfo value and the
        // current SDK level.
        config.put(StringTable.get(16050), get_software_info());
        config.put(StringTable.get(16051), transaction_control_id);

        // Only this identifier is left out while unset. The others are always put into the map.
        if (originating_agency_identifier != null) {
            config.put(StringTable.get(16052), originating_agency_identifier);
        }
        config.put(StringTable.get(16053), destination_agency_identifier);
        config.put(StringTable.get(16054), attention_indicator);
        config.put(StringTable.get(16055), contributor_case_prefix);
        config.put(StringTable.get(16056), contributor_case_identifier);
        config.put(StringTable.get(16057), contributor_case_identifier_extension);

        return MaptoJsonString(config);
    }

    /**
     * Get feature config - agent mode, dev output, legacy export and quality threshold
     */
    public static String getFeatureConfig() {
        Map<String, Object> featureConfig = new HashMap<>();
        featureConfig.put(StringTable.get(16058), agentMode);
        featureConfig.put(StringTable.get(16059), packDevOutput);
        featureConfig.put(StringTable.get(16060), legacyExport);
        featureConfig.put(StringTable.get(16061), qualityThreshold);
        return MaptoJsonString(featureConfig);
    }

    /**
     * Get finger configuration
     */
    public static String getFingersConfig() {
        List<Integer> fingers = new ArrayList<>();
        // EnumSet iterates in declaration order, so codes come out ascending regardless of the
        // order they were added in.
        for (FingerID id : fingersToCapture) {
            fingers.add(id.getCode());
        }

        JSONObject jsheader = new JSONObject();
        try {
            jsheader.put(StringTable.get(16062), new JSONArray(fingers));
            // This is exported inverted: true means the user may switch hands.
            jsheader.put(StringTable.get(16063), !captureHandFixed);
            // This entry is true when either optimise flag is set. If only optimiseForIndexLittle
            // is true, both this entry and the next one are true.
            jsheader.put(StringTable.get(16064), getOptimiseForIndex() || getOptimiseForIndexLittle());
            jsheader.put(StringTable.get(16065), getOptimiseForIndexLittle());
            jsheader.put(StringTable.get(16066), getAllowPartialEnrolment());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsheader.toString();
    }

    /**
     * Get fixed print height
     */
    public static int getFixedPrintHeight() {
        return fixed_print_height;
    }

    /**
     * Get fixed print width
     */
    public static int getFixedPrintWidth() {
        return fixed_print_width;
    }

    /**
     * Get the bio template packaging format
     *
     * @return {@link com.drateria.sdk.model.biometrics.packaging.IBiometricFormats.TemplateFormat}
     */
    public static IBiometricFormats.TemplateFormat getFormat() {
        return format;
    }

    /**
     * Get the set liveness factor
     *
     * @return String format of set liveness factor
     */
    public static String getLivenessFactor() {
        return String.valueOf(liveness_factor);
    }

    /**
     * Get whether capture is optimised for the index finger
     *
     * @return true if optimised for index
     */
    public static boolean getOptimiseForIndex() {
        return optimiseForIndex;
    }

    /**
     * Get whether capture is optimised for the index and little fingers
     *
     * @return true if optimised for index and little
     */
    public static boolean getOptimiseForIndexLittle() {
        return optimiseForIndexLittle;
    }

    /**
     * Get flag whether audit images should be packaged
     */
    public static boolean getPackAuditImage() {
        return pack_audit_image;
    }

    /**
     * Get flag whether extra scale images should be packaged
     */
    public static boolean getPackExtraScale() {
        return pack_extra_scale;
    }

    /**
     * Get FMR ANSI packaging flag
     */
    public static boolean getPack_FMR_ANSI() {
        return pack_fmr_ansi;
    }

    public static boolean getPack_FMR_ISO() {
        return pack_fmr_iso;
    }

    /**
     * Get BMP packaging flag
     */
    public static boolean getPack_bmp() {
        return pack_bmp;
    }

    /**
     * Get PNG packaging flag
     */
    public static boolean getPack_png() {
        return pack_png;
    }

    /**
     * Get raw image packaging flag
     */
    public static boolean getPack_raw() {
        return pack_raw;
    }

    /**
     * Get WSQ packaging flag
     */
    public static boolean getPack_wsq() {
        return pack_wsq;
    }

    /**
     * Get timeout configuration as JSON
     */
    public static String getTimeoutConfig() {
        // Until configureTimeout has run, a fixed table string is returned instead of JSON built
        // from the -1 defaults.
        if (!configure_timeout) {
            return StringTable.get(16067);
        }

        JSONObject jsheader = new JSONObject();
        try {
            jsheader.put(StringTable.get(16068), timeout_enabled);
            jsheader.put(StringTable.get(16069), timeout_time_seconds);
            jsheader.put(StringTable.get(16070), allowed_retries);
            jsheader.put(StringTable.get(16071), allow_skipping);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsheader.toString();
    }

    /**
     * Get Timeout seconds configuration
     */
    public static int getTimeoutSeconds() {
        return timeout_time_seconds;
    }

    /**
     * Get liveness feature flag
     */
    public static boolean getUseLiveness() {
        return useLiveness;
    }

    public static WSQCompressRatio getWSQCompressRatio() {
        return wsq_compression_ratio;
    }

    /**
     * Software info set by {@code setSoftwareInfo} with the Android SDK level and the SDK version code appended
     *
     * @return String software information
     */
    private static String get_software_info() {
        // Java string concatenation turns a null software info into the text "null" instead of
        // throwing.
        return external_software_info + StringTable.get(16072) + Build.VERSION.SDK_INT + StringTable.get(16073) + VeridiumSDKImpl.getVersionCode();
    }

    /**
     * Get whether the hand can be changed in the enrolment flow
     *
     * @return true if enrolment hand can be changed by the end user
     */
    public static boolean isEnrollmentHandSelectionEnabled() {
        return showEnrollmentHandSelectionEnabled;
    }

    /**
     * Set whether capture is optimised for the index finger
     *
     * @param flag true to optimise for index
     */
    public static void optimiseForIndex(boolean flag) {
        optimiseForIndex = flag;
    }

    /**
     * Set whether capture is optimised for the index and little fingers
     *
     * @param flag true to optimise for index and little
     */
    public static void optimiseForIndexLittle(boolean flag) {
        optimiseForIndexLittle = flag;
    }

    /**
     * Has no effect.
     */
    @Deprecated(since = "5.11.0")
    public static void setActiveLiveness(boolean flag) {
    }

    /**
     * Set whether device should operate as agent
     *
     * @param flag true if device should operate in agent mode
     */
    public static void setAgentMode(boolean flag) {
        agentMode = flag;
    }

    /**
     * Set whether partial enrolment is allowed.
     */
    public static void setAllowPartialEnrolment(boolean flag) {
        allowPartialEnrolment = flag;
    }

    /**
     * Calculate NFIQ quality values for each captured finger
     */
    public static void setCalculate_NFIQ(boolean flag) {
        calculate_NFIQ = flag;
    }

    /**
     * Set whether end user can change the enrolment hand. The default is false.
     */
    public static void setEnrollmentHandSelectionEnabled(boolean flag) {
        showEnrollmentHandSelectionEnabled = flag;
    }

    /**
     * Set fixed print sizes for output
     *
     * @param width  of print
     * @param height of print
     */
    public static void setFixedPrintSize(int width, int height) {
        fixed_print_width = width;
        fixed_print_height = height;
    }

    /**
     * Set the bio template packaging format
     *
     * @param format {@link com.drateria.sdk.model.biometrics.packaging.IBiometricFormats.TemplateFormat}
     */
    public static void setFormat(IBiometricFormats.TemplateFormat format) {
        ExportConfig.format = format;
    }

    /**
     * Set the number of pixels to pad fingerprint image; the default is set to 0.
     */
    public static void setImagePadding(int x, int y) {
        packPaddingWidth = x;
        packPaddingHeight = y;
    }

    /**
     * Set whether the legacy export format is used
     *
     * @param m true to use the legacy export format
     */
    public static void setLegacyExport(boolean m) {
        legacyExport = m;
    }

    /**
     * Set liveness factor
     *
     * @param num liveness factor, 80 by default
     */
    public static void setLivenessFactor(int num) {
        liveness_factor = num;
    }


    /**
     * Choose one of the NIST types in {@link Nist_types}. The default is T14
     *
     * @param type NIST type to use
     */
    public static void setNistType(Nist_types type) {
        nist_type = type;
    }


    /**
     * Set whether audit images should be packaged
     */
    public static void setPackAuditImage(boolean flag) {
        pack_audit_image = flag;
    }

    /**
     * Set whether dev output should be packaged
     *
     * @param m true to package dev output
     */
    public static void setPackDevOutput(boolean m) {
        packDevOutput = m;
    }

    /**
     * Set whether extra scale images should be packaged
     */
    public static void setPackExtraScale(boolean flag) {
        pack_extra_scale = flag;
    }

    /**
     * Set whether FMR ANSI templates should be packaged
     */
    public static void setPack_FMR_ANSI(boolean flag) {
        pack_fmr_ansi = flag;
    }

    /**
     * Set whether FMR ISO templates should be packaged
     */
    public static void setPack_FMR_ISO(boolean flag) {
        pack_fmr_iso = flag;
    }

    /**
     * Set whether BMP images should be packaged
     */
    public static void setPack_bmp(boolean flag) {
        pack_bmp = flag;

    }

    /**
     * Sets whether PNG images should be packaged
     *
     * @param flag set true include PNG image files in the output package
     */
    public static void setPack_png(boolean flag) {
        pack_png = flag;
    }

    /**
     * Sets whether RAW images should be packaged
     *
     * @param flag set true include RAW image files in the output package
     */
    public static void setPack_raw(boolean flag) {
        pack_raw = flag;
    }

    /**
     * Sets whether WSQ images should be packaged
     *
     * @param flag set true include WSQ image files in the output package
     */
    public static void setPack_wsq(boolean flag) {
        pack_wsq = flag;
    }

    /**
     * Set the participant ID
     *
     * @param participantID arbitrary string to associate with the capture
     */
    public static void setPaticipantID(String participantID) {
        participant_id = participantID;
    }

    /**
     * Set quality threshold for fingerprints
     *
     * @param qualityThreshold quality threshold
     */
    public static void setQualityThreshold(int qualityThreshold) {
        ExportConfig.qualityThreshold = qualityThreshold;
    }


    /**
     * Set the software info reported in the export configuration
     */
    public static void setSoftwareInfo(String software_info) {
        external_software_info = software_info;
    }

    /**
     * Sets transaction control ID.
     *
     * @param transaction_id transaction control ID
     */
    public static void setTransactionControlID(String transaction_id) {
        transaction_control_id = transaction_id;
    }

    /**
     * Set use liveness flag
     */
    public static void setUseLiveness(boolean flag) {
        useLiveness = flag;
    }

    /**
     * Set NIST type 4 as output format if flag is true; false leaves the current NIST type unchanged
     *
     * @param flag true if NIST type 4 should be used
     * @deprecated use {@link #setNistType(Nist_types)}
     */
    @Deprecated(since = "5.14.3")
    public static void setUseNistType4(boolean flag) {
        if (flag) nist_type = Nist_types.T4;
    }

    /**
     * Set the WSQ compression ratio between 15 to 1 and 2 to 1
     *
     * @param ratio one of the four compression ratios
     */
    public static void setWSQCompressRatio(WSQCompressRatio ratio) {
        // ratio must not be null. It is stored first, and then the switch throws
        // NullPointerException.
        wsq_compression_ratio = ratio;
        //generate the correct bitrate value
        switch (ratio) {
            // Each ratio maps to exactly one bit rate, and a higher ratio means a lower rate. Keep
            // these values in step with the list on setWSQCompressionBitrate.
            case COMPRESS_2to1:
                wsq_bit_rate = 5f;
                break;
            case COMPRESS_5to1:
                wsq_bit_rate = 2.25f;
                break;
            case COMPRESS_10to1:
                wsq_bit_rate = 1f;
                break;
            case COMPRESS_15to1:
                wsq_bit_rate = 0.75f;
        }
    }

    /**
     * Set WSQ compression by a desired bit rate. The value is stored even when outside 0.2f to 6.0f.
     *
     * <ul>
     *   <li>0.75f corresponds to 15 to 1 compression
     *   <li>1f corresponds to 10 to 1 compression
     *   <li>2.25f corresponds to 5 to 1 compression
     *   <li>5f corresponds to 2 to 1 compression
     * </ul>
     *
     * @param bit_rate expected between 0.2f and 6.0f
     */
    @Deprecated(since = "5.11.0")
    public static void setWSQCompressionBitrate(float bit_rate) {
        if ((bit_rate < 0.2f) || (bit_rate > 6f)) {
            String.valueOf(StringTable.get(16074) + bit_rate + StringTable.get(16075));
        }
        // wsq_compression_ratio is left untouched here, so getWSQCompressRatio can report a ratio
        // that no longer matches this rate.
        wsq_bit_rate = bit_rate;
    }

    public static void set_attention_indicator(String name) {
        attention_indicator = name;
    }

    public static void set_contributor_case_identifier(String name) {
        contributor_case_identifier = name;
    }

    public static void set_contributor_case_identifier_extension(String name) {
        contributor_case_identifier_extension = name;
    }

    public static void set_contributor_case_prefix(String name) {
        contributor_case_prefix = name;
    }

    public static void set_destination_agency_identifier(String name) {
        destination_agency_identifier = name;
    }

    public static void set_originating_agency_identifier(String name) {
        originating_agency_identifier = name;
    }

}
