/*
 * A full-screen dialog that the user cannot cancel: onCreate sets its layout, and onStart
 * stretches its window.
 */
package scan

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import common.LayoutIds
import dialogs.BaseDialog
import strings.StringTable

/**
 * The busy dialog shown while files upload; it is the plugin's primary dialog.
 */
class ScanDialog(private val activity: Activity) : BaseDialog(activity) {
    /**
     * The dialog's id is read from the string table when the dialog is built.
     */
    override val dialogId: String = StringTable.get(31350)
    override val hostActivity: Activity get() = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setContentView(LayoutIds.scanDialog)
    }

    override fun onStart() {
        super.onStart()
        // Done on each start so the window fills the screen instead of wrapping its layout.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
