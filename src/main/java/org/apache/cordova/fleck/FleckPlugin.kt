/*
 * Launches a biometric capture screen from a Cordova call and returns its outcome to JavaScript as
 * JSON. execute stores the arguments and callback, then either asks for a permission or calls
 * jumpFleck, which checks the first argument and starts BiometricActivity for a result. Once the
 * permission is granted, onRequestPermissionResult resumes at jumpFleck. onActivityResult turns
 * the returned extras into a JSON object and sends it on the stored callback.
 */
package org.apache.cordova.fleck

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import strings.StringTable
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.PermissionHelper
import org.json.JSONArray
import org.json.JSONObject

class FleckPlugin : CordovaPlugin() {
    /**
     * Distinct request codes let the two Cordova callbacks ignore results that belong to other
     * requests.
     */
    private val permissionRequestCode = 990
    private val flickBiometricRequestCode = 991
    /**
     * Overwritten on every execute call and read by the later callbacks, so only the newest call
     * gets answered.
     */
    private var args: JSONArray? = null
    private var callbackContext: CallbackContext? = null

    private fun jumpFleck() {
        if (args == null) {
            callbackContext?.error(StringTable.get(37055))
            return
        }

        // JSONArray.get throws JSONException on an empty array; on the execute path that exception
        // is caught there and returned as an error.
        val a0 = args!![0]
        // Only an Int passes; 1.5 or the string "1" gets an error.
        if (a0 !is Int) {
            callbackContext?.error(StringTable.get(37056))
            return
        }

        val type = a0

        val intent = Intent().apply {
            setClass(cordova.context, BiometricActivity::class.java)
            putExtra(StringTable.get(37057), type)
            putExtra(StringTable.get(37058), StringTable.get(37059))
            putExtra(StringTable.get(37060), false)
        }

        cordova.startActivityForResult(this, intent, flickBiometricRequestCode)
    }

    /**
     * Returns true for the two recognized actions and false for any other, which Cordova reports
     * as an unknown action.
     */
    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        val permission = StringTable.get(37061)
        this.callbackContext = callbackContext
        this.args = args

        return when (action) {
            StringTable.get(37065) -> {
                try {
                    // Without the permission, the launch waits for onRequestPermissionResult; with
                    // it, the activity opens at once.
                    if (ContextCompat.checkSelfPermission(cordova.context, permission) != PackageManager.PERMISSION_GRANTED) {
                        PermissionHelper.requestPermissions(
                            /* plugin = */ this,
                            /* requestCode = */ permissionRequestCode,
                            /* permissions = */ arrayOf(permission)
                        )
                    } else {
                        jumpFleck()
                    }
                } catch (e: Exception) {
                    callbackContext.error(e.localizedMessage)
                }
                true
            }
            // Accepted without sending any result on the callback.
            StringTable.get(37066) -> true
            else -> false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (requestCode == flickBiometricRequestCode) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    try {
                        GlobalScope.launch (context = Dispatchers.Main) {
                            if (intent == null) {
                                callbackContext?.error(StringTable.get(3200))
                                return@launch
                            }

                            // Extra names match those BiometricActivity writes; a missing success
                            // flag reads as false and missing strings as null.
                            val isSuccess = intent.getBooleanExtra(StringTable.get(3201), false)
                            val key = intent.getStringExtra(StringTable.get(3202))
                            val bioData = intent.getStringExtra(StringTable.get(3203))
                            val msg = intent.getStringExtra(StringTable.get(3204))

                            // Map keys reuse the extra names, so the JSON fields mirror the
                            // extras; a default Gson drops entries whose value is null.
                            val data = mapOf(
                                StringTable.get(3201) to isSuccess,
                                StringTable.get(3202) to key,
                                StringTable.get(3203) to bioData,
                                StringTable.get(3204) to msg
                            )

                            val json = Gson().toJson(data)
                            launch(context = Dispatchers.IO) {
                                callbackContext?.success(JSONObject(json))
                            }
                        }
                    } catch (e: Exception) {
                        callbackContext?.error(e.localizedMessage)
                    }
                }
                else -> callbackContext?.error(StringTable.get(37067))
            }
        }
    }

    override fun onRequestPermissionResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {
        super.onRequestPermissionResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // If the permission is still not granted, an error is sent.
            if (ContextCompat.checkSelfPermission(cordova.context, StringTable.get(37061)) == PackageManager.PERMISSION_GRANTED) {
                jumpFleck()
            } else {
                callbackContext?.error("Permission denied")
            }
        }
    }
}
