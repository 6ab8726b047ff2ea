/*
 * Hosts the app's activity: onCreate passes the activity to y_2.b twice, once as the S listener,
 * and each onResume refreshes the shared time shift. When callback a receives an at event whose
 * b() is true, it shows a dialog once per activity instance whose exit button ends the process.
 */
package com.sc.retail.scmobile

import android.app.AlertDialog
import android.os.Bundle
import com.sc.main.BaseActivity
import com.sc.retail.soft_token.utils.TimeShiftUseCase
import kotlin.system.exitProcess
import ns.S
import ns.aj
import ns.at
import ns.y_2

class MainActivity : BaseActivity(), S {

    /**
     * Set before the dialog is built so repeated events show it at most once; it is not saved
     * across activity recreation.
     */
    private var raspDialogShown = false

    /**
     * Any Exception from the update is swallowed, so onResume always completes.
     */
    private fun updateTimeShift() = try {
        TimeShiftUseCase.instance
            .updateTimeShift(this)
    } catch (e: Exception) {
        // best effort: failures are ignored
    }

    private fun startRaspCheck() = y_2.b(this, this)

    /**
     * cancelable only decides whether a Cancel button is added; setCancelable(false) applies
     * either way, so back presses and outside taps never dismiss it.
     */
    private fun showRASPDialog(message: String, cancelable: Boolean = true) = AlertDialog.Builder(this).run {
        setTitle(resources.getString(rasp.R.string.ttl))
        setMessage(message)
            .setCancelable(false)
            .setPositiveButton(resources.getString(rasp.R.string.btn_exit)) { _, _ ->
                finish()
                // exitProcess(0) ends the whole process, not just this activity.
                exitProcess(0)
            }
        if (cancelable) {
            setNegativeButton(resources.getString(rasp.R.string.btn_cancel)) { di, _ -> di.dismiss() }
        }
        create().show()
    }

    private fun initRaspCheck() {
        startRaspCheck()
    }

    override fun a(event: aj?) {
        if (event is at) {
            if (event.b()) {
                if (!raspDialogShown) {
                    raspDialogShown = true
                    val i18nMsg =
                        resources.getString(rasp.R.string.msg)
                    // Passing false leaves Exit as the only button.
                    showRASPDialog(i18nMsg, false)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) = super.onCreate(savedInstanceState).also {
        initRaspCheck()
    }

    override fun onResume() = super.onResume().also {
        updateTimeShift()
    }

}
