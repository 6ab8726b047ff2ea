/*
 * Fingerprints the device as the SHA-256 hex of the nonce and the ANDROID_ID from secure settings,
 * through fingerprintOf.
 */
package devicebinding

import android.content.Context
import android.provider.Settings
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBinding

/** Binds to the ANDROID_ID of the settings. */
class SettingsIdBinding(private val context: Context) : DeviceBinding {
    /**
     * fingerprintOf hashes a null ANDROID_ID as an empty value.
     */
    override fun fingerprint(nonce: String?): String? =
        fingerprintOf(nonce, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
}
