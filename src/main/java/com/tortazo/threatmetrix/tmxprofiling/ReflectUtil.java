package com.tortazo.threatmetrix.tmxprofiling;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

/**
 * Looks up and calls methods that may be missing on the running platform.
 */
public class ReflectUtil {
    @Nullable
    public static Method findMethod(final Class<?> cls, final String name, final Class<?>... params) {
        try {
            return cls.getMethod(name, params);
        } catch (Exception e) {
            return null;
        }
    }

    /** The method's result, or null when the method is missing or throws. */
    @Nullable
    public static Object invokeMethod(final Object target, @Nullable final Method method, final Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
