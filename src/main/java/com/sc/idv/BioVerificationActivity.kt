/*
 * Runs one step of a biometric verification flow that the intent extras choose: a pre-check, an
 * initiate step or a start step, each started through the injected view model. onCreate copies the
 * launcher's three callbacks into the view model before any step starts. finish clears those
 * callbacks on the launcher and resets the view model, so a new launch doesn't see stale
 * callbacks. Results for request code 22 carry a session key that leads to a FingerprintResponse,
 * whose images go to the view model with the value from LocationProvider. A denied permission
 * opens a dialog that asks again.
 */
package com.sc.idv

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.sc.idv.constants.SDKCategory
import com.sc.idv.di.ModuleRegistry
import com.sc.idv.domain.entities.FingerprintItem
import com.zenvonix.faceoff.fingerprint.FingerprintResponse
import com.zenvonix.faceoff.fingerprint.ResultIPC
import databinding.ActivityBindings
import app.bio.BioVerificationLauncher
import app.bio.LocationProvider
import strings.StringTable

/**
 * Both dependencies default to ModuleRegistry lookups keyed by the class paired with null, so the
 * no-argument construction still works; a missing or wrongly typed entry throws
 * IllegalArgumentException while the activity is being created.
 */
class BioVerificationActivity(
    private val viewModel: BioVerificationViewModel =
        ModuleRegistry.registry[BioVerificationViewModel::class to null] as? BioVerificationViewModel
            ?: throw IllegalArgumentException(
                StringTable.get(39011) + BioVerificationViewModel::class + StringTable.get(39010) + null
            ),
    private val idVerificationUtils: BioVerificationLauncher =
        ModuleRegistry.registry[BioVerificationLauncher::class to null] as? BioVerificationLauncher
            ?: throw IllegalArgumentException(
                StringTable.get(39011) + BioVerificationLauncher::class + StringTable.get(39010) + null
            )
) : AppCompatActivity() {

    private lateinit var binding: ActivityBindings
    /**
     * Assigned in onCreate; onActivityResult uses it to get a value before the fingerprint data
     * goes to the view model.
     */
    private lateinit var fingerprintLauncher: LocationProvider

    /**
     * Asks only when the permission named by StringTable entry 39014 isn't granted yet; request
     * code 11 is the one onRequestPermissionsResult checks for.
     */
    private fun requestPermission() {
        val permission = StringTable.get(39014)
        if (ContextCompat.checkSelfPermission(
                this,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, arrayOf(permission), 11)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 11) {
            // An empty grantResults, as when the request is interrupted, shows no dialog; only a
            // denial of the first permission does.
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Permission denied
                showPermissionDialog()
            }
        }
    }

    private fun showPermissionDialog() {
        val permissionDialog = Dialog(this).apply {
            setContentView(R.layout.location_permission_dialog)

            // Requests again before dismissing; if the permission was granted in the meantime,
            // requestPermission does nothing.
            findViewById<Button>(R.id.acceptDialogButton).setOnClickListener {
                requestPermission()
                dismiss()
            }

            // The !! calls assume the layout has title and description views; without them this
            // throws NullPointerException.
            findViewById<TextView?>(R.id.title)!!.text =
                getString(R.string.we_need_to_see_you_clearly_for_selfie)
            findViewById<TextView?>(R.id.description)!!.text =
                getString(R.string.we_need_a_clear_view_of_your_face_for_this_verification)

            // A touch outside doesn't close the dialog, so the accept button, which asks again, is
            // the way on.
            setCanceledOnTouchOutside(false)

        }

        permissionDialog.show()
    }

    companion object {
        // The key constants below are filled in when the class is loaded
        init {
            StringTable.initFields(BioVerificationActivity::class.java, 235)
        }

        lateinit var IS_PRE_CHECK: String
        lateinit var PRODUCT_IDENTIFIER: String
        lateinit var TRANSACTION_REFERENCE: String
        lateinit var SYSTEM_IDENTIFIER: String
        lateinit var EKYC_PURPOSE: String
        lateinit var VERIFICATION_TYPE: String
        lateinit var VERIFICATION_DOC_TYPE: String
        lateinit var VERIFICATION_SOURCE: String
        lateinit var CLIENT_CONFIG: String
        lateinit var SEGMENT_CODE: String
        lateinit var TRANSACTION_ID: String
        lateinit var ACK_REFERENCE: String
        lateinit var IS_INITIATE: String
        lateinit var SDK: String
        lateinit var FINGERS: String
    }

    /**
     * Clears the launcher's callbacks after super.finish, so a later launch that copies them in
     * onCreate doesn't pick up this session's; the view model is reset last.
     */
    override fun finish() {
        super.finish()
        idVerificationUtils.resultCallback = null
        idVerificationUtils.preCheckCallback = null
        idVerificationUtils.bioStartCallback = null
        viewModel.reset()
    }

    @SuppressLint("MissingPermission")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Only request code 22 with a data intent is handled; every other path here, a thrown
            // exception included, calls onSuccess() on the view model's result callback and
            // finishes.
            if (requestCode == 22 && data != null) {
                val sessionKey = data.getIntExtra(StringTable.get(35583), -1)
                // A key of 0 or the default -1 skips the lookup and ends the activity.
                if (sessionKey > 0) {
                    val responseObj =
                        ResultIPC.getInstance().getFingerprintResponse(sessionKey)
                    // Only the WSQ and PNG export success codes go on; any other result code ends
                    // the activity the same way as a missing key.
                    if (resultCode == FingerprintResponse.Response.SUCCESS_WSQ_EXPORT.responseCode ||
                        resultCode == FingerprintResponse.Response.SUCCESS_PNG_EXPORT.responseCode
                    ) {
                        // Each PNG entry becomes a FingerprintItem of its Base64 image and its
                        // finger position code as text, so position code 2 gives "2".
                        val fingersData = responseObj.pngList.map {
                            FingerprintItem(
                                it.binaryBase64ObjectPNG,
                                it.fingerPositionCode.toString()
                            )
                        }
                        // The check starts only inside the requestLocation callback, whose value
                        // goes to startCheckResult with the fingers and this activity.
                        fingerprintLauncher.requestLocation(this) {
                            viewModel.startCheckResult(
                                it,
                                fingersData,
                                this
                            )
                        }
                    } else {
                        viewModel.resultCallback?.onSuccess()
                        finish()
                    }
                } else {
                    viewModel.resultCallback?.onSuccess()
                    finish()
                }
            } else {
                viewModel.resultCallback?.onSuccess()
                finish()
            }
        } catch (ex: Exception) {
            viewModel.resultCallback?.onSuccess()
            finish()
        }
    }


    /**
     * Back presses do nothing, so the activity ends only through finish.
     */
    @Override
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBindings.inflate(layoutInflater)
        setContentView(binding.root)
        // These copies must come before any start call below, because the steps report through the
        // view model's callbacks.
        viewModel.prepareCallback = idVerificationUtils.preCheckCallback
        viewModel.resultCallback = idVerificationUtils.resultCallback
        viewModel.initiateCallback = idVerificationUtils.bioStartCallback
        fingerprintLauncher = LocationProvider()

        // The observer is tied to this activity's lifecycle; false makes the animation INVISIBLE,
        // which keeps its space in the layout.
        viewModel.loadingState.observe(this) {
            findViewById<LottieAnimationView>(R.id.loadingAnimation).visibility =
                if (it) View.VISIBLE else View.INVISIBLE
        }

        // A missing extra counts as a pre-check, since the default is true; the other extras are
        // read only when it is false.
        val isPreCheck = intent.getBooleanExtra(StringTable.get(39021), true)

        if (isPreCheck) {
            viewModel.startPrepare(this)
        } else {
            // A missing extra means false, so the non-initiate branch runs. The SDK category
            // string picks the flow: FaceOff passes false and Drabelio passes true to
            // startInitiate, and any other value, null included, throws from onCreate.
            val isInitiate = intent.getBooleanExtra(StringTable.get(39022), false)
            if (isInitiate) {
                when (intent.getStringExtra(StringTable.get(39024))) {
                    SDKCategory.FaceOff.value -> viewModel.startInitiate(this, false)
                    SDKCategory.Drabelio.value -> viewModel.startInitiate(this, true)
                    else -> throw Exception(StringTable.get(39023))
                }
            } else {
                // The same category choice holds for the non-initiate step: FaceOff runs startBio
                // and Drabelio runs startEkyc.
                when (intent.getStringExtra(StringTable.get(39024))) {
                    SDKCategory.FaceOff.value -> viewModel.startBio(this)
                    SDKCategory.Drabelio.value -> viewModel.startEkyc(this)
                    else -> throw Exception(StringTable.get(39023))
                }
            }
        }
    }
}
