/*
 * Cordova plugin that answers web-page actions. It reports the app and wrapper versions, collects
 * URLs into a shared static set, clears cookies and cache files, opens an external link or another
 * installed app, and keeps touch-ID flags and stored login credentials in obscured shared
 * preferences. execute maps each action string to one helper, and most helpers reply through the
 * callback at once. The two verify actions instead store the callback, set mode flags and show a
 * fingerprint dialog on the UI thread. Those flags decide which callback or script the later
 * success or failure path uses.
 */
package org.apache.cordova.bmwwrapper;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.resources.DrawableRes2;
import app.resources.IdRes;
import app.resources.LayoutRes2;
import resources.RawRes;
import resources.StringRes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ns.StringTable;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.touchid.CommonUtil;
import org.apache.cordova.touchid.ObscuredSharedPreferences;
import org.json.JSONArray;
import org.json.JSONException;

public class BMWWrapperPlugin extends CordovaPlugin {

    /**
     * Static, so URLs added by syncURLArray are shared by every plugin instance; the HashSet keeps
     * one copy of a repeated URL.
     */
    public static Set<String> URLContainer = new HashSet<>();
    /**
     * Set in initialize and again on every execute call; the link helpers and clearCache read it.
     */
    public static Context applicationContext = null;


    /**
     * Passed to CommonUtil.clearCookies by clearCache; this class never assigns it.
     */
    public static String webviewDBFilePath = null;

    private final static String TAG = null;

    /**
     * Created in initialize; every touch-ID flag, the saved username, password and key are read
     * from and written to it, so initialize must have run before any of those actions.
     */
    private ObscuredSharedPreferences preferences;
    /**
     * Callback stored by popupTouchIdForVerify; callTouchIdSetupFail answers it with an error when
     * setup mode fails.
     */
    private CallbackContext touchIdCallBackFunction;

    private final static String BREEZE_APP = null;
    private final static String P_D = null;
    private final static String U_R = null;
    private final static String SUCCESS = null;
    private final static String KEY_SCB_BREEZE_TOUCH_ID_SWITCH_ON = null;
    private final static String KEY_SCB_BREEZE_TOUCH_ID_TNC_ACCEPT = null;
    private final static String KEY_SCB_BREEZE_TOUCH_ID_DISMISS = null;

    /**
     * Directory whose top-level entries clearCache deletes; if it is null or missing, that step is
     * skipped.
     */
    public static File cacheDir = null;

    private final boolean onReadyIdentify = false;
    private final boolean onReadyEnroll = false;
    private SharedPreferences mUniquedIdPreferences;
    private static final String KEY_SCB_BREEZE_FINGER_PRINT_UNIQUE_IDS = null;
    boolean isFeatureEnabled = false;
    private Dialog fingerprintDialog;
    private boolean mIsFeatureEnabledIndex = false;
    private boolean mIsFeatureEnabledUniqueId = false;
    private boolean isFingerDilogOpen = false;
    private int wrongFingerPrint = 0;
    private final static int ERROR_TOUCH_ID_SENSOR = 0;
    private final static int ERROR_THREE_TIMES_WRONG_FINGER_PRINT = 0;
    private final static String SDK_ERROR_FIVE_ATTEMPTS = null;

    /**
     * Mode flags: popupTouchIdForVerify sets setup or login mode, popupTouchIdForVerifyHash sets
     * the enable-only flow, and the failure paths clear whichever was set.
     */
    private boolean isTouchIdSetupAccessMode = false;
    private boolean isTouchIdLoginAccessMode = false;
    private boolean isUserSeekingToJustEnableTouchId = false;

    private ImageView fingerprintImage;
    private SparseArray mRegisteredFingerPrintUniqueIds = CommonUtil.newSparseArray();
    private ArrayList<String> mStoredRegisteredFingerPrintUniqueIds = CommonUtil.newArrayList();
    /**
     * Callback for the enable-only flow; processLogin answers it with success and
     * callTouchIdSetupFail answers it with an error.
     */
    private CallbackContext enableTouchIdCallBack;

