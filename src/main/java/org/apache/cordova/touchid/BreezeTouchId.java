/*
 * Cordova plugin that answers JavaScript calls about fingerprint login. execute matches the action
 * name against StringTable entries and either handles it here, reading and writing flags and
 * credentials in an ObscuredSharedPreferences store, or hands it to a FingerprintAuth helper when
 * isUsingPassSdk is false. initialize must run before execute, because it opens the store, caches
 * the device id in the static uuid and builds the helper. The static mode flags (setup, login,
 * enable-only) are set by the popup methods and read and cleared by the failure routines, so they
 * carry state between calls and across instances.
 */
package org.apache.cordova.touchid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.SparseArray;

import java.util.ArrayList;

import ns.StringTable;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class BreezeTouchId extends CordovaPlugin {

    /**
     * Reply target for a verify request; both popup methods set it, and callTouchIdSetupFail
     * errors it while setup mode is on.
     */
    private CallbackContext touchIdCallBackFunction;
    /**
     * Set only by popupTouchIdForVerifyHash; callTouchIdSetupFail errors it whenever
     * isUserSeekingToJustEnableTouchId is true, so that flag should only be on after this field is
     * set.
     */
    private CallbackContext enableTouchIdCallBack;
    /**
     * cancelPopupVerify resets it to zero; no other method in this class changes it.
     */
    private int wrongFingerPrint = 0;

    /**
     * Static, so it holds the value read by the most recently initialized instance; getAuth
     * appends it to the credentials.
     */
    private static String uuid;
    private ObscuredSharedPreferences preferences;
    
    public static final String U_R = null;
    public static final String SUCCESS = null;
    public static final String P_D = null;
    
    public static final String KEY_SCB_BREEZE_TOUCH_ID_DISMISS = null;
    public static final String KEY_SCB_BREEZE_TOUCH_ID_TNC_ACCEPT = null;
    public static final String KEY_SCB_BREEZE_TOUCH_ID_SWITCH_ON = null;
    
    private static final String BREEZE_APP = null;
    private static final String KEY_SCB_BREEZE_FINGER_PRINT_UNIQUE_IDS = null;
    private static final String TAG = null;
    
    private SharedPreferences mUniqueIdPreferences;

    /**
     * Read only by checkTouchIdStatus, where it and the device-allowed flag together pick the
     * status prefix.
     */
    private static boolean isFeatureEnabled = false;

    /**
     * Static and package-visible, so every instance shares these three mode flags.
     */
    static boolean isUserSeekingToJustEnableTouchId = false;
    
    static boolean isTouchIdSetupAccessMode = false;
    
    static boolean isTouchIdLoginAccessMode = false;

    /**
     * Starts true, but initialize sets it false whether or not reading the default preferences
     * succeeds, so after initialize the delegated actions go to mFingerprintAuth.
     */
    private boolean isUsingPassSdk = true;
    /**
     * Stays null if its constructor throws FingerprintUninitializedException; a delegated action
     * then throws inside execute and is reported through execute's catch.
     */
    private FingerprintAuth mFingerprintAuth;

    // Registers this class with the string table; runs after the field initializers above
    static {
        StringTable.init(BreezeTouchId.class, 1033);
    }

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);

        // Must follow super.initialize, which sets the cordova field that getUuid reads.
        uuid = getUuid();

        // Every flag and credential this class stores goes through this store, opened under a file
        // name taken from StringTable.
        this.preferences = ObscuredSharedPreferences.getPrefs(this.cordova.getActivity(), StringTable.get(20335), Activity.MODE_PRIVATE);

        try {
            // Whether this read succeeds or throws UnsupportedOperationException, the helper is
            // built the same way afterward.
            mUniqueIdPreferences = PreferenceManager.getDefaultSharedPreferences(cordova.getActivity());
            isUsingPassSdk = false;
            try {
                // A failed build is only logged, which leaves mFingerprintAuth null.
                mFingerprintAuth = new FingerprintAuth(cordova, preferences);
            } catch (FingerprintUninitializedException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
            isUsingPassSdk = false;
            try {
                mFingerprintAuth = new FingerprintAuth(cordova, preferences);
            } catch (FingerprintUninitializedException ex) {
                ex.printStackTrace();
            }
        }
	}

    @Override
    public void pluginInitialize() {
        super.pluginInitialize();

    }

    /**
     * The parameter names are swapped in meaning: callbackContext is the JSON argument array and
     * context is the Cordova callback. Each recognized action replies through context and returns
     * true; an unknown action gets an error and false, and any exception from a handler is sent to
     * context with its message and also returns false.
     */
    @Override
    public boolean execute(String action, JSONArray callbackContext, CallbackContext context) throws JSONException {
        try {
            new StringBuilder().append(StringTable.get(20313)).append(action);
            if (mFingerprintAuth != null) {
                // Set before dispatch so the helper replies on this call's callback.
                mFingerprintAuth.setCallbackContext(context);
            }


            if (StringTable.get(20314).equals(action)) {
                // getString throws JSONException when fewer than two arguments are given, and the
                // catch below reports it.
                String chassisId = callbackContext.getString(0);
                String type = callbackContext.getString(1);

            } else if (StringTable.get(20315).equals(action)) {
                // Here and in each delegated action below, isUsingPassSdk picks the local method
                // or the helper's method of the same name.
                if (isUsingPassSdk) {
                    context.success(checkTouchIdStatus());
                } else {
                    context.success(mFingerprintAuth.checkTouchIdStatus());
                }
                return true;
            } else if (StringTable.get(20316).equals(action)) {
                if (isUsingPassSdk) {
                    popupTouchIdForVerify(callbackContext, context);
                } else {
                    mFingerprintAuth.popupTouchIdForVerify(callbackContext);
                }
                return true;
            } else if (StringTable.get(20317).equals(action)) {
                context.success(cancelPopupVerify());
                return true;
            } else if (StringTable.get(20318).equals(action)) {
                if (isUsingPassSdk) {
                    popupTouchIdForVerifyHash(context);
                } else {
                    mFingerprintAuth.popupTouchIdForVerifyHash();
                }
                return true;
            } else if (StringTable.get(20319).equals(action)) {
                context.success(dismissTouchIdAlert());
                return true;
            } else if (StringTable.get(20320).equals(action)) {
                context.success(acceptTNC());
                return true;
            } else if (StringTable.get(20321).equals(action)) {
                if (isUsingPassSdk) {

                    context.success(touchIdUsername());
                } else {
                    context.success(mFingerprintAuth.touchIdUsername());
                }
                return true;
            } else if (StringTable.get(20322).equals(action)) {
                if (isUsingPassSdk) {
                    context.success(touchIdpassword());
                } else {
                    context.success(mFingerprintAuth.touchIdpassword());
                }
                return true;
            }  else if (StringTable.get(20323).equals(action)) {
                if (isUsingPassSdk) {

                    // Locally the reply is saveCertification's fixed text; the helper branch sends
                    // nothing through context here.
                    context.success(saveCertification(callbackContext));
                } else {
                    mFingerprintAuth.saveCertification(callbackContext);
                }
                return true;
            }  else if (StringTable.get(20324).equals(action)) {
                context.success(switchOnOff(callbackContext));
                return true;
            }  else if (StringTable.get(20325).equals(action)) {
                context.success(saveNewKey(callbackContext));
                return true;
            } else if (StringTable.get(20326).equals(action)) {
                if (isUsingPassSdk) {

                    context.success(getAuth());
                } else {
                    context.success(mFingerprintAuth.getAuth());
                }
                return true;
            } else if (StringTable.get(20327).equals(action)) {
                context.success(getIdfv());
                return true;
            } else if (StringTable.get(20328).equals(action)) {
                if (isUsingPassSdk) {

                    // Answers exactly as the earlier username action does; the next action
                    // likewise repeats the password action.
                    context.success(touchIdUsername());
                } else {
                    context.success(mFingerprintAuth.touchIdUsername());
                }
                return true;
            } else if (StringTable.get(20329).equals(action)) {
                if (isUsingPassSdk) {

                    context.success(touchIdpassword());
                } else {
                    context.success(mFingerprintAuth.touchIdpassword());
                }
                return true;
            } else if (StringTable.get(20330).equals(action)) {
                if (isUsingPassSdk) {
                    cancelTouchIdIdentify();

                    context.success();
                } else {
                    // Guarded, so cancelling still succeeds when the helper was never built.
                    if (mFingerprintAuth != null) {
                        mFingerprintAuth.cancelAuth();
                    }
                    context.success();
                }
                return true;
            }else if (StringTable.get(20331).equals(action)) {
                context.success(StringTable.get(20332));
                return true;
            }
            


            context.error(StringTable.get(20333));
            return false;
        } catch (Exception e) {
            System.err.println(StringTable.get(20334) + e.getMessage());
            context.error(e.getMessage());
            return false;
        }
    }

    /**
     * Concatenates username, separator, password, separator, uuid in that order; a null username
     * or password becomes the text null through string concatenation.
     */
    private String getAuth(){
        final String username = touchIdUsername();
        final String separator = StringTable.get(20290);
        return username + separator + touchIdpassword() + separator + uuid;
    }

    /**
     * Builds a status string: a prefix chosen by the allowed and feature flags, then one of two
     * suffixes for each of three stored booleans in fixed order. For example, allowed false,
     * feature off, first flag true, switch false, dismiss flag true gives alternate prefix + true
     * suffix + false suffix + true suffix.
     */
    private String checkTouchIdStatus() {
        final String KEY_SCB_BREEZE_TOUCH_ID_DEVICE_SWITCH = StringTable.get(20277);
        final String KEY_SCB_BREEZE_TOUCH_ID_DEVICE_ALLOWED = StringTable.get(20278);

        Boolean isDeviceAllowed = false;

        // If this read throws, the allowed and switch flags are cleared and two stored strings
        // reset, so the rest of the method then works from those defaults.
        try {
            isDeviceAllowed = preferences.getBoolean(KEY_SCB_BREEZE_TOUCH_ID_DEVICE_ALLOWED, false);
        } catch (Exception ex) {
            preferences.edit().putBoolean(KEY_SCB_BREEZE_TOUCH_ID_DEVICE_ALLOWED, false).commit();
            preferences.edit().putBoolean(KEY_SCB_BREEZE_TOUCH_ID_DEVICE_SWITCH, false).commit();
            final String userCodeKey = StringTable.get(20279);
            final String resetValue = StringTable.get(20280);
            preferences.edit().putString(userCodeKey, resetValue).commit();
            preferences.edit().putString(StringTable.get(20281), resetValue).commit();
            preferences.edit().commit();

        }

        String statusMsg = StringTable.get(20282);

        if (!isDeviceAllowed && !isFeatureEnabled) {
            statusMsg = StringTable.get(20283);
        }

        Boolean isDeviceSvnAck2Switch = Boolean.valueOf(preferences.getBoolean(StringTable.get(20284), false));

        final String trueSuffix = StringTable.get(20285);
        final String falseSuffix = StringTable.get(20286);

        if (isDeviceSvnAck2Switch) {
            statusMsg += trueSuffix;
        } else {
            statusMsg += falseSuffix;
        }

        Boolean isDeviceSwitched = Boolean.valueOf(preferences.getBoolean(KEY_SCB_BREEZE_TOUCH_ID_DEVICE_SWITCH, false));

        if (isDeviceSwitched) {
            statusMsg += trueSuffix;
        } else {
            statusMsg += falseSuffix;
        }

        Boolean isDeviceSvnAck2Dismiss = Boolean.valueOf(preferences.getBoolean(StringTable.get(20287), false));

        if (isDeviceSvnAck2Dismiss) {
            statusMsg += trueSuffix;
        } else {
            statusMsg += falseSuffix;
        }

        return statusMsg;
    }

    /**
     * The first argument, matched case-insensitively against a StringTable entry, selects setup
     * mode; any other value selects login mode, and a missing argument clears both. Choosing setup
     * leaves the login flag as it was.
     */
    private void popupTouchIdForVerify(JSONArray jsonArray, CallbackContext callbackId) {
        try {
            isUserSeekingToJustEnableTouchId = false;

            if (jsonArray.get(0).toString().equalsIgnoreCase(StringTable.get(20294))) {
                isTouchIdSetupAccessMode = true;
            } else {
                isTouchIdLoginAccessMode = true;
                isTouchIdSetupAccessMode = false;
            }
        } catch (Exception ex) {
            isTouchIdSetupAccessMode = false;
            isTouchIdLoginAccessMode = false;
        }

        this.touchIdCallBackFunction = callbackId;

        startScanFingerPrint();
    }

    private void startScanFingerPrint() {

    }

    /**
     * Enable-only mode: clears setup and login, and stores the same callback in both fields so a
     * failure reaches it through enableTouchIdCallBack.
     */
    private void popupTouchIdForVerifyHash(CallbackContext callbackId) {
        isTouchIdSetupAccessMode = false;
        isTouchIdLoginAccessMode = false;
        this.enableTouchIdCallBack = callbackId;

        isUserSeekingToJustEnableTouchId = true;
        this.touchIdCallBackFunction = callbackId;

        startScanFingerPrint();
    }

    private void sendTouchIdErrorCallBackToJS() {
        callTouchIdSetupFail(false);
    }

    private void cancelTouchIdIdentify() {

    }

    /**
     * Resets the wrong-finger count, fails any pending setup or enable-only request, and returns
     * fixed text.
     */
    private String cancelPopupVerify() {
        this.wrongFingerPrint = 0;
        this.callTouchIdSetupFail(false);
        return StringTable.get(20276);
    }

    /**
     * Reports only for modes that are on, clearing each as it reports. In setup mode with
     * wrongFingerAlert true, a second error follows the first on the same callback.
     */
    private void callTouchIdSetupFail(boolean wrongFingerAlert) {
        cancelTouchIdIdentify();

        final String failMessage = StringTable.get(20274);

        if (isTouchIdSetupAccessMode) {
            touchIdCallBackFunction.error(failMessage);
            isTouchIdSetupAccessMode = false;
            if (wrongFingerAlert) {
                touchIdCallBackFunction.error(StringTable.get(20275));
            }
        }

        if (isUserSeekingToJustEnableTouchId) {
            enableTouchIdCallBack.error(failMessage);
            isUserSeekingToJustEnableTouchId = false;
        }
    }

    /**
     * Both branches call the same failure routine, which itself reports setup and enable-only
     * modes; login mode has no callback there, so it is only cleared. Example: with only
     * enable-only on, the first branch is skipped and the second errors enableTouchIdCallBack and
     * clears the flag.
     */
    private void callBackThreeTimesWrongTouchID() {
        cancelTouchIdIdentify();

        if (isTouchIdSetupAccessMode || isTouchIdLoginAccessMode) {
            this.sendTouchIdErrorCallBackToJS();
            isTouchIdSetupAccessMode = false;
            isTouchIdLoginAccessMode = false;
        }
        if (isUserSeekingToJustEnableTouchId) {
            sendTouchIdErrorCallBackToJS();
            isUserSeekingToJustEnableTouchId = false;
        }
    }

    /**
     * Sets a stored flag to true and returns fixed text; acceptTNC below does the same with
     * another key.
     */
    private String dismissTouchIdAlert() {
        preferences.edit().putBoolean(StringTable.get(20288), true).commit();
        return StringTable.get(20289);
    }

    private String acceptTNC() {
        preferences.edit().putBoolean(StringTable.get(20272), true).commit();
        return StringTable.get(20273);
    }

    /**
     * Ignores eventStatus and returns the same text for every value.
     */
    private static String getEventStatusName(int eventStatus) {
        return StringTable.get(20291);
    }

    private String touchIdUsername() {
        // Returns null when no username has been saved.
        final String username = preferences.getString(StringTable.get(20310), null);

        String.format(StringTable.get(20311), new Object[] { username });

        return username;
    }

    private String touchIdpassword() {
        return preferences.getString(StringTable.get(20312), null);
    }

    /**
     * Both this and getUuid read Settings.Secure through cordova, so they only work after
     * initialize.
     */
    private String getIdfv() {
        return Settings.Secure.getString(cordova.getActivity().getContentResolver(), StringTable.get(20292));
    }

    private String getUuid() {
        return Settings.Secure.getString(cordova.getActivity().getContentResolver(), StringTable.get(20293));
    }


    /**
     * Returns whatever CommonUtil.newSparseArray gives, with nothing added.
     */
    private SparseArray<String> getFingerPrintUniqueIds() {
        SparseArray<String> storedUniqueIds = CommonUtil.newSparseArray();

        return storedUniqueIds;
    }

    /**
     * True only when sizes match and anotherSet holds every element of oneSet; removeAll changes
     * the caller's anotherSet. Example: [a,b] vs [b,a] gives size 2 each, containsAll true,
     * removal leaves 0, so true; [a,a] vs [a,b] passes containsAll but leaves [b], so false.
     */
    private boolean isExistingElementIntoSet(ArrayList<String> oneSet,  ArrayList<String> anotherSet) {
        int sizeOneSet = oneSet.size();
        int sizeAnotherSet = anotherSet.size();

        if (sizeOneSet != sizeAnotherSet) {
            return false;
        }
        if (anotherSet.containsAll(oneSet)) {
            anotherSet.removeAll(oneSet);
            return anotherSet.size() == 0;
        }
        return false;
    }

    /**
     * The guard allows two entries but index 2 is read; with exactly two, getString(2) throws
     * before anything is stored, the exception is only logged, and the fixed text is still
     * returned.
     */
    private String saveCertification(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 1) {
            try {
                final String userId = jsonArray.getString(0);
                final String password = jsonArray.getString(1);
                final boolean isSwitchedOn = jsonArray.getString(2).equalsIgnoreCase(StringTable.get(20295));

                final String deviceSwitchKey = StringTable.get(20296);
                final String deviceAllowedKey = StringTable.get(20297);

                // The allowed and switch flags are always written together with the same value.
                if (isSwitchedOn) {
                    preferences.edit().putBoolean(deviceAllowedKey, true).commit();
                    preferences.edit().putBoolean(deviceSwitchKey, true).commit();

                } else {
                    preferences.edit().putBoolean(deviceAllowedKey, false).commit();
                    preferences.edit().putBoolean(deviceSwitchKey, false).commit();
                }

                String.format(StringTable.get(20298), new Object[] {userId});

                preferences.edit().putString(StringTable.get(20299), userId).commit();

                String.format(StringTable.get(20300), new Object[] {password});

                preferences.edit().putString(StringTable.get(20301), password).commit();

                preferences.edit().commit();



            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        return StringTable.get(20302);
    }

    /**
     * Stores the first argument under a fixed key; returns the same fixed text whether or not
     * anything was stored.
     */
    private String saveNewKey(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            try {
                final String newKey = jsonArray.getString(0);

                if (newKey != null) {
                    preferences.edit().putString(StringTable.get(20303), newKey).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return StringTable.get(20304);
    }

    /**
     * One StringTable value turns the switch flag off and another turns it on; any other value, or
     * an empty or null array, leaves it unchanged.
     */
    private String switchOnOff(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            try {
                final String value = jsonArray.getString(0);
                new StringBuilder().append(StringTable.get(20305)).append(jsonArray);

                final String switchKey = StringTable.get(20306);

                if (value != null && StringTable.get(20307).equals(value)) {
                    preferences.edit().putBoolean(switchKey, false).commit();

                } else if (value != null && StringTable.get(20308).equals(value)) {
                    preferences.edit().putBoolean(switchKey, true).commit();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return StringTable.get(20309);
    }
}
