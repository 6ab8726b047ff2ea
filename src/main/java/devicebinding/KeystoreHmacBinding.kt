/*
 * Fingerprints the device as the uppercase hex HMAC-SHA256 of the nonce, under a secret key kept
 * in the Android KeyStore. deviceKey loads that key under a fixed alias, or generates it on the
 * first call. A null or empty nonce gives null without touching the KeyStore. Any failure is
 * rethrown as DeviceBindingSDKException with KEYSTORE_ERROR.
 */
package devicebinding

import android.content.Context
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBinding
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKException
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.Mac
import javax.crypto.SecretKey

/**
 * Binds to a key that never leaves the device's KeyStore: the fingerprint is the HMAC-SHA256 of
 * the nonce under that key, made on first use.
 */
class KeystoreHmacBinding(private val context: Context) : DeviceBinding {
    override fun fingerprint(nonce: String?): String? {
        if (nonce.isNullOrEmpty()) return null
        return try {
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(deviceKey())
            // Each of the 32 MAC bytes becomes two uppercase hex digits, giving 64 characters.
            mac.doFinal(nonce.toByteArray()).joinToString("") { "%02X".format(it) }
        } catch (e: Exception) {
            // Every exception, from a missing provider to key generation, is reported under this
            // one code.
            throw DeviceBindingSDKException(KEYSTORE_ERROR, e)
        }
    }

    private fun deviceKey(): SecretKey {
        val keyStore = KeyStore.getInstance(KEYSTORE).apply { load(null) }
        (keyStore.getKey(ALIAS, null) as? SecretKey)?.let { return it }
        val generator = KeyGenerator.getInstance("HmacSHA256", KEYSTORE)
        // PURPOSE_SIGN is the purpose that lets Mac.init accept the HMAC key.
        generator.init(android.security.keystore.KeyGenParameterSpec.Builder(
            ALIAS, android.security.keystore.KeyProperties.PURPOSE_SIGN
        ).build())
        return generator.generateKey()
    }

    companion object {
        private const val KEYSTORE = "AndroidKeyStore"
        /**
         * The class name serves as the alias. Renaming or moving the class therefore generates a
         * new key and changes every fingerprint.
         */
        private val ALIAS = KeystoreHmacBinding::class.java.name
        const val KEYSTORE_ERROR = -4400
    }
}