    // Registers this class with the string table.
    static {
        StringTable.init(BMWWrapperPlugin.class, 583);
    }

    /**
     * These static accessors let the cancel button's anonymous listener reach the dialog, the open
     * flag and the failure path through an explicit plugin instance.
     */
    public static Dialog getFingerprintDialog(BMWWrapperPlugin plugin) {
        return plugin.fingerprintDialog;
    }

    /**
     * Records acceptance as true under its key and returns a fixed reply; commit writes the value
     * synchronously.
     */
    private String acceptTNC() {
        String str = StringTable.get(21704);
        preferences.edit().putBoolean(str, true).commit();
        return StringTable.get(21705);
    }


    public static void setFingerprintDialogOpen(BMWWrapperPlugin plugin, boolean isFingerDilogOpen) {
        plugin.isFingerDilogOpen = isFingerDilogOpen;
    }

    public static void failTouchIdSetup(BMWWrapperPlugin plugin, boolean isReturnToLogin) {
        plugin.callTouchIdSetupFail(isReturnToLogin);
    }

    /**
     * The error script is sent while the mode flags are still set, so the callTouchIdSetupFail
     * call inside sendTouchIdErrorCallBackToJS can still answer the stored callback before the
     * flags here are cleared.
     */
    private void callBackThreeTimesWrongTouchID(int errorCode)
    {
        cancelTouchIdIdentify();
        if (isTouchIdSetupAccessMode || isTouchIdLoginAccessMode) {
            sendTouchIdErrorCallBackToJS(true, errorCode);
            isTouchIdSetupAccessMode = false;
            isTouchIdLoginAccessMode = false;
        }
        if (isUserSeekingToJustEnableTouchId) {
            sendTouchIdErrorCallBackToJS(false, errorCode);
            isUserSeekingToJustEnableTouchId = false;
        }
    }

    /**
     * @param isReturnToLogin
     */
    private void callTouchIdSetupFail(boolean isReturnToLogin) {
        // Setup mode gets an error on its stored callback, and the login page is shown only when
        // isReturnToLogin is true; the enable-only flow gets an error on its own callback. Each
        // flag is cleared after use, so a second call sends nothing.
        cancelTouchIdIdentify();
        if (isTouchIdSetupAccessMode) {
            touchIdCallBackFunction.error(StringTable.get(21706));
            isTouchIdSetupAccessMode = false;
            if (isReturnToLogin) {
                redirectToLoginPage();
            }
        }
        if (isUserSeekingToJustEnableTouchId) {
            enableTouchIdCallBack.error(StringTable.get(21706));
            isUserSeekingToJustEnableTouchId = false;
        }
    }

    /**
     * Sends the login-page script; any exception is swallowed so that the failure paths calling
     * this still go on.
     */
    private void cancelTouchIdIdentify() {
        try {

            redirectToLoginPage();
        } catch (Exception e) {
        }
    }

    /**
     * @param callbackContext
     */
    private void checkForRegisteredFingers(final JSONArray message, final CallbackContext callbackContext) {

        callbackContext.error(StringTable.get(21707));
    }




