/*
 * Bridges Cordova actions to one savings account dialog at a time. execute matches the action
 * against three table strings: two decode the first argument into a request and open a dialog on
 * the UI thread, and the third dismisses it. Each open dismisses any earlier dialog first. The
 * dialog's onSuccess and onError callbacks then settle the call's callback context.
 */
package org.apache.cordova.savingsaccount

import kotlinx.serialization.json.Json

import strings.StringTable

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.json.JSONObject

class SavingsAccountPlugin : CordovaPlugin() {
    /**
     * Holds the dialog last opened; it is null before any open and after hide.
     */
    private var dialog: BaseSavingsAccountDialog? = null

    /**
     * Returns true for the three known actions even when decoding fails, because that failure is
     * already sent through callbackContext.error; any other action returns false.
     */
    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        return when (action) {
            StringTable.get(40662) -> {
                try {
                    // Only the first element of args is read; if it is missing or doesn't match
                    // the request fields, the exception becomes an error result.
                    val about = Json.decodeFromString<SavingsAccountAboutRequest>(args.getJSONObject(0).toString())
                    about(about, callbackContext)
                } catch (e: Exception) {
                    callbackContext.error(e.localizedMessage)
                }

                true
            }
            StringTable.get(40664) -> {
                try {
                    val upgrade = Json.decodeFromString<SavingsAccountUpgradeRequest>(args.getJSONObject(0).toString())
                    upgrade(upgrade, callbackContext)
                } catch (e: Exception) {
                    callbackContext.error(e.localizedMessage)
                }

                true
            }
            StringTable.get(40663) -> {
                hide(callbackContext)
                true
            }
            else -> false
        }
    }

    private fun about(request: SavingsAccountAboutRequest, callbackContext: CallbackContext) {
        cordova.activity.runOnUiThread {
            dialog?.dismiss()

            dialog = AboutSavingsAccountDialog(request, cordova.activity)
            dialog?.onSuccess = {
                callbackContext.success()
            }
            dialog?.onError = {
                callbackContext.error(it.localizedMessage)
            }
            dialog?.show()
        }
    }

    private fun upgrade(request: SavingsAccountUpgradeRequest, callbackContext: CallbackContext) {
        cordova.activity.runOnUiThread {
            dialog?.dismiss()

            dialog = UpgradeSavingsAccountDialog(request, cordova.activity)
            dialog?.onSuccess = {
                if (it != null) {
                    val response = JSONObject()
                    response.put(StringTable.get(23964), it)
                    callbackContext.success(response)
                }
                else {
                    callbackContext.success()
                }
            }
            dialog?.onError = {
                callbackContext.error(it.localizedMessage)
            }
            dialog?.show()
        }
    }

    /**
     * Dismisses without runOnUiThread, unlike about and upgrade, and reports success even when no
     * dialog was open.
     */
    private fun hide(callbackContext: CallbackContext) {
        dialog?.dismiss()
        dialog = null

        callbackContext.success()
    }
}
