/*
 * Produces two hardware-type device fingerprints that differ only in which CryptoHelper cipher
 * result is fingerprinted.
 */
package com.sc.retail.soft_token.utils

import android.content.Context
import app.melvavo.CryptoHelper
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBinding

object DeviceBindingUtils {

    /**
     * Both !! operators throw NullPointerException when the cipher result or the fingerprint is
     * null, so callers get a string or an exception.
     */
    fun bindPrimaryKey(context: Context): String {
        return DeviceBinding.create(
                context,
                DeviceBinding.FingerprintType.HARDWARE
        )
                .fingerprint(CryptoHelper.runDefaultCipher()!!)!!
    }

    fun bindSecondaryKey(context: Context): String {
        return DeviceBinding.create(
                context,
                DeviceBinding.FingerprintType.HARDWARE
        )
                .fingerprint(CryptoHelper.runAlternateCipher()!!)!!
    }

}