    private String checkTouchIdStatus() {
        String secondFlagKey = StringTable.get(21708);
        Boolean flag = false;
        String firstFlagKey = StringTable.get(21709);
        try {
            // A stored value of another type makes getBoolean throw. The catch then resets both
            // flags to false and both string keys to one reset value, and flag stays false.
            flag = preferences.getBoolean(firstFlagKey, false);
        } catch (Exception classCastException) {
            preferences.edit().putBoolean(firstFlagKey, false).commit();
            preferences.edit().putBoolean(secondFlagKey, false).commit();
            String firstStringKey = StringTable.get(21710);
            String resetValue = StringTable.get(21711);
            preferences.edit().putString(firstStringKey, resetValue).commit();
            String secondStringKey = StringTable.get(21712);
            preferences.edit().putString(secondStringKey, resetValue).commit();
            preferences.edit().commit();
        }
        boolean flagValue = flag;
        String result = StringTable.get(21713);
        // The base text changes only when the first flag and isFeatureEnabled are both false.
        if (!flagValue && !isFeatureEnabled) {
            result = StringTable.get(21714);
        }
        // Three marks follow the base, one per flag in a fixed order; each is setMark when true
        // and unsetMark otherwise. For example, true, false, true gives base + setMark + unsetMark
        // + setMark.
        Boolean b = preferences.getBoolean(StringTable.get(21715), false);
        String setMark = StringTable.get(21716);
        String unsetMark = StringTable.get(21717);
        if (b) {
            result = result+ setMark;
        } else {
            result = result+ unsetMark;
        }
        // secondFlagKey is the same key that saveCertification writes together with the first
        // flag.
        b = preferences.getBoolean(secondFlagKey, false);
        if (b) {
            result = result+ setMark;
        } else {
            result = result+ unsetMark;
        }
        // The same key that dismissTouchIdAlert sets to true.
        b = preferences.getBoolean(StringTable.get(21718), false);
        if (b) {
            result = result+ setMark;
        } else {
            result = result+ unsetMark;
        }
        return result;
    }

