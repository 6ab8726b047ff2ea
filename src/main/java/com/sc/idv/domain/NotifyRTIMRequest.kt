package com.sc.idv.domain

/**
 * Sealed, so a when over requests is exhaustive; Drabelio is currently the only variant.
 */
sealed class NotifyRTIMRequest {
    data class Drabelio(
        val uwxReference: String,
        val appStage: String,
        val reasonCode: String,
        val adobeEcid: String,
        val deviceToken: String,
        val payloadVerifier: String
    ) : NotifyRTIMRequest()
}
