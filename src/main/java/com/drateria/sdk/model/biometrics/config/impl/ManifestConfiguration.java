/*
 * Detects biometric components by scanning the activities declared in the application's own
 * package. Each activity whose meta-data holds a string under a fixed key becomes a
 * MetaBiometricComponent. That component pairs the string with an explicit Intent targeting the
 * activity. Activities without meta-data, or without that key, are skipped. The result follows the
 * package manager's activity order and may be empty.
 */
package com.drateria.sdk.model.biometrics.config.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.drateria.sdk.model.biometrics.config.IConfiguration;
import com.drateria.sdk.model.domain.MetaBiometricComponent;

import java.util.ArrayList;
import java.util.List;

import ns.StringTable;

/**
 * Configuration based on manifest meta data. The class detects the component meta data key from all activities.
 */
public class ManifestConfiguration implements IConfiguration {

    private final Context context;

    public ManifestConfiguration(Context context) {
        this.context = context;
    }

    @Override
    public MetaBiometricComponent[] detectComponents() {
        final List<MetaBiometricComponent> metaBiometricComponents =
                new ArrayList<MetaBiometricComponent>();
        PackageInfo packageInfo = null;
        try {
            // Both flags are required: GET_ACTIVITIES fills the activities array, and
            // GET_META_DATA fills each activity's metaData bundle; without the latter every
            // activity would be skipped.
            packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
            // The activities array is null when the package declares no activities, which gives an
            // empty result rather than an error.
            if (packageInfo != null && packageInfo.activities != null) {
                for (final ActivityInfo activityInfo : packageInfo.activities) {
                    if (activityInfo.metaData != null) {
                        final String componentName = activityInfo.metaData.getString(
                                StringTable.get(12042), null);
                        if (componentName != null) {
                            final Intent intent = new Intent();
                            // Builds the component from this context's package and the activity's
                            // class name, so the intent starts exactly that activity.
                            intent.setComponent(new ComponentName(context, activityInfo.name));
                            metaBiometricComponents.add(
                                    new MetaBiometricComponent(componentName, intent));
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Not finding the app's own package is treated as unrecoverable: the method throws an
            // Error rather than returning an empty array.
            throw new Error(StringTable.get(12043));
        }
        // Entries are not deduplicated; two activities with the same component name both appear,
        // in scan order.
        return metaBiometricComponents.toArray(
                new MetaBiometricComponent[metaBiometricComponents.size()]);
    }

}