    private String clearCache() {
        CommonUtil.clearCookies(applicationContext, webviewDBFilePath);

        if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
            // Each top-level entry, file or folder, is handed to
            // CommonUtil.deleteFilesByDirectory; the directory itself is kept.
            for (File file : cacheDir.listFiles()) {
                CommonUtil.deleteFilesByDirectory(file);
            }
        }
        return StringTable.get(21719);
    }

    private String dismissTouchIdAlert() {
        String dismissKey = StringTable.get(21718);
        preferences.edit().putBoolean(dismissKey, true).commit();
        return StringTable.get(21721);
    }

    private String getAppVersion() {
        try {
            // Reads versionName for the running activity's package; if the package is not found, a
            // fixed table string is returned instead.
            ComponentName cName = new ComponentName(cordova.getActivity(), cordova.getActivity().getClass());
            String packName = cordova.getActivity().getPackageManager().getPackageInfo(cName.getPackageName(), 0).versionName;
            return packName;
        } catch (PackageManager.NameNotFoundException e) {
            return StringTable.get(21722);
        }
    }

    private String getAuth() {
        String username = touchIdUsername();
        String pwd = touchIdpassword();
        String s = StringTable.get(21723);
        // Joins the stored username and password with a separator; an unset value becomes the text
        // null through string concatenation.
        return username+s+pwd;
    }
    /**
     * get device
     */
    private String getDeviceName() {

        // Returns the manufacturer string, not the model.
        return Build.MANUFACTURER;
    }

    private static String getEventStatusName(int status) {
        String str = StringTable.get(21724);
        return str;
    }

    private String getIdfv() {
        // Reads a secure setting whose name comes from the table; Settings.Secure.getString
        // returns null when the setting is absent.
        String secureSetting = Settings.Secure.getString(cordova.getActivity().getContentResolver(),
                StringTable.get(21725));
        return secureSetting;
    }

    private String getWrapperVersion() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Copies the raw resource byte by byte; after an IOException, whatever was read so far
            // is returned, which may be empty.
            InputStream fis = cordova.getActivity().getResources().openRawResource(RawRes.wrapperVersion);
            int c = fis.read();
            while (c != -1) {
                baos.write(c);
                c = fis.read();
            }
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Decodes the bytes with the platform default charset.
        return baos.toString();
    }

    private String goToQuickApplyLink() {
        // Opens the URL from the quickApplyUrl resource with the action from the table, then
        // returns a fixed reply.
        Uri uri = Uri.parse(applicationContext.getResources().getString(StringRes.quickApplyUrl));
        String action = StringTable.get(21726);
        Intent intent = new Intent(action,uri);
        cordova.getActivity().startActivity(intent);
        return StringTable.get(21727);
    }

    private String goToTheGoodlifeAppLink() {
        String str = StringTable.get(21728);
        String action = StringTable.get(21729);

        String packageName = applicationContext.getResources().getString(StringRes.goodlifePackageName);
        PackageManager mPackageManager = applicationContext.getPackageManager();
        try {

            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // sends control to the fallback URL below.
            PackageInfo packageInfo = mPackageManager.getPackageInfo(packageName, 0);

            Intent intentToResolve = new Intent(action, null);
            intentToResolve.addCategory(str);
            intentToResolve.setPackage(packageInfo.packageName);

            List<ResolveInfo> ris = applicationContext.getPackageManager().queryIntentActivities(intentToResolve, 0);
            // Only the first activity matching the action and category inside that package is
            // launched; if none matches, nothing starts, but the same reply is still returned.
            ResolveInfo ri = ris.isEmpty() ? null : ris.iterator().next();
            if (ri != null) {
                String className = ri.activityInfo.name;
                Intent intent = new Intent(action);
                intent.addCategory(str);
                // Needed because the launched component belongs to another app's package.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                ComponentName cn = new ComponentName(packageName, className);
                intent.setComponent(cn);
                cordova.getActivity().startActivity(intent);
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // Package not installed: the fallback URL from resources is opened with the action
            // from the table.
            Uri uri = Uri.parse(applicationContext.getResources().getString(StringRes.goodlifeFallbackUrl));
            String str2 = StringTable.get(21730);
            Intent intent = new Intent(str2,uri);
            cordova.getActivity().startActivity(intent);
        }

        return StringTable.get(21731);

    }

    /**
     * @param array1
     * @param array2
     * @return
     */
    private boolean isExistingElementIntoSet(ArrayList<String> array1, ArrayList<String> array2) {
        // Lists of different sizes are never equal. Otherwise, every element of array1 must be
        // present in array2, and removing them must leave array2 empty. For example, [a,b] and
        // [b,a] give true, while [a,a] and [a,b] give false because b remains.
        int firstFArrayLength = array1.size();
        int secondFArrayLength = array2.size();
        if (firstFArrayLength != secondFArrayLength)
            return false;

        boolean returnValue = false;
        if (array2.containsAll(array1)) //if fingerprint will be same than it should return true
        {
            // removeAll changes array2 in place, so the caller's second list is emptied or
            // reduced.
            array2.removeAll(array1);
            if (array2.size() == 0) {
                returnValue = true;
            }
        }
        return returnValue;
    }

    private void popupTouchIdForVerify(JSONArray args, CallbackContext callbackContext) {

        String str1 = StringTable.get(21732);
        try {
            isUserSeekingToJustEnableTouchId = false;
            // The first argument is compared ignoring case with a table string: a match selects
            // setup mode, and anything else selects login mode; a missing argument lands in the
            // catch and clears both modes.
            String popupTouchIdForVerify = args.get(0).toString();
            if (popupTouchIdForVerify.equalsIgnoreCase(str1)) {
                isTouchIdSetupAccessMode = true;
            } else {
                isTouchIdLoginAccessMode = true;
                isTouchIdSetupAccessMode = false;
            }
        } catch (Exception e) {
            isTouchIdSetupAccessMode = false;
            isTouchIdLoginAccessMode = false;
        }
        // The callback is answered later by the dialog's success or failure path, not here.
        touchIdCallBackFunction = callbackContext;
        startScanFingerPrint();
    }

    
    /**
     * Clears the setup and login modes so the failure paths answer only enableTouchIdCallBack; the
     * arguments are not read.
     */
    private void popupTouchIdForVerifyHash(JSONArray args, CallbackContext callbackContext) {
        isTouchIdSetupAccessMode = false;
        isTouchIdLoginAccessMode = false;
        enableTouchIdCallBack = callbackContext;
        isUserSeekingToJustEnableTouchId = true;
        startScanFingerPrint();
    }
   

    private void processLogin() {
        String enableResponse = StringTable.get(21733);
        // The enable-only flow returns right after the callback succeeds; without a stored
        // callback, it falls through to the script paths below.
        if (isUserSeekingToJustEnableTouchId) {
            if (null != enableTouchIdCallBack) {
                enableTouchIdCallBack.success(enableResponse);
                return;
            }
        }
        String end = StringTable.get(21734);
        if (isTouchIdSetupAccessMode) {
            String prefix = StringTable.get(21735);
            String separator = StringTable.get(21736);
            // Setup mode sends the stored username and password through jsEscape, then the device
            // id, into one script call; every other case sends only the device id.
            this.webView.sendJavascript(prefix+jsEscape(touchIdUsername())+separator+jsEscape(touchIdpassword())+separator+getIdfv()+end);
        }  else {
            String loginPrefix = StringTable.get(21737);
            this.webView.sendJavascript(loginPrefix+getIdfv()+end);
        }
    }

    /**
     * Runs the cancel path first, which sends the login-page script, and then sends the
     * disable-page script.
     */
    private void redirectToDisableTouchIdPage() {
        cancelTouchIdIdentify();
        String str = StringTable.get(21738);
        this.webView.sendJavascript(str);
    }

    private void redirectToLoginPage() 
    {
        String str10 = StringTable.get(21739);
        this.webView.sendJavascript(str10);
    }

    /**
     * @param args
     * @return
     */
    private String saveCertification(JSONArray args) {
        // save client certification
        String credential;
        String password;
        String str = StringTable.get(21740);

        String str1 = StringTable.get(21709);
        String str2 = StringTable.get(21708);

        try {
            // At least two arguments are required; with fewer, nothing is stored, but the reply is
            // still returned.
            if (args != null && args.length() > 1) {
                credential = args.getString(0);
                password = args.getString(1);
                boolean disable_touch = false;
                // optString gives an empty string for a missing third argument, so both flags are
                // then written as false; both keys always get the same value.
                disable_touch = args.optString(2).equalsIgnoreCase(str);
                if (disable_touch) {
                    preferences.edit().putBoolean(str1, true).commit();
                    preferences.edit().putBoolean(str2, true).commit();
                } else {
                    preferences.edit().putBoolean(str1, false).commit();
                    preferences.edit().putBoolean(str2, false).commit();
                }
                String.format(StringTable.get(21743), credential);
                String credentialKey = StringTable.get(21759);
                // These keys are the ones that touchIdUsername and touchIdpassword read back.
                preferences.edit().putString(credentialKey, credential).commit();

                String.format(StringTable.get(21745), password);
                String passwordKey = StringTable.get(21761);
                preferences.edit().putString(passwordKey, password).commit();
                preferences.edit().commit();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        String finish = StringTable.get(21747);
        return finish;

    }
    /**
     * @param args
     * @return
     */
    private String saveNewKey(JSONArray args) {

        // The key is stored only when at least one argument exists; any exception is printed, and
        // the fixed reply is still returned.
        if (args != null && args.length() > 0) {
            try {
                String newKey = args.getString(0);
                if (newKey != null) {
                    String newKey2 = StringTable.get(21748);
                    preferences.edit().putString(newKey2, newKey).commit();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String finish = StringTable.get(21749);
        return finish;
    }

    /**
     * @param isLoginMode
     * @param errorCode
     */
    private void sendTouchIdErrorCallBackToJS(boolean isLoginMode, int errorCode) {

        String end = StringTable.get(21750);
        String sendErrorMessage = "";
        // The error code is placed between a mode-specific prefix and a common ending; for
        // example, a login-mode code of 3 gives prefix + 3 + end.
        if (isLoginMode) {
            sendErrorMessage = StringTable.get(21751) + errorCode + end;
        } else {
            sendErrorMessage = StringTable.get(21752) + errorCode + end;
        }
        this.webView.sendJavascript(sendErrorMessage);
        // Also answers and clears any stored callback, without returning to the login page.
        callTouchIdSetupFail(false);
    }

    private void startScanFingerPrint() {
        // The dialog is built on the UI thread because the plugin's actions may arrive on another
        // thread.
        cordova.getActivity().runOnUiThread(this::showFingerPrintPopup);
    }

    /**
     * @param args
     * @return
     */
    private String switchOnOff(JSONArray args) {
        String offValue = StringTable.get(21755);

        String onValue = StringTable.get(21756);

        String switchKey = StringTable.get(21754);
        if (args != null && args.length() > 0) {
            try {
                String disableTouchIdTxt = args.getString(0);
                new StringBuilder().append(StringTable.get(21753)).append(args);
                // Only an exact match with the off or on value changes the flag; any other text
                // leaves the stored value as it was.
                if (disableTouchIdTxt != null && offValue.equals(disableTouchIdTxt)) {
                    preferences.edit().putBoolean(switchKey, false).commit();
                } else if (disableTouchIdTxt != null && onValue.equals(disableTouchIdTxt)) {
                    preferences.edit().putBoolean(switchKey, true).commit();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String finish = StringTable.get(21757);
        return finish;
    }

    
    private String syncURLArray(JSONArray array) {
        String success = StringTable.get(21758);
        try {
            // Expects the first argument to be a JSONArray of strings; any failure is rethrown as
            // IllegalArgumentException, which execute turns into an error reply.
            JSONArray ary = (JSONArray) array.get(0);
            for (int i = 0; i < ary.length(); i++) {
                URLContainer.add(ary.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
        return success;
    }

    private String touchIdUsername() {
        String usernameKey = StringTable.get(21759);
        String format = StringTable.get(21760);
        // Returns null when no username has been saved.
        String username = preferences.getString(usernameKey, null);
        String.format(format, username);
        return username;
    }

    private String touchIdpassword() {
        String passwordKey = StringTable.get(21761);
        String password = preferences.getString(passwordKey, null);
        return password;
    }

    /** Escapes a value for a script string literal, whichever quote the literal uses. */
    private static String jsEscape(String value) {
        // Backslashes are replaced first so that the backslashes added for quotes and line breaks
        // are not doubled; for example, it's becomes it\'s.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }




    /**
     * Executes the request.
     *
     * @param action   The action to execute.
     * @param args     JSONArry of arguments for the plugin.
     * @param callback The callback context used when calling back into JavaScript.
     * @return True if the action was valid, false otherwise.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callback) throws JSONException {
        // Action names are compared one by one with table strings. An unknown action replies with
        // an error and returns false, and any exception replies with its message and returns
        // false.
        try {
            new StringBuilder().append(StringTable.get(21762)).append(action);

            // Refreshed on every call so that the static helpers always see a context.
            applicationContext = cordova.getActivity().getApplicationContext();

            if (StringTable.get(21763).equals(action)) {
                /**returning response*/
                String response = getWrapperVersion();
                callback.success(response);
            } else if (StringTable.get(21764).equals(action)) {
                /**returning response*/
                String response = getAppVersion();
                callback.success(response);
            } else if (StringTable.get(21765).equals(action)) {
                /**returning response*/
                String response = syncURLArray(args);
                callback.success(response);
            } else if (StringTable.get(21766).equals(action)) {
                /**returning response*/
                String response = clearCache();
                callback.success(response);
            } else if (StringTable.get(21767).equals(action)) {
                /**returning response*/
                String response = goToQuickApplyLink();
                callback.success(response);
            } else if (StringTable.get(21768).equals(action)) {
                /**returning response*/
                String response = goToTheGoodlifeAppLink();
                callback.success(response);
            } else if (StringTable.get(21769).equals(action)) {
                /**returning response*/
                String response = checkTouchIdStatus();
                callback.success(response);
            } else if (StringTable.get(21770).equals(action)) {
                // The two verify actions reply later, from the fingerprint dialog path, using the
                // callback stored here.
                popupTouchIdForVerify(args, callback);
                
            } else if(StringTable.get(21771).equals(action)){
                popupTouchIdForVerifyHash(args,callback);
            }
            /**-- TOUCH ID PLUGIN ACTION --*/
             else if (StringTable.get(21772).equals(action)) {
                callback.success(dismissTouchIdAlert());
            } else if (StringTable.get(21773).equals(action)) {
                callback.success(acceptTNC());
            } else if (StringTable.get(21774).equals(action)) {
                // A null result from the preferences is passed straight to callback.success.
                String response = touchIdUsername();
                callback.success(response);
            } else if (StringTable.get(21775).equals(action)) {
                String response = touchIdpassword();
                callback.success(response);
            } else if (StringTable.get(21776).equals(action)) {
                String response = saveCertification(args);
                callback.success(response);
            } else if (StringTable.get(21777).equals(action)) {
                String response = switchOnOff(args);
                callback.success(response);
            } else if (StringTable.get(21778).equals(action)) {
                String response = saveNewKey(args);
                callback.success(response);
            } else if (StringTable.get(21779).equals(action)) {
                callback.success(getAuth());
            } else if (StringTable.get(21780).equals(action)) {
                callback.success(getIdfv());
            } else if (StringTable.get(21781).equals(action)) {
                callback.success(touchIdUsername());
            } else if (StringTable.get(21782).equals(action)) {
                callback.success(touchIdpassword());
            } else if (StringTable.get(21783).equals(action)) {
                callback.success(getDeviceName());
            } else {
                // An unknown action gets an error reply and false, so Cordova treats it as not
                // handled.
                String str1 = StringTable.get(21784);

                callback.error(str1);
                return false;
            }
        } catch (Exception e) {
            String str1 = StringTable.get(21785);
            System.err.println(str1 + e.getMessage());
            // Errors thrown by helpers, such as the IllegalArgumentException from syncURLArray,
            // reach JavaScript only as their message text.
            callback.error(e.getMessage());
            return false;
        }
        return true;
    }

    public SparseArray<String> getFingerPrintUniqueIds() {
        // Returns a new empty array from the helper; nothing is added to it here.
        SparseArray<String> plainTextArray = CommonUtil.newSparseArray();
        return plainTextArray;
    }

    /**
     * Sets the context of the Command. This can then be used to do things like
     * get file paths associated with the Activity.
     *
     * @param cordova
     * @param webView
     */
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
        String str1 = StringTable.get(21786);
        // Opens the obscured preferences file named by the table in private mode; every touch-ID
        // helper depends on this.
        preferences = ObscuredSharedPreferences.getPrefs(this.cordova.getActivity(), str1, Context.MODE_PRIVATE);
        // The default preferences are kept in a separate field from the obscured store.
        mUniquedIdPreferences = PreferenceManager
                .getDefaultSharedPreferences(this.cordova.getActivity());
        applicationContext = cordova.getActivity().getApplicationContext();
    }

    public void showFingerPrintPopup() {
        // A new dialog replaces the field on every call, so the static accessor always returns the
        // latest one.
        fingerprintDialog = new Dialog(cordova.getActivity());

        fingerprintDialog.setCanceledOnTouchOutside(false);

        fingerprintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fingerprintDialog.getWindow().setBackgroundDrawableResource(DrawableRes2.fingerprintDialogBackground);

        fingerprintDialog.setContentView(LayoutRes2.fingerprintDialog);
        fingerprintDialog.setCanceledOnTouchOutside(false);

        ImageButton imagebutton = (ImageButton) fingerprintDialog.findViewById(IdRes.fingerprintCancelButton);
        fingerprintImage = (ImageView) fingerprintDialog.findViewById(IdRes.fingerprintImage);

        // The cancel button dismisses the dialog, marks it closed and fails the current flow with
        // a return to the login page.
        imagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFingerprintDialog(BMWWrapperPlugin.this).dismiss();
                setFingerprintDialogOpen(BMWWrapperPlugin.this, false);
                failTouchIdSetup(BMWWrapperPlugin.this, true);
            }
        });
        // Touching outside the dialog was disabled above, so the cancel button is the way out of
        // it.
        fingerprintDialog.show();
    }
}
