package dialogs

import android.app.Activity
import android.app.Dialog

/**
 * Full-screen dialog of the scan flow. The plugin keeps one dialog per [dialogId].
 */
abstract class BaseDialog(activity: Activity) : Dialog(activity) {
    abstract val dialogId: String
    abstract val hostActivity: Activity

    fun hostContext(): Activity = hostActivity
}
