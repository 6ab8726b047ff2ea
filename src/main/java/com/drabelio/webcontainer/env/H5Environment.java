/*
 * Holds process-wide Android state for the container, namely the application Context and its
 * Resources set through setContext, plus helpers that start activities with null checks and logged
 * failures.
 */
package com.drabelio.webcontainer.env;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.drabelio.webcontainer.H5Log;

import ns.StringTable;

/**
 * Global env。
 */
public class H5Environment {

    public static final String TAG = null;
    /**
     * Set only on the first setContext call; later calls keep the first application context.
     */
    private static Context appContext;
    private static Resources resources;

    // Static string fields are filled in at class load.
    static {
        StringTable.initFields(H5Environment.class, 988);
    }

    public static String getConfig(String groupName) {
        String result = null;

        return result;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Resources getResources() {
        return resources;
    }

    /**
     * Stores the application context rather than the one passed in, so an Activity given here is
     * not retained; resources are read from it only once.
     */
    public static void setContext(Context appContext) {
        if (H5Environment.appContext == null) {
            H5Environment.appContext = appContext.getApplicationContext();
        }

        if (resources == null && H5Environment.appContext != null) {
            resources = H5Environment.appContext.getResources();
        }
    }

    public static void startActivity(Context context, Intent intent) {
        if (context != null && intent != null) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as the application context.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // A failed start, for example when no activity matches the intent, is logged and not
            // rethrown.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                H5Log.e(StringTable.get(6128), StringTable.get(6129), e);
            }
        } else {
            H5Log.w(StringTable.get(6128), StringTable.get(6130));
        }
    }

    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        if (context != null && intent != null) {
            // Only an Activity can receive a result, so any other context returns here without
            // starting anything or logging.
            if (!(context instanceof Activity)) {
                return;
            }
            Activity activity = (Activity) context;
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                H5Log.e(StringTable.get(6131), StringTable.get(6132), e);
            }
        } else {
            H5Log.w(StringTable.get(6131), StringTable.get(6133));
        }
    }

}
