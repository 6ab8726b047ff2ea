/*
 * Success, or failure carrying its exception, of asynchronous SDK initialization.
 */
package com.drateria.sdk;

import com.drateria.sdk.model.exception.SDKInitializationException;

/**
 * Told when VeridiumSDK.initAsync has finished.
 */
public interface IVeridiumSDKInitializerCallback {
    void onInitSuccessful();

    void onInitFailed(SDKInitializationException e);
}
