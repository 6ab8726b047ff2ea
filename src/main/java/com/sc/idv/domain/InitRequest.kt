/*
 * Defines the inputs for two kinds of initialization request as subclasses of one sealed type, so
 * a `when` over InitRequest can cover every case.
 */
package com.sc.idv.domain

import android.app.Activity
import android.content.Context

import com.sc.idv.constants.EkycPurpose
import com.sc.idv.domain.csl.entities.PreCheckVerificationAllow

sealed class InitRequest {
    /**
     * Only context, payloadVerifier and purpose must be given; docType defaults to NEW_ID_DOC_TYPE
     * and uwxReference to null.
     */
    data class Drabelio(
        val context : Context,
        val docType : DrabelioDocType = DrabelioDocType.NEW_ID_DOC_TYPE,
        val uwxReference : String? = null,
        val payloadVerifier : String,
        val purpose : DrabelioPurpose
    ) : InitRequest()

    /**
     * Takes an Activity rather than a Context, plus success and failure callbacks that each take a
     * String.
     */
    data class BioPreCheck(
        val activity : Activity,
        val segmentCode : String,
        val productIdentifier : String,
        val systemIdentifier : String,
        val ekycPurpose: EkycPurpose,
        val verificationAllow: PreCheckVerificationAllow,
        val successCallback: (String) -> Unit,
        // Called with the failure message (IdvRequestHandler), as the plugin passes it on.
        val failedCallback: (String) -> Unit,
    ) : InitRequest()
}
