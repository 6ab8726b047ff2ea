package com.drateria.sdk.fourf;

import android.content.Context;

import ns.StringTable;

public class FourFLoader {

    private final static String LOG_TAG = null;

    private volatile static FourFIntegrationWrapper.InitResult initResult;
    private volatile static FourFLoader sInstance;

    static {
        StringTable.init(FourFLoader.class, 1491);
    }

    /**
     * Any result other than the three success values throws an Error carrying the numeric code.
     * sInstance then stays null, so a later safeStaticLoading call tries again.
     */
    private FourFLoader(Context context, String licenseKey) {
        initResult = FourFIntegrationWrapper.init(licenseKey, context);
        if (initResult == FourFIntegrationWrapper.InitResult.SuccessWithGrace) {
            //Do nothing
        } else if (initResult == FourFIntegrationWrapper.InitResult.Success) {
            //Do nothing
        }
        else if (initResult == FourFIntegrationWrapper.InitResult.SuccessAlreadyInitted) {
            //Do nothing
        }
        else {
            throw new Error(StringTable.get(31160)
                + initResult.getCode());
        }
    }

    /**
     * Returns null until safeStaticLoading has completed without throwing.
     */
    public static FourFLoader getInstance() {
        return sInstance;
    }

    /** Call this once to safely initialise the singleton instance */
    public static FourFLoader safeStaticLoading(Context context, String licenseKey) {

        // Double-checked locking relies on sInstance being volatile. Only the first successful
        // call's context and key are used; later calls return the existing instance and ignore
        // their arguments.
        if (sInstance == null) {
            synchronized (FourFLoader.class) {
                if (sInstance == null) {
                    // Only the application context is passed on, never the caller's own Context.
                    sInstance = new FourFLoader(context.getApplicationContext(), licenseKey);
                }
            }
        }

        return sInstance;
    }

    /**
     * @return result of initialisation of the FourF license, as InitResult.
     * Initialisation throws on any non-success result (e.g. failed and expired licences)
     * @throws Error if it is called before init method
     */
    public FourFIntegrationWrapper.InitResult getFourFLicenseStatus() {
        if(sInstance == null) {
            throw new Error(StringTable.get(31161));
        }

        return initResult;
    }

}
