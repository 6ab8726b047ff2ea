package handler

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.apache.cordova.pgmultiview.PGMultiView

/**
 * Answers the calls of the activity's channel while it is attached to the activity, and takes the
 * permission results that the activity forwards.
 */
class MethodHandler : MethodChannel.MethodCallHandler {
    var activity: Activity? = null
        private set

    fun attach(activity: Activity?) {
        this.activity = activity
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            OPEN_CORDOVA -> {
                val host = activity
                if (host == null) {
                    result.error(OPEN_CORDOVA, "no activity attached", null)
                    return
                }
                // Opens the Cordova host on the given page, or on config.xml's start page.
                PGMultiView.open(host, call.argument<String>("url"), call.argument<String>("message"))
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        // No call of this channel asks for a permission yet, so no result is waiting.
    }

    companion object {
        /** The method that opens PGMultiViewActivity, the host of the Cordova plugins. */
        const val OPEN_CORDOVA = "openCordova"
    }
}
