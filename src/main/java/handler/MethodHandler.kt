package handler

import android.app.Activity
import android.content.Intent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.apache.cordova.pgmultiview.PGMultiView

/**
 * Answers the calls of the activity's channel while it is attached to the activity, and takes the
 * permission and activity results that the activity forwards.
 */
class MethodHandler : MethodChannel.MethodCallHandler {
    var activity: Activity? = null
        private set

    /** openCordova's call, answered when the Cordova host returns its result. */
    private var cordovaResult: MethodChannel.Result? = null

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
                cordovaResult = result
                PGMultiView.open(host, call.argument<String>("url"), call.argument<String>("message"))
            }
            else -> result.notImplemented()
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        // No call of this channel asks for a permission yet, so no result is waiting.
    }

    /** Answers openCordova with the host's extras: success on RESULT_OK, an error on RESULT_CANCELED. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = cordovaResult.takeIf { requestCode == PGMultiView.REQUEST_CODE } ?: return
        cordovaResult = null
        val extras = data?.extras?.let { bundle -> bundle.keySet().associateWith { bundle.get(it) } }
        if (resultCode == Activity.RESULT_CANCELED) result.error(OPEN_CORDOVA, null, extras) else result.success(extras)
    }

    companion object {
        /** The method that opens PGMultiViewActivity, the host of the Cordova plugins. */
        const val OPEN_CORDOVA = "openCordova"
    }
}
