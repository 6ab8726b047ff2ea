package handler

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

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
        result.notImplemented()
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        // No call of this channel asks for a permission yet, so no result is waiting.
    }
}
