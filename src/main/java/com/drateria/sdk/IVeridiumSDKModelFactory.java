package com.drateria.sdk;

/**
 * Makes the SDK's model for a tag.
 */
public interface IVeridiumSDKModelFactory {
    IVeridiumSDKModel createModel(String tag);
}
