/*
 * Exposes the device model name from Build.MODEL.
 */
package app.bio

import android.os.Build

class DeviceInfo {
    fun getModel(): String {
        return Build.MODEL
    }

}
