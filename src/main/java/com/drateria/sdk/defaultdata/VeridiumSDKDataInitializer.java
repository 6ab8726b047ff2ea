/*
 * Module initializer whose only work is to pass the application Context to DataStorage.init, so
 * storage can create stores afterwards; it reports a null version and ignores the license.
 */
package com.drateria.sdk.defaultdata;

import android.content.Context;

import com.drateria.sdk.IVeridiumSDKModuleInitializer;

import ns.StringTable;

public class VeridiumSDKDataInitializer implements IVeridiumSDKModuleInitializer {


    @Override
    public String getId() {
        return StringTable.string(39843);
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public void initializeModule(Context context) {
        DataStorage.init(context);
    }

    @Override
    public void setLicense(String s) {
    }
}
