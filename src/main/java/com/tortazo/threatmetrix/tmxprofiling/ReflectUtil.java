/*
 * Wraps class loading, member lookup, field reads, calls, construction and proxy creation so that
 * each returns null on any Throwable instead of failing. A null class, method or field passed in
 * also gives null. Callers can therefore chain the steps (load a ClassKey, look up a method on the
 * possibly null class, invoke it) and test only the final result. A null result can mean either a
 * failure or a real null from the member, and callers cannot tell the two apart.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.annotation.Nullable;

/**
 * Looks up and calls classes and members that may be missing on the running device. Each lookup
 * or call that fails gives null.
 */
public class ReflectUtil {
    /** Google Play services and platform classes the profiling reaches only through reflection. */
    public enum ClassKey {
        GOOGLE_ADVERTISING_ID("com.google.android.gms.ads.identifier.AdvertisingIdClient"),
        /**
         * Nested types use the $ binary name, the form Class.forName needs.
         */
        GOOGLE_ADVERTISING_INFO("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info"),
        GOOGLE_API("com.google.android.gms.common.api.Api"),
        GOOGLE_API_BUILDER("com.google.android.gms.common.api.GoogleApiClient$Builder"),
        GOOGLE_API_CLIENT("com.google.android.gms.common.api.GoogleApiClient"),
        GOOGLE_AVAILABILITY("com.google.android.gms.common.GoogleApiAvailability"),
        GOOGLE_CONNECTION_CALL_BACK("com.google.android.gms.common.api.GoogleApiClient$ConnectionCallbacks"),
        GOOGLE_FAILED_CALL_BACK("com.google.android.gms.common.api.GoogleApiClient$OnConnectionFailedListener"),
        GOOGLE_LOCATION_LISTENER("com.google.android.gms.location.LocationListener"),
        GOOGLE_LOCATION_REQUEST("com.google.android.gms.location.LocationRequest"),
        GOOGLE_LOCATION_SERVICES("com.google.android.gms.location.LocationServices"),
        GOOGLE_PENDING_RESULT("com.google.android.gms.common.api.PendingResult"),
        GOOGLE_PLAY_UTILS("com.google.android.gms.common.GooglePlayServicesUtil"),
        GOOGLE_RESULT_CALL_BACK("com.google.android.gms.common.api.ResultCallback"),
        GOOGLE_STATUS("com.google.android.gms.common.api.Status"),
        SYSTEM_PROPERTIES("android.os.SystemProperties");

        public final String className;

        ClassKey(final String className) {
            this.className = className;
        }
    }

    @Nullable
    public static Class<?> loadClass(final ClassKey key) {
        try {
            // forName also initializes the class, so a class whose static setup throws is reported
            // as missing too.
            return Class.forName(key.className);
        } catch (Throwable t) {
            return null;
        }
    }

    @Nullable
    public static Method getDeclaredMethod(@Nullable final Class<?> cls, final String name, final Class<?>... params) {
        if (cls == null) {
            return null;
        }
        try {
            // Only members declared by this class itself are found, of any access, so an inherited
            // public method gives null here.
            return cls.getDeclaredMethod(name, params);
        } catch (Throwable t) {
            return null;
        }
    }

    @Nullable
    public static Field getDeclaredField(@Nullable final Class<?> cls, final String name) {
        if (cls == null) {
            return null;
        }
        try {
            return cls.getDeclaredField(name);
        } catch (Throwable t) {
            return null;
        }
    }

    @Nullable
    public static Object getFieldValue(@Nullable final Object target, @Nullable final Field field) {
        if (field == null) {
            return null;
        }
        try {
            // A null target reads a static field; for an instance field it throws and so gives
            // null.
            return field.get(target);
        } catch (Throwable t) {
            return null;
        }
    }

    /** The method's result, or null when the method is missing or throws. */
    @Nullable
    public static Object invoke(@Nullable final Object target, @Nullable final Method method, final Object... args) {
        if (method == null) {
            return null;
        }
        try {
            // A null target calls a static method.
            return method.invoke(target, args);
        } catch (Throwable t) {
            return null;
        }
    }

    @Nullable
    public static Object newInstance(@Nullable final Class<?> cls, @Nullable final Class<?>[] types, @Nullable final Object[] args) {
        if (cls == null) {
            return null;
        }
        try {
            // Null types and null args both mean the no-argument constructor; passing types with
            // null args calls it with no arguments and so fails to null.
            final Constructor<?> constructor = cls.getDeclaredConstructor(types == null ? new Class<?>[0] : types);
            return constructor.newInstance(args == null ? new Object[0] : args);
        } catch (Throwable t) {
            return null;
        }
    }

    @Nullable
    public static Object newProxy(final ClassLoader loader, final Class<?>[] interfaces, final InvocationHandler handler) {
        try {
            // Gives null when, for example, an interface is not visible from the loader or one of
            // the classes is not an interface.
            return Proxy.newProxyInstance(loader, interfaces, handler);
        } catch (Throwable t) {
            return null;
        }
    }
}
