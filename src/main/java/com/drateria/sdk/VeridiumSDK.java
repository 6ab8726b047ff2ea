/*
 * Holds process-wide SDK state and hands out IVeridiumSDK instances built by VeridiumSDKImpl from
 * models made by a registered factory. Either init or initAsync must run first, because both set
 * sModelFactory, which getSingleton and getMultiton call without a null check. init initializes
 * the given modules synchronously and then validates the license taken from a factory model.
 * initAsync instead migrates stored licenses, sets up the license enforcer, and loads licenses in
 * the background; only after the SDK license is accepted does it swap in a factory whose models
 * report that license, and then it initializes the modules. validateLicence publishes each result
 * in sLicenseInfo, which the status getters and both init paths read.
 */
package com.drateria.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.drateria.sdk.core.Callback;
import com.drateria.sdk.defaultdata.SecureKVStore;
import com.drateria.sdk.defaultdata.securepreferences.SecurePreferences;
import com.drateria.sdk.licensing.LicensingManager;
import com.drateria.sdk.licensing.exception.LicenseException;
import com.drateria.sdk.licensing.model.InnerLicenseModel;
import com.drateria.sdk.licensing.model.LicenseValidationOutput;
import com.drateria.sdk.model.BaseVeridiumSDKModel;
import com.drateria.sdk.model.biometrics.config.IConfiguration;
import com.drateria.sdk.model.domain.LicenseInfo;
import com.drateria.sdk.model.domain.LicenseStatus;
import com.drateria.sdk.model.exception.SDKInitializationException;
import com.drateria.sdk.security.MasterKeys;
import com.drateria.sdk.security.SimpleAndroidKeyStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;

import ns.StringTable;

public class VeridiumSDK {

    private static final String LOG_TAG = null;

    static {
        StringTable.init(VeridiumSDK.class, 1539);
    }

    //instance container
    private static final Map<String, IVeridiumSDK> instancesMap = Collections.synchronizedMap(new HashMap<String, IVeridiumSDK>());
    /**
     * Keyed by each initializer's getId(), so a later initializer with the same id replaces the
     * earlier one.
     */
    private static final Map<String, IVeridiumSDKModuleInitializer> sModules = Collections.synchronizedMap(new HashMap<String, IVeridiumSDKModuleInitializer>());
    /**
     * Null until init or initAsync runs; a getSingleton or getMultiton call before that throws
     * NullPointerException.
     */
    private static IVeridiumSDKModelFactory sModelFactory;

    //singleton instance
    private static volatile IVeridiumSDK singletonInstance;

    /**
     * Volatile so that a result written by validateLicence inside the initAsync callback is
     * visible to readers on other threads.
     */
    private volatile static LicenseInfo sLicenseInfo = null;

    private static LicensingManager sLicensingManager;

    private static boolean sSecureEnabled = true;

    /**
     * Only the array itself is checked for null; each element must be non-null, since getId() is
     * called on it.
     */
    public static void addModules(IVeridiumSDKModuleInitializer... aModuleInitializers) {
        if (aModuleInitializers == null) {
            throw new IllegalArgumentException(StringTable.get(7954));
        }
        for (IVeridiumSDKModuleInitializer initializer : aModuleInitializers) {
            sModules.put(initializer.getId(), initializer);
        }
    }

    /**
     * Every model from the returned factory takes its tag, context and store factory from the
     * original model when it is created. Configuration is delegated to the original model on each
     * call, while getLicense always returns the given license instead of the original model's.
     */
    private static IVeridiumSDKModelFactory createLicenseEnforcerModelFactory(IVeridiumSDKModelFactory originalFactory, final String sdkLicense) {
        return new IVeridiumSDKModelFactory() {
            @Override
            public IVeridiumSDKModel createModel(String tag) {
                final IVeridiumSDKModel originalModel = originalFactory.createModel(tag);
                IVeridiumSDKModel wrappedModel = new BaseVeridiumSDKModel(originalModel.getTag(),
                        originalModel.getContext(), originalModel.getStoreFactory()) {
                    @Override
                    public IConfiguration getConfiguration() {
                        return originalModel.getConfiguration();
                    }

                    @Override
                    public String getLicense() {
                        return sdkLicense;
                    }
                };

                return wrappedModel;
            }
        };
    }

    @Deprecated
    public static LicenseStatus getLicenceStatus() {
        // Same lookup as getLicenseInfo, reduced to the status.
        return sLicenseInfo != null ? sLicenseInfo.getLicenseStatus() : LicenseStatus.NOT_VERIFIED;
    }

