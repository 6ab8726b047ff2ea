/*
 * Models three kinds of result-check request as variants of one sealed type, each a data class
 * holding what one check needs. Drabelio takes a Context and no callbacks, while DrabelioCSL and
 * FaceOff take an Activity plus success and failure callbacks that receive a String.
 */
package com.sc.idv.domain

import android.app.Activity
import android.content.Context
import com.sc.idv.constants.IDVLocale

/**
 * Sealed, so a when over a request can cover Drabelio, DrabelioCSL and FaceOff without an else
 * branch.
 */
sealed class CheckResultRequest
{
    // Locale falls back to IDVLocale.EN when omitted; every other field must be given.
    data class Drabelio(
        val context: Context,
        val locale: IDVLocale = IDVLocale.EN,
        val uwxReference: String,
        val clientCfg: String,
        val payloadVerifier: String
    ) : CheckResultRequest()

    data class DrabelioCSL(
        val activity: Activity,
        val verificationType: String,
        val verificationSource: String,
        val verificationDocType: String,
        val clientCfg: String,
        val transactionId: String,
        val transactionReference: String,
        val ackReference: String,
        val successCallback: (String) -> Unit,
        // Called with the failure message (IdvRequestHandler), as the plugin passes it on.
        val failedCallback: (String) -> Unit
    ) : CheckResultRequest()

    // Fingers defaults to FaceoffFingers.EIGHT_FINGERS; since callbacks are properties, generated
    // equals compares the lambda instances too.
    data class FaceOff(
        val activity: Activity,
        val fingers: FaceoffFingers = FaceoffFingers.EIGHT_FINGERS,
        val verificationType: String,
        val verificationSource: String,
        val transactionId: String,
        val transactionReference: String,
        val ackReference: String,
        val successCallback: (String) -> Unit,
        // Called with the failure message (IdvRequestHandler), as the plugin passes it on.
        val failedCallback: (String) -> Unit
    ) : CheckResultRequest()
}
