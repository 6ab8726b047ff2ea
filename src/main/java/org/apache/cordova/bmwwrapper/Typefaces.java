/*
 * Loads typefaces from app assets and caches them per asset path, so each font file is read once
 * per process.
 */
package org.apache.cordova.bmwwrapper;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

import ns.StringTable;

public class Typefaces {
    private static final String TAG = null;

    static {
        StringTable.load(Typefaces.class, 1055);
    }

    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface get(Context c, String assetPath) {
        // Locking the cache makes the check-then-put atomic, and a load that throws returns null
        // without caching anything, so a later call retries.
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(c.getAssets(), assetPath);
                    cache.put(assetPath, t);
                } catch (Exception e) {
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }
}
