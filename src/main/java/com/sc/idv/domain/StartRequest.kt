/*
 * Holds the data needed to start one kind of identity check, with one immutable subclass per
 * verification path. Because the class is sealed, code that receives a request can branch over
 * every variant exhaustively.
 */
package com.sc.idv.domain

import android.app.Activity
import android.content.Context
import com.sc.idv.constants.IDVLocale
import com.sc.idv.constants.SDKCategory
import callbacks.Callback2
import strings.StringTable

sealed class StartRequest {
  /**
   * The only variant that carries success and failure callbacks. verificationDocType falls back to
   * a string-table entry when no document type is given.
   */
  data class BioStart(
    val activity: Activity,
    val verificationType: String,
    val verificationSource: String,
    val verificationDocType: String = StringTable.lookup(17959),
    val sdkType: SDKCategory,
    val successCallback: (String) -> Unit,
    val failedCallback: (String) -> Unit
  ) : StartRequest()

  data class FPTScan(
    val locale: IDVLocale = IDVLocale.EN,
    val activity: Activity,
    val debugMode: Boolean = false
  ) : StartRequest()

  data class FPTLiveness(
    val locale: IDVLocale = IDVLocale.EN,
    val activity: Activity,
    val debugMode: Boolean = false
  ) : StartRequest()

  /**
   * Only the context, uwxReference and clientCfg must be supplied. The other fields stay null or
   * English unless they are passed.
   */
  data class Drabelio(
    val context: Context,
    val locale: IDVLocale = IDVLocale.EN,
    val uwxReference: String,
    val clientCfg: String,
    val sdkCode: String? = null,
    val payloadVerifier: String? = null,
    val onScanStart: Callback2? = null,
    val onScanCompleted: Callback2? = null
  ) : StartRequest()
}
