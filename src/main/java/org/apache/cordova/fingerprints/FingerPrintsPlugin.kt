/*
 * Runs a fingerprint scan for a Cordova action and reports the outcome to the JavaScript caller.
 * execute saves the CallbackContext in a field and launches the scanner activity with request code
 * 22; onActivityResult later takes a numeric key from the returned Intent and uses it to fetch the
 * response from the ResultIPC singleton. A successful response sends its PNG list as a JSON array
 * through callbackContext.success, and every failure path sends an error string instead.
 * Permission handling uses request code 11: onRequestPermissionResult asks again when the first
 * result is a denial.
 */
package org.apache.cordova.fingerprints

import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.zenvonix.faceoff.fingerprint.Customization.CustomUI
import com.zenvonix.faceoff.fingerprint.FingerprintConfig
import com.zenvonix.faceoff.fingerprint.FingerprintResponse
import com.zenvonix.faceoff.fingerprint.FingerprintScannerActivity
import com.zenvonix.faceoff.fingerprint.LivenessNotSupportedException
import com.zenvonix.faceoff.fingerprint.ResultIPC
import com.zenvonix.faceoff.fingerprint.UrlNotFoundException

import ns.StringTable

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.PermissionHelper
import org.json.JSONArray
import org.json.JSONException

class FingerPrintsPlugin : CordovaPlugin() {
    private var args: JSONArray? = null
    /**
     * Overwritten by every execute call, so onActivityResult reports to the context of the most
     * recent call.
     */
    private var callbackContext: CallbackContext? = null

    @Throws(UrlNotFoundException::class)
    private fun launchScanning() {
        try {

            val customUI = CustomUI()
                .setShowGuidanceScreen(true)
                .setGuidanceScreenFullWidthButton(true)
            // Scans eight fingers, exports WSQ, requires liveness and also packs PNG images, which
            // onActivityResult sends back.
            val config = FingerprintConfig.Builder()
                .setFingers(FingerprintConfig.Fingers.EIGHT_FINGERS)
                .setMode(FingerprintConfig.Mode.EXPORT_WSQ)
                .setLiveness(true)
                .setPackPng(true)
                .setCustomUI(customUI)
                .build()
            val intent = Intent(cordova.context, FingerprintScannerActivity::class.java)
            // The built config travels to the scanner activity as an Intent extra.
            intent.putExtra(StringTable.get(35594), config)
            // Request code 22 is matched again in onActivityResult.
            cordova.startActivityForResult(this, intent, 22)
        } catch (e: LivenessNotSupportedException) {
            // This failure is shown as a toast and is also passed to the callback.
            Toast.makeText(cordova.context, e.message, Toast.LENGTH_LONG).show()
            callbackContext?.error(e.message)
        }
    }

    private fun requestExternalStoragePermission() {
        val perms = StringTable.get(12126)

        if (ContextCompat.checkSelfPermission(
                cordova.context,
                perms
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The outcome arrives in onRequestPermissionResult under the same code 11.
            PermissionHelper.requestPermissions(this, 11, arrayOf(perms))
        }
    }

    @Override
    override fun execute(
        action: String,
        args: JSONArray?,
        callbackContext: CallbackContext?
    ): Boolean {
        this.callbackContext = callbackContext
        this.args = args

        // A matching action always returns true, even when launching fails; such failures reach
        // the caller only through callbackContext.error.
        if (action == StringTable.get(12128)) {
            try {
                launchScanning()
            } catch (e: Exception) {
                if (callbackContext != null) {
                    callbackContext.error(e.message)
                }
            }
            return true
        }
        if (callbackContext != null) {
            callbackContext.error(StringTable.get(12129))
        }

        // Returning false tells Cordova the action was not handled, after the error has already
        // been sent.
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Results for other request codes send nothing to the callback.
        if (requestCode == 22) {
            if (intent != null) {
                try {

                    // A missing extra yields -1; because only positive keys are looked up, a key
                    // of 0 is rejected in the same way as a missing one.
                    val responseKey = intent.getIntExtra(StringTable.get(35583), - 1)
                    if (responseKey > 0) {
                        val response =
                            ResultIPC.getInstance().getFingerprintResponse(responseKey)
                        if (response != null) {
                            // Only the WSQ and PNG success codes count as success; any other
                            // result code sends the response's own message as the error.
                            if (resultCode == FingerprintResponse.Response.SUCCESS_WSQ_EXPORT.responseCode || resultCode == FingerprintResponse.Response.SUCCESS_PNG_EXPORT.responseCode
                            ) {
                                if (response.pngList != null && ! response.pngList.isEmpty()
                                ) {

                                    // Gson writes the list as a JSON array string, which is parsed
                                    // back into a JSONArray for success.
                                    val jsonString = Gson().toJson(response.pngList)

                                        if (callbackContext != null) {
                                            callbackContext !!.success( JSONArray(jsonString))
                                        }
                                } else {
                                        if (callbackContext != null) {
                                            callbackContext !!.error(StringTable.get(12131))
                                        }
                                }
                            } else {
                                if (callbackContext != null) {
                                    callbackContext !!.error(response.response.responseMessage)
                                }
                            }
                        } else {
                            if (callbackContext != null) {
                                callbackContext !!.error(StringTable.get(12132))
                            }
                        }
                    } else {
                        if (callbackContext != null) {
                            callbackContext !!.error(StringTable.get(12133))
                        }
                    }
                } catch (e: java.lang.Exception) {
                if (callbackContext != null) {
                callbackContext !!.error(e.message)
                }
                }
            } else {
                // A null Intent is treated as a cancelled scan.
                callbackContext?.error("Scan cancelled")
            }
        }
    }


    @Override
    @Throws(JSONException::class)
    override fun onRequestPermissionResult(
        requestCode: Int,
        permissions: Array<String?>?,
        grantResults: IntArray?
    ) {
        super.onRequestPermissionResult(requestCode, permissions, grantResults)
        if (requestCode == 11) {
            // An empty grant array, as when the request is interrupted, leaves the permission
            // alone; only an explicit denial of the first permission triggers a new request.
            if (grantResults !!.isNotEmpty() && grantResults.get(0) !=  PackageManager.PERMISSION_GRANTED) {
                requestExternalStoragePermission()
            }
        }
    }

}
