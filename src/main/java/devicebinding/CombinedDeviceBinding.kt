/*
 * Fingerprints the device from the nonce, the build serial and the ANDROID_ID together, all hashed
 * by fingerprintOf.
 */
package devicebinding

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBinding

/** Binds to both the serial number and the ANDROID_ID. */
class CombinedDeviceBinding(private val context: Context) : DeviceBinding {
    /**
     * The serial is hashed before the ANDROID_ID. Swapping their order would change every
     * fingerprint.
     */
    @Suppress("DEPRECATION")
    override fun fingerprint(nonce: String?): String? = fingerprintOf(
        nonce, Build.SERIAL, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    )
}
