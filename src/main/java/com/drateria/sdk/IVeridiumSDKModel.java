package com.drateria.sdk;

import android.content.Context;

import com.drateria.sdk.model.biometrics.config.IConfiguration;
import com.drateria.sdk.model.data.persistence.IKVStore;

/**
 * What the SDK runs on: its context, stores, component configuration and licence.
 */
public interface IVeridiumSDKModel {
    Context getContext();

    IKVStore.Factory getStoreFactory();

    String getTag();

    IKVStore openPersistence(String name);

    IConfiguration getConfiguration();

    String getLicense();
}
