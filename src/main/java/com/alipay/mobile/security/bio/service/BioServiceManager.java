/*
 * Holds one process-wide manager, which createInstance makes and destroyInstance clears, both
 * under the class lock. getBioService keys services by class name. On the first request it makes
 * an instance with the no-argument constructor, using the class registered through putBioService
 * under that name if there is one. It gives BioService instances the manager's context and caches
 * the instance for later calls.
 */
package com.alipay.mobile.security.bio.service;

import android.content.Context;

import com.alipay.zoloz.config.ConfigCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Service registry of one bio run. Services are made on first request, one per class (or per
 * registered interface name), with the run's context.
 */
public class BioServiceManager {
    private static BioServiceManager sInstance;

    private final Context context;
    private final Map<String, Class<?>> registered = new HashMap<>();
    private final Map<String, Object> services = new HashMap<>();

    private BioServiceManager(Context context) {
        // Keeps the application context when there is one, so the manager does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BioServiceManager createInstance(Context context) {
        // Later calls return the first instance and ignore their context argument.
        if (sInstance == null) {
            sInstance = new BioServiceManager(context);
            ConfigCenter.getInstance().setApplicationContext(sInstance.context);
        }
        return sInstance;
    }

    public static synchronized BioServiceManager getCurrentInstance() {
        return sInstance;
    }

    public static synchronized void destroyInstance() {
        if (sInstance != null) {
            // Every cached BioService gets onDestroy before the singleton is dropped; the next
            // createInstance starts with empty maps.
            for (Object service : sInstance.services.values()) {
                if (service instanceof BioService) {
                    ((BioService) service).onDestroy();
                }
            }
            sInstance = null;
        }
    }

    /** A service made outside any run, with the given context. */
    public static <T> T getLocalService(Context context, Class<T> clazz) {
        T service = newService(clazz);
        if (service instanceof BioService) {
            ((BioService) service).setContext(context);
        }
        return service;
    }

    public Context getContext() {
        return context;
    }

    public synchronized void putBioService(String name, Class<?> clazz) {
        registered.put(name, clazz);
        // Drops any cached instance under that name, so the next request makes the newly
        // registered class.
        services.remove(name);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getBioService(Class<T> clazz) {
        String name = clazz.getName();
        Object service = services.get(name);
        if (service == null) {
            Class<?> impl = registered.containsKey(name) ? registered.get(name) : clazz;
            service = newService(impl);
            if (service instanceof BioService) {
                ((BioService) service).setContext(context);
            }
            // A class with no accessible no-argument constructor yields null, which is not cached,
            // so each later request tries to construct it again.
            if (service != null) {
                services.put(name, service);
            }
        }
        return (T) service;
    }

    @SuppressWarnings("unchecked")
    private static <T> T newService(Class<?> clazz) {
        try {
            return (T) clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
