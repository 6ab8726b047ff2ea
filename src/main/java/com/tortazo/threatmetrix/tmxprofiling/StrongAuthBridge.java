/*
 * Calls strong-authentication operations that arrive as Method objects inside a map rather than
 * being linked at compile time. The constructor pulls each operation out of the map by a table
 * key. Each public method then passes its arguments plus an empty output container to the
 * inherited invokeMethod and reads back whatever that call placed there. An empty container
 * becomes null, or false for the status check, so callers see absence rather than an exception.
 * isReady reports whether the inherited session values and all the looked-up operations are
 * present.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;

import com.tortazo.threatmetrix.TMXStrongAuth;

import java.lang.reflect.Method;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ns.StringTable;

final public class StrongAuthBridge extends StrongAuthBase {

    private Object authParamsMethod;
    private Object tokenMethod;
    private Object fullAuthMethod;
    private Object deviceInfoMethod;
    private Object checkResultMethod;
    private Object resultMethod;

    /**
     * If obj is not a Map, every operation field stays null, so isReady returns false. The fields
     * are kept as Object and cast to Method only when called, so a map value of another type fails
     * at that call with ClassCastException rather than here.
     */
    public StrongAuthBridge(Object obj, String path) {
        super(obj, path);

        // gather all the methods, if the object is a map
        if (obj instanceof Map) {
            Map map = (Map) obj;
            authParamsMethod = map.get(StringTable.get(495));
            tokenMethod = map.get(StringTable.get(496));
            fullAuthMethod = map.get(StringTable.get(497));
            deviceInfoMethod = map.get(StringTable.get(498));
            checkResultMethod = map.get(StringTable.get(499));
            resultMethod = map.get(StringTable.get(500));
        }
    }

    public TMXStrongAuth.AuthParamResult authenticate(@Nonnull final Context context,
                                                      @Nonnull final String orgId,
                                                      @Nonnull final String sessionId,
                                                      @Nonnull final String serviceUrl,
                                                      @Nonnull final byte[] apiKey,
                                                      @Nullable TMXStrongAuth.StrongAuthCallback callback) {
        List<TMXStrongAuth.AuthParamResult> answer = new ArrayList<>();
        // The list goes in as the last argument; only its first element is returned and any
        // further elements are ignored.
        invokeMethod((Method) authParamsMethod, context, orgId, sessionId, serviceUrl, apiKey, callback, answer);

        if (answer.isEmpty()) return null;
        return answer.get(0);
    }

    public TMXStrongAuth.AuthParamResult authenticateWithKey(@Nonnull final Context context,
                                                             @Nonnull final TMXStrongAuth.AuthMethod authMethod,
                                                             @Nonnull final String orgId,
                                                             @Nonnull final String sessionId,
                                                             @Nonnull final String serviceUrl,
                                                             @Nonnull final byte[] apiKey,
                                                             @Nullable TMXStrongAuth.StrongAuthCallback callback,
                                                             final boolean collectDeviceId,
                                                             final PrivateKey pk,
                                                             final long transactionId) {
        List<TMXStrongAuth.AuthParamResult> answer = new ArrayList<>();
        // Same pattern as authenticate, with the auth method, device-id flag, key and transaction
        // number added before the output list.
        invokeMethod((Method) fullAuthMethod, context, authMethod, orgId, sessionId, serviceUrl, apiKey, callback, collectDeviceId, pk, transactionId, answer);
        if (answer.isEmpty()) return null;
        return answer.get(0);
    }

    public TMXStrongAuth.AuthParamResult fetchAuthParam(@Nonnull final String transactionId) {
        List<TMXStrongAuth.AuthParamResult> answer = new ArrayList<>();
        invokeMethod((Method) tokenMethod, transactionId, answer);
        if (answer.isEmpty()) return null;
        return answer.get(0);
    }

    public boolean checkStatusOk() {
        List<String> answer = new ArrayList<>();
        // The status counts as OK only when the first returned string has exactly the same
        // characters as the table string, which is what a compareTo result of zero means.
        invokeMethod((Method) checkResultMethod, answer);
        if (answer.isEmpty()) return false;
        return answer.get(0).compareTo(StringTable.get(501)) == 0;
    }

    public TMXStrongAuth.AuthParamResult fetchSecondaryParam(@Nonnull final String transactionId) {
        List<TMXStrongAuth.AuthParamResult> answer = new ArrayList<>();
        invokeMethod((Method) resultMethod, transactionId, answer);
        if (answer.isEmpty()) return null;
        return answer.get(0);
    }

    public DeviceInfo collectDeviceInfo(String orgId,
                                        String sessionId,
                                        Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        Map<String, String> answer = new HashMap<>();
        // Each of the seven keys is copied only if present, so a missing key leaves that
        // DeviceInfo field as the new object holds it.
        invokeMethod((Method) deviceInfoMethod, orgId, sessionId, context, answer);
        String tmp = StringTable.get(502);
        if (answer.containsKey(tmp))
            deviceInfo.value1 = answer.get(tmp);
        tmp = StringTable.get(503);
        if (answer.containsKey(tmp))
            deviceInfo.value2 = answer.get(tmp);
        tmp = StringTable.get(504);
        if (answer.containsKey(tmp))
            deviceInfo.value3 = answer.get(tmp);
        tmp = StringTable.get(505);
        if (answer.containsKey(tmp))
            deviceInfo.value4 = answer.get(tmp);
        tmp = StringTable.get(506);
        if (answer.containsKey(tmp))
            deviceInfo.value5 = answer.get(tmp);
        tmp = StringTable.get(507);
        if (answer.containsKey(tmp))
            deviceInfo.value6 = answer.get(tmp);
        tmp = StringTable.get(508);
        if (answer.containsKey(tmp))
            deviceInfo.value7 = answer.get(tmp);
        return deviceInfo;
    }

    @Override
    public boolean isReady() {
        // Every listed value must be non-null; the session values come from the base class and the
        // six operations from the constructor's map, so a single missing map entry is enough to
        // make the bridge not ready.
        return
                (orgId != null) &&
                (sessionId != null) &&
                (serviceUrl != null) &&
                (apiKey != null) &&
                (transactionId != null) &&
                (authParamsMethod != null) &&
                (tokenMethod != null) &&
                (fullAuthMethod != null) &&
                (deviceInfoMethod != null) &&
                (checkResultMethod != null) &&
                (deviceId != null) &&
                (resultMethod != null);
    }
}
