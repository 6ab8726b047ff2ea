/*
 * Base Cordova plugin that gates work on runtime permissions, tracks dialogs by id and checks free
 * cache space. A caller passes a callback to ensurePermissions. If permissions are missing, the
 * callback is parked and later delivered on the UI thread after the permission result or the next
 * resume. Dialogs are shown and dismissed only through posts to the UI thread, keyed by dialogId.
 * pluginInitialize must run before hasEnoughSpace, because it creates the cache store.
 */
package com.sc.rdc.ui.androidlib.daon.plugins

import android.os.Build
import dialogs.BaseDialog
import org.apache.cordova.CordovaPlugin
import scan.ScanDialog
import storage.CacheStore
import strings.StringTable
import java.io.File

/** Base plugin handling permissions, caching, and dialog management. */
open class BaseScanPlugin : CordovaPlugin() {

    protected lateinit var cacheDir: File
    protected lateinit var cache: CacheStore
    protected val activeIds = mutableSetOf<String>()
    /**
     * Holds at most one dialog per identifier, because showDialog dismisses and replaces any
     * earlier entry.
     */
    private val dialogs = hashMapOf<String, BaseDialog>()
    /**
     * Single slot: a second ensurePermissions call made before the result arrives overwrites the
     * first callback.
     */
    private var permissionCallback: ((Boolean) -> Unit)? = null

    private var requiredPermissions = arrayOf(
        StringTable.get(31339),
        StringTable.get(31337),
        StringTable.get(31338),
    )

    protected fun ensurePermissions(onReady: (Boolean) -> Unit) {
        // On API 33 and later the list is replaced by a single permission, and the field keeps
        // that value afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requiredPermissions = arrayOf(StringTable.get(31351))
        }
        if (hasAllPermissions(requiredPermissions)) {
            onReady(true)
        } else {
            permissionCallback = onReady
            // Request code 257 must match the check in onRequestPermissionResult, or the parked
            // callback waits for the next resume.
            cordova.requestPermissions(this, 257, requiredPermissions)
        }
    }

    private fun hasAllPermissions(perms: Array<String>): Boolean {
        for (perm in perms) {
            if (!cordova.hasPermission(perm)) {
                return false
            }
        }
        return true
    }

    fun dismissDialogAsync(identifier: String) {
        cordova.activity.runOnUiThread(Runnable {
            activeIds.remove(identifier)
            val dialog = dialogs[identifier]
            dialogs.remove(identifier)
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        })
    }

    fun dismissPrimaryDialog() {
        dismissDialogAsync(StringTable.get(31350))
    }

    fun showDialog(dialog: BaseDialog) {
        cordova.activity.runOnUiThread(Runnable {
            val id = dialog.dialogId
            activeIds.add(id)
            dialogs[id]?.dismiss()
            dialogs[id] = dialog
            dialog.show()
        })
    }

    fun showActivityDialog() {
        dismissPrimaryDialog()
        showDialog(ScanDialog(cordova.activity))
    }

    protected fun hasEnoughSpace(megabytes: Float): Boolean {
        // freeSpace is in bytes, and dividing by 1,048,576 gives mebibytes; for example,
        // 524,288,000 bytes gives 500.
        val freeMegabytes = cache.directory().freeSpace / 1_048_576.0f
        return freeMegabytes >= megabytes
    }

    override fun onRequestPermissionResult(
        requestCode: Int,
        perms: Array<String>,
        grantResults: IntArray,
    ) {
        if (requestCode == 257) {
            execPendingCallback()
        }
    }

    override fun onResume(multitasking: Boolean) {
        super.onResume(multitasking)
        execPendingCallback()
    }

    override fun pluginInitialize() {
        super.pluginInitialize()
        cacheDir = cordova.context.cacheDir
        cache = CacheStore(cacheDir)
    }

    private fun execPendingCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requiredPermissions = arrayOf(StringTable.get(31351))
        }
        if (permissionCallback == null) {
            return
        }
        cordova.activity.runOnUiThread(Runnable {
            permissionCallback!!(hasAllPermissions(requiredPermissions))
            // The callback is cleared after running, so a result followed by a resume delivers it
            // only once.
            permissionCallback = null
        })
    }

    companion object
}
