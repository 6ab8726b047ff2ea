/*
 * Builds camera2 CaptureRequest and CameraCharacteristics keys from a name and a value class, but
 * only on devices where ScreenUtils.isSpecialBrandDevice() is true; elsewhere both getters return
 * null. On such devices, the static initialiser tries once to load a plugin class through a
 * PathClassLoader and find its (int, Object[]) method. If that method is found, it creates the
 * keys; otherwise CameraKeyReflector.createKey does. Both paths receive the same array of name,
 * type and a kind marker, 1 for request keys and 0 for characteristics keys, and caught creation
 * exceptions are logged and leave the result null.
 */
package com.microblink.secured;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.util.Log;

import dalvik.system.PathClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ns.StringTable;

/** Creates camera2 request and characteristics keys by name, through a plugin method when one could be loaded. */
public class VendorKeyLookup {

    /**
     * Null when the device is not special-brand or the lookup failed, which sends both getters to
     * CameraKeyReflector instead.
     */
    private static Method keyFactoryMethod;

    /**
     * Passed unchanged as the int first argument of every plugin call.
     */
    private static int methodFlags;

    /**
     * Parented to this class's loader, so class lookups try that loader first and then the plugin
     * path.
     */
    private static ClassLoader pluginClassLoader;

    static {
        // Loads this class's string table, which must happen before every StringTable.get below.
        StringTable.load(VendorKeyLookup.class, 1612);
        String failureMessage = StringTable.get(8359);
        // The plugin is looked up only on special-brand devices; on others keyFactoryMethod stays
        // null.
        if (ScreenUtils.isSpecialBrandDevice()) {
            ClassLoader myClassLoader = VendorKeyLookup.class.getClassLoader();

            String pluginPath = StringTable.get(8360);
            pluginClassLoader = new PathClassLoader(pluginPath, myClassLoader);

            // get class and method for creating custom keys from the plugin
            try {
                String pluginClassName = StringTable.get(8361);
                // Passing true initialises the plugin class as it loads, so its static code runs
                // here.
                Class<?> camPlugin = Class.forName(pluginClassName, true, pluginClassLoader);
                String pluginMethodName = StringTable.get(8362);
                // Needs a public method taking exactly (int, Object[]); the getters invoke it with
                // a null target, so it has to be static.
                keyFactoryMethod = camPlugin.getMethod(pluginMethodName, int.class, Object[].class);
                Log.d(VendorKeyLookup.class, StringTable.get(8363));
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                Log.d(VendorKeyLookup.class, failureMessage);
                // After a failed lookup, key creation falls back to CameraKeyReflector.
                keyFactoryMethod = null;
            }
        }
    }

    @Nullable
    public static <T> CaptureRequest.Key<T> getRequestKey(@NonNull String name, @NonNull Class<T> clazz) {
        CaptureRequest.Key<T> key = null;

        // Wraps clazz so its type can go into the argument array; it is built even when no key is
        // created.
        GenericTypeHolder<T> holder = new GenericTypeHolder.ExactClassType<>(clazz);
        // On other devices no key is created and null is returned.
        if (ScreenUtils.isSpecialBrandDevice()) {
            if (keyFactoryMethod == null) {
                try {
                    // Argument order is name, type and kind marker; 1 marks a request key.
                    key = (CaptureRequest.Key<T>) CameraKeyReflector.createKey(
                            new Object[]{ name, holder.getType(), 1 });
                } catch (Exception exc) {
                    Log.e(VendorKeyLookup.class, exc, StringTable.get(8364));
                }
            } else {
                try {
                    // Same argument array as the fallback, preceded by methodFlags.
                    key = (CaptureRequest.Key<T>) keyFactoryMethod.invoke(null, methodFlags, new Object[]{ name, holder.getType(), 1 });
                } catch (IllegalArgumentException | InvocationTargetException | IllegalAccessException exc) {
                    Log.e(VendorKeyLookup.class, exc, StringTable.get(8365));
                }
            }
        }
        // Null when the device is not special-brand or creation threw one of the caught
        // exceptions.
        return key;
    }

    @Nullable
    public static <T> CameraCharacteristics.Key<T> getCharacteristicsKey(@NonNull String name, @NonNull Class<T> clazz) {
        CameraCharacteristics.Key<T> key = null;

        GenericTypeHolder<T> holder = new GenericTypeHolder.ExactClassType<>(clazz);
        if (ScreenUtils.isSpecialBrandDevice()) {
            if (keyFactoryMethod == null) {
                try {
                    // Mirrors getRequestKey with kind marker 0; both branches log the same string
                    // id on failure.
                    key = (CameraCharacteristics.Key<T>) CameraKeyReflector.createKey(new Object[]{name, holder.getType(), 0});
                } catch (Exception e) {
                    Log.e(VendorKeyLookup.class, e, StringTable.get(8366));
                }
            } else {
                try {
                    key = (CameraCharacteristics.Key<T>) keyFactoryMethod.invoke(null, methodFlags, new Object[]{ name, holder.getType(), 0 });
                } catch (IllegalArgumentException | InvocationTargetException | IllegalAccessException e) {
                    Log.e(VendorKeyLookup.class, e, StringTable.get(8366));
                }
            }
        }

        return key;
    }

}
