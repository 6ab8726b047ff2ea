/*
 * Contract for a biometric SDK: init takes configuration strings and can fail with initialization
 * or license exceptions, and the enroll, authenticate and export calls take biometric ids and
 * return an Android Intent. A replaceable IBiometricMatcher can be set and read back. The
 * interface also declares the string keys and int result codes that its users share.
 */
package com.drateria.sdk;

import android.content.Intent;

import com.drateria.sdk.licensing.exception.LicenseException;
import com.drateria.sdk.model.biometrics.engine.processing.matching.IBiometricMatcher;
import com.drateria.sdk.model.domain.MetaBiometricComponent;
import com.drateria.sdk.model.exception.SDKInitializationException;

import java.util.List;

import ns.StringTable;

public interface IVeridiumSDK {

    /**
     * Because begin$() is not a constant expression, this field is set when the interface is
     * initialized, which is what runs the StringTable.init call; its value is always true.
     */
    boolean begin$ = begin$();

    static boolean begin$() {
        StringTable.init(IVeridiumSDK.class, 374);
        return true;
    }

    String ACTION_ENROLL = null;
    String ACTION_ENROLL_EXPORT = null;
    String ACTION_AUTHENTICATE = null;
    String ACTION_AUTHENTICATE_EXPORT = null;
    String ACTION_EXPORT = null;
    String ACTION_ABORT = null;
    String KEY_LIVENESS = null;
    String KEY_LIVENESS_FACTOR = null;

    String EXTRA_KEY_ERRORMSG = null;
    String EXTRA_KEY_ERROR_CODE = null;
    String EXTRA_KEY_IS_USER_AUTHENTICATION_REQUIRED = null;
    String EXTRA_KEY_AUTHENTICATION_DATA = null;
    String EXTRA_KEY_SIGNED_TRANSACTION_TEXT = null;
    String EXTRA_KEY_TRANSACTION_TEXT = null;
    String EXTRA_TRANSACTION_SIGNING_METADATA = null;
    String EXTRA_KEY_BIOMETRICIDS = null;
    String EXTRA_KEY_EXTERNAL_PARAMETERS = null;
    String EXTRA_KEY_EXTERNAL_CONFIG = null;
    String EXTRA_KEY_UUID = null;
    String EXTRA_KEY_INSTANCEUID = null;
    String EXTRA_KEY_REQUEST_EXTRAS = null;
    String EXTRA_KEY_REASON = null;
    String EXTRA_KEY_RESULTDATA = null;
    String EXTRA_KEY_ALGORITHM = null;
    String EXTRA_KEY_STATUS_KEY_DISAPPEARED_PERMANENTLY = null;

    int RESULT_CANCELED = 0;
    int RESULT_ERROR = 0;
    int RESULT_OK = 0;
    int RESULT_BIOMETRIC_PROCESS_ALREADY_COMPLETED = 0;
    int RESULT_FAILED = 0;

    String MANIFEST_META_KEY_CONFIG = null;
    String MANIFEST_META_KEY_LICENSE = null;
    String MANIFEST_META_KEY_ACTIVITY_CONFIG = null;
    String MANIFEST_ACTIVITY_META_PARAM_OPTIONAL = null;
    String MANIFEST_ACTIVITY_META_PARAM_VALIDTATOR_CLASS = null;
    String MANIFEST_ACTIVITY_META_PARAM_UID = null;
    String MANIFEST_ACTIVITY_META_PARAM_DEPENDENCY = null;

    /**
     * Varargs, so callers may pass any number of ids, and passing none yields an empty array.
     */
    Intent enroll(String... biometricIds);

    Intent enrollExport(String... biometricIds);

    Intent authenticate(String... biometricIds);

    Intent authenticateExport(String... biometricIds);

    Intent export(String... biometricId);

    Intent abort(String reason);

    void setBiometricMatcher(IBiometricMatcher biometricMatcher);

    IBiometricMatcher getBiometricMatcher();

    MetaBiometricComponent resolveComponent(String componentId);

    /**
     * Declares two checked exceptions, so every caller must catch or rethrow both.
     */
    void init(List<String> configs) throws SDKInitializationException, LicenseException;

    String[] getAvailableAuthenticatorIds(boolean includeDisabled);

    String getVersionName();
}