    public static LicenseInfo getLicenseInfo() {
        // Never returns null; before any validation it builds a new NOT_VERIFIED info on each
        // call.
        return sLicenseInfo != null ? sLicenseInfo : new LicenseInfo(LicenseStatus.NOT_VERIFIED);
    }

    public static Map<String, IVeridiumSDKModuleInitializer> getModules() {
        // Copies under the map's own lock so callers can iterate the snapshot while modules are
        // added or removed.
        synchronized (sModules) {
            return new HashMap<>(sModules);
        }
    }

    /**
     * Returns an instance of the {@link IVeridiumSDK}, identified by a provided tag string instance
     * and created with a model {@link IVeridiumSDKModel} from the previously set model factory.
     * In case no instance tag was provided the singleton instance is returned, see {@link VeridiumSDK#getSingleton()}.
     *
     * @param aTag a string tag value to identify the instance.
     *
     * @return {@link IVeridiumSDK} instance
     *
     * @throws LicenseException see {@link VeridiumSDKImpl#VeridiumSDKImpl(IVeridiumSDKModel)}
     */
    public static IVeridiumSDK getMultiton(String aTag) throws LicenseException {
        // Null, or a tag that trims to the StringTable value, falls through to the singleton; any
        // other tag is trimmed first, so "  a " and "a" share one instance.
        if ((aTag != null) && !StringTable.get(7955).equals(aTag.trim())) {
            aTag = aTag.trim();
            // Double-checked: the unlocked containsKey is the fast path, and the locked re-check
            // ensures only one instance is constructed per tag.
            if (!instancesMap.containsKey(aTag)) {
                synchronized (VeridiumSDK.class) {
                    if (!instancesMap.containsKey(aTag)) {
                        // If the constructor throws LicenseException, nothing is stored, so the
                        // next call for that tag tries again.
                        instancesMap.put(aTag, new VeridiumSDKImpl(sModelFactory.createModel(aTag)));
                    }
                }
            }
            return instancesMap.get(aTag);
        } else {
            return getSingleton();
        }
    }

    /**
     * Returns a default instance of the {@link IVeridiumSDK}, created lazily with a model
     * {@link IVeridiumSDKModel} that the model factory creates for a null tag.
     *
     * @return {@link IVeridiumSDK} instance created with default configuration
     *
     * @throws LicenseException see {@link VeridiumSDKImpl#VeridiumSDKImpl(IVeridiumSDKModel)}
     */
    public static IVeridiumSDK getSingleton() throws LicenseException {
        // Double-checked locking that relies on the volatile field; the instance is built from a
        // model created for a null tag.
        if (singletonInstance == null) {
            synchronized (VeridiumSDK.class) {
                if (singletonInstance == null) {
                    singletonInstance = new VeridiumSDKImpl(sModelFactory.createModel(null));
                }
            }
        }
        return singletonInstance;
    }

    /**
     * Method for initializing all required components by a factory that creates their model
     * of the {@link IVeridiumSDK} engine. The given modules are initialized first, then the
     * license is validated.
     *
     * @param appContext   application context
     * @param modelFactory application model factory
     *
     * @throws SDKInitializationException if a module fails to initialize or the license is not valid
     */
    public static void init(Context appContext, IVeridiumSDKModelFactory modelFactory, IVeridiumSDKModuleInitializer... modulesToInit)
            throws SDKInitializationException {
        if (appContext == null) {
            throw new IllegalArgumentException(StringTable.get(7965));
        } else if (modelFactory == null) {
            throw new IllegalArgumentException(StringTable.get(7964));
        }
        // The factory is stored before modules or the license are checked, so it stays set even if
        // this method throws later.
        sModelFactory = modelFactory;
        sLicensingManager = LicensingManager.getInstance(appContext);

        final long startTimer = System.nanoTime();
        final String msPostfix = StringTable.get(7956);

        if (modulesToInit != null) {
            try {
                for (final IVeridiumSDKModuleInitializer moduleInitializer : modulesToInit) {
                    final long startTimerInner = System.nanoTime();
                    // The first failure, of any Throwable type, stops the remaining modules and is
                    // wrapped. Modules initialized before it stay registered.
                    moduleInitializer.initializeModule(appContext);
                    // A module is registered only after its initializeModule call returns
                    // normally.
                    sModules.put(moduleInitializer.getId(), moduleInitializer);
                    final long finishTimerInner = System.nanoTime();
                    new StringBuilder().append(StringTable.get(7957)).append(moduleInitializer.toString()).append(StringTable.get(7958)).append((finishTimerInner - startTimerInner) / 1000000).append(msPostfix);
                }
            } catch (Throwable t) {
                throw new SDKInitializationException(t);
            }
        }

        // This model is created only to read the license string.
        IVeridiumSDKModel modelForLicence = modelFactory.createModel(StringTable.get(7959));
        // If the license is null or the StringTable value, validateLicence changes nothing, and
        // the check below sees whatever a previous validation left in sLicenseInfo.
        validateLicence(appContext, modelForLicence.getLicense());

        // With no validation result at all, the status is NOT_VERIFIED, which leads to the
        // exception below.
        LicenseStatus licenseResult = sLicenseInfo != null ? sLicenseInfo.getLicenseStatus() : LicenseStatus.NOT_VERIFIED;

        // Accepts the same three statuses as initAsync and
        // VeridiumSDKImpl.checkLicenceBeforeMethodCall.
        if (licenseResult == LicenseStatus.SUCCESS_WITH_GRACE || licenseResult == LicenseStatus.SUCCESS || licenseResult == LicenseStatus.ALREADY_INITIALIZED) {
            final long finishTimer = System.nanoTime();
            new StringBuilder().append(StringTable.get(7963)).append((finishTimer - startTimer) / 1000000).append(msPostfix);
        } else {
            throw new SDKInitializationException(StringTable.get(7960) + licenseResult.name() + StringTable.get(7961) + licenseResult.getCode() + StringTable.get(7962));
        }
    }

