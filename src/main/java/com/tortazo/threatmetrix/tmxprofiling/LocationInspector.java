/*
 * Reads values from an android.location.Location through Method handles that are looked up once by
 * name when the class loads. Callers get a plain boolean or Float and never touch reflection
 * themselves.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.location.Location;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

import ns.StringTable;

public class LocationInspector extends ReflectUtil {
    private static final String logTag = TmxLog.tagOf(LocationInspector.class);
    @Nullable
    private static final Method primaryFlagGetter;
    @Nullable
    private static final Method secondaryFlagGetter;
    @Nullable
    private static final Method valuePresentGetter;
    @Nullable
    private static final Method floatValueGetter;
    static {
        // Each lookup runs once in this static block and may yield null, which is why the four
        // fields are Nullable; the methods below pass them to invoke as they are.
        primaryFlagGetter = getDeclaredMethod(Location.class, StringTable.get(34819), new Class[0]);
        secondaryFlagGetter = getDeclaredMethod(Location.class, StringTable.get(34820));
        valuePresentGetter = getDeclaredMethod(Location.class, StringTable.get(34821));
        floatValueGetter = getDeclaredMethod(Location.class, StringTable.get(34822));
    }
    // True if either reflectively read flag of the location is set
    public static boolean isLocationFlagged(final Location location) {
        boolean booleanValue = false;
        if (location == null) {
            TmxLog.info(LocationInspector.logTag, StringTable.get(34823));
            return false;
        }
        // Both getters are called before the results are combined. A null result from either
        // counts as false, so the method returns true when at least one of them yields
        // Boolean.TRUE.
        final Boolean b = (Boolean)invoke(location, LocationInspector.primaryFlagGetter);
        final Boolean b2 = (Boolean)invoke(location, LocationInspector.secondaryFlagGetter);
        if (b2 != null) {
            booleanValue = b2;
        }
        return booleanValue || (b != null && b);
    }
    public static Float getLocationFloatValue(final Location location) {
        if (location == null) {
            return null;
        }
        // The float is read only after the presence getter returns TRUE; a null or false answer
        // yields null. The float getter's own result can also be null.
        final Boolean b = (Boolean)invoke(location, LocationInspector.valuePresentGetter);
        if (b == null || !b) {
            return null;
        }
        return (Float)invoke(location, LocationInspector.floatValueGetter);
    }
}
