package com.drateria.sdk;

import android.content.Context;

import com.drateria.sdk.model.exception.SDKInitializationException;

/**
 * Sets up one module of the SDK under its licence.
 */
public interface IVeridiumSDKModuleInitializer {
    String getId();

    String getVersion();

    void setLicense(String licence);

    void initializeModule(Context context) throws SDKInitializationException;
}