    /**
     * Null arguments throw immediately. Failures from the store, the license enforcer, loading,
     * validation and module initialization are passed to callback.onInitFailed instead of thrown.
     */
    public static void initAsync(final Context appContext, final IVeridiumSDKModelFactory modelFactory, final IVeridiumSDKInitializerCallback callback, final IVeridiumSDKModuleInitializer... moduleInitializers) {
        if (appContext == null) {
            throw new IllegalArgumentException(StringTable.get(7970));
        } else if (modelFactory == null) {
            throw new IllegalArgumentException(StringTable.get(7969));
        } else if (callback == null) {
            throw new IllegalArgumentException(StringTable.get(7968));
        }

        // Runs before the licensing manager is set up; it swallows its own errors, so
        // initialization continues either way.
        migrateOnlineLicenses(appContext);

        sLicensingManager = LicensingManager.getInstance(appContext);

        IVeridiumSDKModel sdkModel = modelFactory.createModel(StringTable.get(7966));
        SecureKVStore storeFactory;

        try {
            // Only IllegalStateException from the store is passed to the callback; any other
            // exception propagates to the caller.
            storeFactory = new SecureKVStore(appContext, StringTable.get(7966));
        } catch (IllegalStateException e) {
            callback.onInitFailed(new SDKInitializationException(StringTable.get(7967), e));
            return;
        }

        String sdkLicence = sdkModel.getLicense();

        try {
            // The enforcer gets the store and the license of a model created under the same
            // StringTable tag as the store.
            sLicensingManager.initializeLicenseEnforcer(storeFactory, sdkLicence);
        } catch (SDKInitializationException e) {
            callback.onInitFailed(e);
            return;
        }

        sLicensingManager.loadLicenses().enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) {
                // The loaded map must hold the SDK license under a fixed StringTable key; without
                // it, initialization fails before any validation.
                if (!map.containsKey(StringTable.get(31621))) {
                    callback.onInitFailed(new SDKInitializationException(StringTable.get(31622)));
                    return;
                }
                try {
                    final String sdkLicence = map.get(StringTable.get(31621));
                    // The license validated here comes from the loaded map, not from the model's
                    // getLicense.
                    validateLicence(appContext, sdkLicence);

                    LicenseStatus licenseResult = sLicenseInfo != null ? sLicenseInfo.getLicenseStatus() : LicenseStatus.NOT_VERIFIED;

                    if (licenseResult != LicenseStatus.SUCCESS_WITH_GRACE && licenseResult != LicenseStatus.SUCCESS && licenseResult != LicenseStatus.ALREADY_INITIALIZED) {
                        callback.onInitFailed(new SDKInitializationException(StringTable.get(31623) + licenseResult.getCode()));
                        return;
                    }

                    // The factory is replaced only after the license is accepted, so instances
                    // created after this point get models that report the loaded license.
                    final IVeridiumSDKModelFactory licSdkModelFactory = createLicenseEnforcerModelFactory(modelFactory, sdkLicence);
                    sModelFactory = licSdkModelFactory;
                    if (moduleInitializers == null) {
                        callback.onInitSuccessful();
                        return;
                    }
                    // A module whose id is a key in the map gets that license before
                    // initialization; every other module is initialized without one. Unlike init,
                    // this loop does not put modules into sModules.
                    for (final IVeridiumSDKModuleInitializer moduleInitializer : moduleInitializers) {
                        final String licenceId = moduleInitializer.getId();
                        if (licenceId != null && map.containsKey(licenceId)) {
                            moduleInitializer.setLicense(map.get(licenceId));
                            moduleInitializer.initializeModule(appContext);
                        } else
                            moduleInitializer.initializeModule(appContext);
                    }

                    callback.onInitSuccessful();
                } catch (Exception e) {
                    // An SDKInitializationException is passed through unchanged; any other
                    // exception, including one thrown by a module, is wrapped.
                    if (e instanceof SDKInitializationException) {
                        callback.onInitFailed((SDKInitializationException) e);
                    } else {
                        callback.onInitFailed(new SDKInitializationException(e));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Load failures are wrapped the same way as failures in onSuccess.
                if (t instanceof SDKInitializationException) {
                    callback.onInitFailed((SDKInitializationException) t);
                } else {
                    callback.onInitFailed(new SDKInitializationException(t));
                }
            }
        });

    }

    public static boolean isSecureEnabled() {
        return sSecureEnabled;
    }

    /**
     * Copies up to four license entries from older SecurePreferences, encrypted with a keystore
     * key, into a store under a master-key alias, then clears the old store. It returns early when
     * the key is missing or the old store is empty, and any exception ends the migration silently.
     */
    private static void migrateOnlineLicenses(Context context) {
        try {
            SimpleAndroidKeyStore keyStore = SimpleAndroidKeyStore.Impl.newInstance();
            String[] licenseKeys = new String[]{StringTable.get(7971), StringTable.get(7972), StringTable.get(7973), StringTable.get(7974)};
            SecretKey key = (SecretKey) keyStore.getKey(StringTable.get(7975));
            if (key == null)
                return; //nothing to do

            SharedPreferences oldSharedPreferences = new SecurePreferences(context.getSharedPreferences(StringTable.get(7976), Context.MODE_PRIVATE), key);

            if (oldSharedPreferences.getAll().isEmpty()) {
                return; //nothing to do
            }

            String alias = StringTable.get(7977);
            // Makes sure the AES-GCM master key exists before SecurePreferences.create uses its
            // alias.
            MasterKeys.getOrCreate(MasterKeys.createAESGCMSpec(alias));
            SharedPreferences nativeSharedPreferences = SecurePreferences.create(context.getSharedPreferences(StringTable.get(7978), Context.MODE_PRIVATE), alias);

            SharedPreferences.Editor editor = nativeSharedPreferences.edit();
            for (int i = 0; i < licenseKeys.length; i++) {
                // Keys with no stored value are skipped rather than written as null.
                String license = oldSharedPreferences.getString(licenseKeys[i], null);

                if (license != null) {
                    editor.putString(licenseKeys[i], license);
                }
            }

            // The old store is cleared only after the new entries have been queued, so an
            // exception before this point leaves the old data in place.
            editor.apply();
            oldSharedPreferences.edit().clear().apply();
        } catch (Exception e) {
        }
    }

    public static void removeModule(IVeridiumSDKModuleInitializer moduleInitializer) {
        // A null argument throws NullPointerException; an id that is not registered is a no-op.
        sModules.remove(moduleInitializer.getId());
    }

    public static void setSecureEnabled(boolean secureEnabled) {
        VeridiumSDK.sSecureEnabled = secureEnabled;
    }

    /**
     * Does nothing for a null key or one that trims to the StringTable value. Otherwise it
     * validates through LicensingManager and builds a LicenseInfo, copying type, name and dates
     * from the inner license when present and keeping only the status when not.
     */
    private static void validateLicence(final Context context, final String licenseKey) {
        if (licenseKey != null && !StringTable.get(7979).equals(licenseKey.trim())) {
            LicensingManager manager = LicensingManager.getInstance(context);
            LicenseValidationOutput output = manager.validateLicence(licenseKey);
            LicenseStatus result = output.getLicenseStatus();

            final InnerLicenseModel inLic = output.getInnerLicense();
            final LicenseInfo sdkLicenseInfo;
            if (inLic == null) {
                sdkLicenseInfo = new LicenseInfo(result);
            } else {
                sdkLicenseInfo = new LicenseInfo(inLic.type,
                        inLic.name,
                        inLic.startDate,
                        inLic.expirationDate,
                        inLic.graceEndDate,
                        result);
            }

            // Replaces any earlier result, whatever its status.
            sLicenseInfo = sdkLicenseInfo;
        }
    }
}
