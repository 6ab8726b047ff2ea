package com.ap.drabelio.hot.reload;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alipay.mobile.security.bio.service.BioService;

/**
 * Resolves the texts, colours and drawables of the bio screens. A key names a replacement loaded
 * at run time; with none loaded the app's own resource is used.
 */
public class ViewLoadService extends BioService {
    private final java.util.Map<String, Object> overrides = new java.util.HashMap<>();

    public void putOverride(String key, Object value) {
        overrides.put(key, value);
    }

    public String getString(String key, int resId) {
        Object value = overrides.get(key);
        if (value instanceof String) {
            return (String) value;
        }
        return mContext.getString(resId);
    }

    public int getColor(String key, int resId) {
        Object value = overrides.get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        return mContext.getColor(resId);
    }

    public Drawable getDrawable(String key, int resId) {
        Object value = overrides.get(key);
        if (value instanceof Drawable) {
            return (Drawable) value;
        }
        return mContext.getDrawable(resId);
    }
}
