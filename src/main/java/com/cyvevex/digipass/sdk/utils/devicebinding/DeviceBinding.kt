package com.cyvevex.digipass.sdk.utils.devicebinding

import android.content.Context
import devicebinding.CombinedDeviceBinding
import devicebinding.KeystoreHmacBinding
import devicebinding.SerialIdBinding
import devicebinding.SettingsIdBinding

interface DeviceBinding {
    /**
     * Returns the fingerprint of the current device for the provided input.
     *
     * @param nonce Input used to build the fingerprint.
     */
    fun fingerprint(nonce: String?): String?

    /**
     * Enum that represents the supported fingerprint type.
     */
    enum class FingerprintType {
        SERIAL,
        ANDROID_ID,
        SERIAL_WITH_ANDROID_ID,
        HARDWARE
    }

    /**
     * Every call builds a new binding; nothing is cached between calls.
     */
    companion object Factory {
        /**
         * Create a DeviceBinding implementation to the desired device fingerprint.
         * @param context Context for this operation.
         * @param type The device fingerprint use for this operation.
         * @return A device fingerprint API.
         */
        fun create(
            context: Context,
            type: FingerprintType
        ): DeviceBinding {
            // The when is an expression over the enum, so adding a FingerprintType constant
            // without a branch here fails compilation.
            return when (type) {
                FingerprintType.SERIAL -> SerialIdBinding(context)
                FingerprintType.ANDROID_ID -> SettingsIdBinding(context)
                FingerprintType.SERIAL_WITH_ANDROID_ID -> CombinedDeviceBinding(context)
                FingerprintType.HARDWARE -> KeystoreHmacBinding(context)
            }
        }
    }
}
