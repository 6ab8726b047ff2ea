/*
 * Declares the template formats that can be packaged, each with a numeric code. Helpers turn codes
 * or names into a format, attach an optional JSON configuration, and give a file extension or
 * display name. Resolution stores the configuration map on the shared enum constant itself, so
 * getConfigJsonString later returns whatever the last resolve call for that constant left there.
 * JSON strings are converted to and from flat maps with org.json.
 */
package com.drateria.sdk.model.biometrics.packaging;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface IBiometricFormats {

    /**
     * Biometric template formats.
     * FORMAT_VERIDFP: Veridium's own template format
     * FORMAT_INTERPOL: The interpol fingerprint format
     * FORMAT_ISO_2_2005: The ISO 22005 fingerprint format
     * FORMAT_ISO_4_2005: The ISO 42005 fingerprint format
     * FORMAT_ANSI378_2004: The ANSI 378 fingerprint format
     * FORMAT_EBTS_11: The EBTS 11 fingerprint format
     * FORMAT_NIST: The NIST fingerprint format
     * FORMAT_ZIP: The ZIP format
     * FORMAT_JSON: The JSON format
     */
    public enum TemplateFormat {
        FORMAT_VERIDFP(0),        //Veridium finger print format
        FORMAT_NIST(1),         //for NIST format
        FORMAT_INTERPOL(2),     //for interpol format
        FORMAT_ZIP(3),          //for zipped templates format (or generally packed into zip package).
        FORMAT_JSON(4),         //for json format
        FORMAT_ISO_4_2005(5),   //ISO 42005 fingerprint format
        FORMAT_ISO_2_2005(6),   //ISO 22005 fingerprint format
        FORMAT_ANSI378_2004(7),  //for ANSI 378 fingerprint format
        FORMAT_EBTS_11(8);        //for EBTS 11 fingerprint format

        /**
         * A literal equal to the nine constants with codes 0 through 8. It is not computed from
         * values(), so it does not follow added constants.
         */
        public static final int nStates = 9;

        public static TemplateFormat resolve(int code, String config) {
            Map<String, Object> cfg = null;
            // A null config, an empty config and malformed JSON all reach the map overload as
            // null. That overload then clears any config stored earlier on the matched constant.
            if (config != null && !config.isEmpty()) {
                try {
                    cfg = JsonStringtoMap(config);
                } catch (JSONException e) {
                    cfg = null;
                }
            }

            return resolve(code, cfg);
        }

        public static TemplateFormat resolve(int code, Map<String, Object> config) {
            // Linear scan over values(); an unknown code returns null and touches no constant. On
            // a hit the given config, null included, replaces the constant's stored one, so
            // resolve(4, null) yields FORMAT_JSON with no config.
            for (TemplateFormat format : values()) {
                if (format.code == code) {
                    format.formatconfig = config;
                    return format;
                }
            }
            return null;
        }




        /**
         * Copies only top-level keys; nested objects and arrays stay as org.json values inside the
         * map. Throws JSONException when sCfg is not a JSON object.
         */
        public static Map<String, Object> JsonStringtoMap(String sCfg) throws JSONException {
            JSONObject jObject;
            Map<String, Object> res = new HashMap<>();
            jObject = new JSONObject(sCfg);
            Iterator<?> keys = jObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object value = jObject.get(key);
                res.put(key, value);
            }
            return res;
        }

        public static String MaptoJsonString(Map<String, Object> mapCfg) {
            // A null map gives an empty string, while an empty map gives an empty JSON object.
            if (mapCfg != null) {
                JSONObject json = new JSONObject(mapCfg);
                return json.toString();
            }
            return "";
        }


        public static TemplateFormat resolve(String friectlyName) {

            // Only the text before the first ';' names the format, and matching is case-sensitive.
            // A null argument fails with NullPointerException at split.
            String[] parts = friectlyName.split(";");
            String name = parts[0];

            TemplateFormat res;
            switch (name) {
                case "VERIDFP":
                    res = FORMAT_VERIDFP;
                    break;

                case "ISO22005":
                    res = FORMAT_ISO_2_2005;
                    break;

                case "ISO42005":
                    res = FORMAT_ISO_4_2005;
                    break;

                case "NIST":
                    res = FORMAT_NIST;
                    break;

                case "INTERPOL":
                    res = FORMAT_INTERPOL;
                    break;

                case "ZIP":
                    res = FORMAT_ZIP;
                    break;

                case "JSON":
                    res = FORMAT_JSON;
                    break;

                case "ANSI378":
                    res = FORMAT_ANSI378_2004;
                    break;

                case "EBTS11":
                    res = FORMAT_EBTS_11;
                    break;

                default:
                    // Unknown names throw here, whereas the code-based resolve returns null.
                    throw new IllegalArgumentException("Invalid format: " + name);
            }


            try {
                // Config is applied only when there are exactly two parts, so NIST;{"q":1} gives
                // FORMAT_NIST with config {q=1}. A bare name, a JSON part that itself contains
                // ';', or malformed JSON leaves the constant's earlier config in place, unlike the
                // code-based resolve.
                if (parts.length == 2) {
                    res.formatconfig = JsonStringtoMap(parts[1]);
                }
            } catch (JSONException e) {
            }

            return res;
        }

        public static String getExtension(TemplateFormat res) {
            // ISO, Interpol and NIST formats share .an2, and JSON maps to .txt. Switching on a
            // null format throws NullPointerException, and default only catches constants not
            // listed.
            switch (res) {
                case FORMAT_ZIP: {
                    return ".zip";
                }
                case FORMAT_JSON: {
                    return ".txt";
                }
                case FORMAT_ANSI378_2004: {
                    return ".ansi378";
                }
                case FORMAT_VERIDFP: {
                    return ".veridfp";
                }
                case FORMAT_EBTS_11: {
                    return ".ebts";
                }
                case FORMAT_ISO_2_2005:
                case FORMAT_ISO_4_2005:
                case FORMAT_INTERPOL:
                case FORMAT_NIST: {
                    return ".an2";
                }
                default: {
                    return ".unknown";
                }
            }
        }

        /**
         * Differs from resolveFriendlyForTouchlessShowcase only in the spacing of the ANSI 378 and
         * EBTS 11 labels.
         */
        public static String resolveFriendly(TemplateFormat format) {
            switch (format) {
                case FORMAT_INTERPOL:
                    return "Interpol";
                case FORMAT_ISO_2_2005:
                    return "ISO-2 2005";
                case FORMAT_ISO_4_2005:
                    return "ISO-4 2005";
                case FORMAT_NIST:
                    return "Nist";
                case FORMAT_VERIDFP:
                    return "Veridium FP";
                case FORMAT_ZIP:
                    return "ZIP";
                case FORMAT_JSON:
                    return "JSON";
                case FORMAT_ANSI378_2004:
                    return "ANSI378";
                case FORMAT_EBTS_11:
                    return "EBTS11";
            }
            return "Unknown";
        }

        public static String resolveFriendlyForTouchlessShowcase(TemplateFormat format) {
            switch (format) {
                case FORMAT_INTERPOL:
                    return "Interpol";
                case FORMAT_ISO_2_2005:
                    return "ISO-2 2005";
                case FORMAT_ISO_4_2005:
                    return "ISO-4 2005";
                case FORMAT_NIST:
                    return "Nist";
                case FORMAT_VERIDFP:
                    return "Veridium FP";
                case FORMAT_ZIP:
                    return "ZIP";
                case FORMAT_JSON:
                    return "JSON";
                case FORMAT_ANSI378_2004:
                    return "ANSI 378";
                case FORMAT_EBTS_11:
                    return "EBTS 11";
            }
            return "Unknown";
        }

        private int code;

        TemplateFormat(int code) {
            this.code = code;
        }

        /**
         * Package-private and mutable: the resolve methods write it, and every caller holding this
         * constant shares it.
         */
        Map<String, Object> formatconfig;

        public int getCode() {
            return code;
        }

        public String getConfigJsonString() {
            return MaptoJsonString(formatconfig);
        }
    }

}
