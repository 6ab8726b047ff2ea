package com.drabelio.webcontainer.util;

import com.alibaba.fastjson.JSONObject;

public class H5Utils {
    /** The value under key as an int (numbers and numeric text), or def when it is neither. */
    public static int getInt(JSONObject param, String key, int def) {
        if (param == null) {
            return def;
        }
        Object value = param.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }
}
