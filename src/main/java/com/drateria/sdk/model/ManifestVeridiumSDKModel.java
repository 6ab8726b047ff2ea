/*
 * Supplies the SDK configuration and license from the application's manifest meta-data. The
 * meta-data bundle is read through PackageManager and cached in a static field shared by all
 * instances. getConfiguration instantiates, by reflection, a class whose name comes from a
 * meta-data key with a default name, and falls back to ManifestConfiguration on any failure.
 * getLicense returns a meta-data string, or a default when the key is absent.
 */
package com.drateria.sdk.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.drateria.sdk.model.biometrics.config.IConfiguration;
import com.drateria.sdk.model.biometrics.config.impl.ManifestConfiguration;
import com.drateria.sdk.model.data.persistence.IKVStore;

import ns.StringTable;

/**
 * <h1>VeridiumSDK default implementation.</h1>
 * The model reads information about available biometric components manifest file.
 */
public class ManifestVeridiumSDKModel extends BaseVeridiumSDKModel {

    private static final String LOG_TAG = null;

    private static Bundle sAppMetaData;

    // Initializes the static string fields of this class
    static {
        StringTable.initStatics(ManifestVeridiumSDKModel.class, 836);
    }

    public ManifestVeridiumSDKModel(final String tag,
            final Context context,
            final IKVStore.Factory storageFactory) {
        super(tag, context, storageFactory);
    }

    private static Bundle getAppMetaData(final Context context) {
        // The cache is filled only while it is null; if the lookup fails or the app declares no
        // meta-data, it stays null and the next call queries the PackageManager again.
        if (sAppMetaData == null) {
            synchronized (ManifestVeridiumSDKModel.class) {
                try {
                    final ApplicationInfo appInfo;
                    final PackageManager packageManager = context.getPackageManager();
                    appInfo = packageManager.getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
                    if (appInfo != null) {
                        sAppMetaData = appInfo.metaData;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A failed lookup is only printed, so the method returns whatever is cached,
                    // possibly null.
                    e.printStackTrace();
                }
            }
        }
        return sAppMetaData;
    }

    @Override
    public IConfiguration getConfiguration() {
        try {
            final Bundle appMetaData = getAppMetaData(getContext());
            // newInstance needs an accessible no-argument constructor, and the result must
            // implement IConfiguration or the cast throws.
            return (IConfiguration) Class.forName(
                    appMetaData.getString(StringTable.get(20442),
                            StringTable.get(20443))).newInstance();

        } catch (Exception e) {
            // Any exception ends here, including a null bundle, a missing class, a failed
            // instantiation or a failed cast, and the manifest-scanning configuration is used
            // instead.
            final ManifestConfiguration manifestConfiguration = new ManifestConfiguration(
                    getContext());
            return manifestConfiguration;
        }

    }

    @Override
    public String getLicense() {
        // There is no fallback here: if the application has no meta-data the bundle is null, and
        // this call throws a NullPointerException instead of returning the default.
        final Bundle appMetaData = getAppMetaData(getContext());
        return appMetaData.getString(StringTable.get(20444), StringTable.get(20445));
    }

}
