package com.drateria.sdk.licensing;

/**
 * Told by the licensing library about a successful operation.
 */
public interface ILicensingListener {
    void onSuccess(String message, String auxData);
}
