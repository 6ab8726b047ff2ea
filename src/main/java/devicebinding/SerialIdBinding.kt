/*
 * Fingerprints the device as the SHA-256 hex of the nonce and Build.SERIAL, through fingerprintOf.
 * A null or empty nonce gives null.
 */
package devicebinding

import android.content.Context
import android.os.Build
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBinding

/** Binds to the device's serial number. */
class SerialIdBinding(private val context: Context) : DeviceBinding {
    @Suppress("DEPRECATION")
    override fun fingerprint(nonce: String?): String? = fingerprintOf(nonce, Build.SERIAL)
}
