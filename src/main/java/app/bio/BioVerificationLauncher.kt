/*
 * Opens BioVerificationActivity in one of four flows: a FaceOff result check, a Drabelio result
 * check, a bio start or a pre-check. Each start method stores the caller's callback before
 * launching. The first boolean extra is true only for the pre-check. The launcher never calls the
 * callbacks itself and only keeps them in public fields for other code to read.
 * FLAG_ACTIVITY_SINGLE_TOP makes an instance already at the top of the task receive the intent,
 * instead of a new instance being created.
 */
package app.bio

import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
import com.sc.idv.BioVerificationActivity
import com.sc.idv.constants.SDKCategory
import com.sc.idv.domain.CheckResultRequest
import com.sc.idv.domain.InitRequest
import com.sc.idv.domain.StartRequest
import strings.StringTable

class BioVerificationLauncher {
    /**
     * Each field holds the callback from the latest call to its start method, so an earlier
     * callback for the same flow is overwritten, not queued.
     */
    var preCheckCallback: ResultCallback? = null
    var bioStartCallback: ResultCallback? = null
    var resultCallback: ResultCallback? = null

    /**
     * Passes the finger selection as its string value, which BioFingerprintLauncher reads back
     * under the same key.
     */
    fun startFaceOff(checkResultRequest: CheckResultRequest.FaceOff, callback: ResultCallback) {
        // FaceOff and Drabelio share resultCallback, so starting one replaces the callback stored for
        // the other.
        resultCallback = callback
        with(checkResultRequest) {
            val intent = Intent(activity, BioVerificationActivity::class.java)
                .putExtra(StringTable.get(39021), false)
                .putExtra(StringTable.get(38235), fingers.value)
                .putExtra(StringTable.get(17564), verificationType)
                .putExtra(StringTable.get(17565), verificationSource)
                .putExtra(StringTable.get(17566), transactionId)
                .putExtra(StringTable.get(17567), transactionReference)
                .putExtra(StringTable.get(17568), ackReference)
                .putExtra(StringTable.get(39024), SDKCategory.FaceOff.value)
                .addFlags(FLAG_ACTIVITY_SINGLE_TOP)

            activity.startActivity(intent)
        }
    }

    /**
     * Unlike FaceOff, this flow sends the document type and the client configuration but no finger
     * selection.
     */
    fun startDrabelio(checkResultRequest: CheckResultRequest.DrabelioCSL, callback: ResultCallback) {
        resultCallback = callback
        with(checkResultRequest) {
            val intent = Intent(activity, BioVerificationActivity::class.java)
                .putExtra(StringTable.get(39021), false)
                .putExtra(StringTable.get(17564), verificationType)
                .putExtra(StringTable.get(17565), verificationSource)
                .putExtra(StringTable.get(17566), transactionId)
                .putExtra(StringTable.get(17562), verificationDocType)
                .putExtra(StringTable.get(17567), transactionReference)
                .putExtra(StringTable.get(17568), ackReference)
                .putExtra(StringTable.get(39024), SDKCategory.Drabelio.value)
                .putExtra(StringTable.get(34007), clientCfg)
                .addFlags(FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)
        }
    }

    /**
     * Only this flow adds the second boolean extra, set to true, and it uses its own keys for
     * type, source and document type.
     */
    fun startBioVerification(start: StartRequest.BioStart, callback: ResultCallback) {
        bioStartCallback = callback
        with(start) {
            // The key StringTable.get(39024) is put twice. The later sdkType value replaces the
            // FaceOff category.
            val intent = Intent(start.activity, BioVerificationActivity::class.java)
                .putExtra(StringTable.get(39021), false)
                .putExtra(
                    StringTable.get(39022),
                    true
                )
                .putExtra(StringTable.get(39024), SDKCategory.FaceOff.value)
                .putExtra(StringTable.get(33996), verificationType)
                .putExtra(StringTable.get(33998), verificationSource)
                .putExtra(StringTable.get(33999), verificationDocType)
                .putExtra(StringTable.get(39024), sdkType.value)
                .addFlags(FLAG_ACTIVITY_SINGLE_TOP)

            activity.startActivity(intent)
        }
    }

    /**
     * Sends only the segment, product and system identifiers and the purpose, with no transaction
     * data.
     */
    fun startPreCheck(precheck: InitRequest.BioPreCheck, callback: ResultCallback) {
        preCheckCallback = callback
        with(precheck) {
            val intent = Intent(activity, BioVerificationActivity::class.java)
                .putExtra(StringTable.get(39021), true)
                .putExtra(StringTable.get(34001), segmentCode)
                .putExtra(StringTable.get(34003), productIdentifier)
                .putExtra(StringTable.get(34004), systemIdentifier)
                .putExtra(StringTable.get(34005), ekycPurpose.value)
                .addFlags(FLAG_ACTIVITY_SINGLE_TOP)

            activity.startActivity(intent)
        }
    }
}
