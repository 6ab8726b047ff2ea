/*
 * Calls CertPinManager.refreshPins and prints any exception instead of passing it on.
 */
package com.sc.global_manager

internal class CertificatePinningCheckerLoad {

    suspend fun run() {
        try {
            CertPinManager.refreshPins()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
