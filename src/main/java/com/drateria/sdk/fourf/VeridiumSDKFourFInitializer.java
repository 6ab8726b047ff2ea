/*
 * Initializes the FourF module for the SDK. initializeModule requires a non-empty licence, passes
 * it with the Context to FourFLoader.safeStaticLoading, times that call, and then advances
 * MetaBiometricsOrderHelper with a StringTable entry. The licence comes from a StringTable entry,
 * the String constructor or setLicense, and must be in place before initializeModule runs. Every
 * failure leaves initializeModule as an SDKInitializationException.
 */
package com.drateria.sdk.fourf;

import android.content.Context;
import android.text.TextUtils;

import com.drateria.sdk.IVeridiumSDKModuleInitializer;
import com.drateria.sdk.model.exception.SDKInitializationException;
import com.drateria.sdk.model.help.MetaBiometricsOrderHelper;

import ns.StringTable;

public class VeridiumSDKFourFInitializer implements IVeridiumSDKModuleInitializer {

    private static final String LOG_TAG = null;

    static {
        StringTable.init(VeridiumSDKFourFInitializer.class, 1175);
    }

    private String licence;

    public VeridiumSDKFourFInitializer() {
        licence = StringTable.get(34335);
    }

    public VeridiumSDKFourFInitializer(String licence) {
        this.licence = licence;
    }

    @Override
    public void setLicense(String licence) {
        this.licence = licence;
    }

    public FourFIntegrationWrapper.InitResult getFourFLicenseStatus() {
        return FourFLoader.getInstance().getFourFLicenseStatus();
    }

    @Override
    public String getId() {
        return StringTable.get(34336);
    }

    @Override
    public String getVersion() {
        return FourFInterface.PUBLIC_VERSION;
    }

    @Override
    public void initializeModule(Context context) throws SDKInitializationException {
        try {
            // A null or empty licence fails here, before any loading is attempted.
            if (TextUtils.isEmpty(licence)) {
                throw new SDKInitializationException(StringTable.get(34340));
            }
            // Only the loading call is timed; dividing the nanosecond difference by 1000*1000
            // gives milliseconds, e.g. 250,000,000 ns becomes 250.
            final long startTime = System.nanoTime();

            FourFLoader.safeStaticLoading(context, licence);

            final long finishTime = System.nanoTime();
            new StringBuilder().append(StringTable.get(34337))
                    .append((finishTime - startTime) / (1000 * 1000))
                    .append(StringTable.get(34338));

            MetaBiometricsOrderHelper.next(StringTable.get(34339));
        } catch (Throwable e) {
            // An Error keeps only its message, an SDKInitializationException (such as the
            // empty-licence one above) passes through unchanged, and any other Throwable becomes
            // the cause of a new one.
            if (e instanceof java.lang.Error) {
                throw new SDKInitializationException(e.getMessage());
            } else if (e instanceof SDKInitializationException) {
                throw e;
            } else {
                throw new SDKInitializationException(e);
            }
        }
    }
}
