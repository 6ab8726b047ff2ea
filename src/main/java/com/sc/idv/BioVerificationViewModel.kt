/*
 * Runs three network-backed identity-check steps (pre-check, initiate and result) for a calling
 * Activity and reports each outcome as a JSON string through a ResultCallback. Each entry point
 * reads its inputs from the Activity's intent extras and hands them to a private call*API method.
 * That method shows loading, calls ExperienceUseCase in viewModelScope, converts the first
 * returned element into a typed response and invokes a success or failure lambda. Those lambdas
 * forward the result to the matching callback field and then finish the Activity. The biometric
 * and eKYC launches are delegated, and a successful eKYC run continues into the result step.
 */
package com.sc.idv

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.sc.idv.constants.EkycPurpose
import com.sc.idv.domain.csl.entities.FailureInfo
import com.sc.idv.domain.csl.entities.IDVCSLResponse
import com.sc.idv.domain.csl.entities.PreCheckResponse
import com.sc.idv.domain.csl.entities.PreCheckVerificationAllow
import com.sc.idv.domain.entities.FingerprintItem
import com.sc.idv.domain.entities.FingerprintsResponse
import com.sc.idv.domain.entities.IDVFailedParams
import com.sc.idv.domain.entities.IDVResult
import com.sc.idv.domain.entities.IDVSuccessParams
import com.sc.idv.domain.usecases.ExperienceUseCase
import com.sc.idv.network.model.CSLException
import com.sc.idv.network.model.NetworkException
import com.zenvonix.faceoff.fingerprint.UrlNotFoundException
import app.api.model.Result2
import app.bio.BioFingerprintLauncher
import app.bio.LocationResult
import app.bio.MetaInfoProvider
import app.bio.ResultCallback
import kotlinx.coroutines.launch
import ns.o
import org.json.JSONException

class BioVerificationViewModel internal constructor(
    private val experienceUseCase: ExperienceUseCase,
    private val bioLauncher: BioFingerprintLauncher,
    private val ekycHandler: MetaInfoProvider
) : ViewModel() {

    /**
     * Set true just before a use-case call is launched, and set false in every branch of the
     * returned Result2, including the fallback branch.
     */
    private val _loadingState = MutableLiveData(false)
    val loadingState: LiveData<Boolean>
        get() = _loadingState
    /**
     * Each flow reports only through its own callback: prepare, initiate, or result (used by both
     * startEkyc and startCheckResult). If the callback is null, the outcome is dropped, but the
     * Activity is still finished.
     */
    var prepareCallback: ResultCallback? = null
    var initiateCallback: ResultCallback? = null
    var resultCallback: ResultCallback? = null

    /**
     * Replaced on each successful pre-check or result call, and reset to an empty instance by
     * reset().
     */
    private var preCheckResponse = PreCheckResponse()
    private var resultResponse = IDVCSLResponse.ResultResponse()

    fun startPrepare(activity: Activity) {
        // Any missing extra falls back to a fixed default, so the pre-check always receives
        // non-null strings.
        val prepareCustomer = activity.intent.getStringExtra(o.a(34001)) ?: o.a(34002)
        val prepareCustomerType = activity.intent.getStringExtra(o.a(34003)) ?: o.a(34002)
        val prepareMode = activity.intent.getStringExtra(o.a(34004)) ?: o.a(34002)

        callPreCheckAPI(
            prepareCustomer,
            prepareCustomerType,
            prepareMode,
            EkycPurpose.values().firstOrNull {
                // Selects the first EkycPurpose whose value equals the extra, or the fallback when
                // the extra is absent. If nothing matches, Registration is used.
                it.value == (activity.intent.getStringExtra(o.a(34005)) ?: o.a(34002))
            } ?: EkycPurpose.Registration,
            {
                // The callback is invoked before finish(), so the caller receives the result while
                // the Activity still exists.
                prepareCallback?.onSuccess(it)
                activity.finish()
            },
            {
                prepareCallback?.onFailure(it)
                activity.finish()
            }
        )
    }

    @Throws(UrlNotFoundException::class)
    fun startBio(activity: Activity) {
        // Only delegates to the launcher. Per the annotation, it may throw UrlNotFoundException to
        // the caller.
        bioLauncher.launchFingerprintScanner(activity)
    }

    fun startInitiate(activity: Activity, remote: Boolean) {
        val transactionRef = activity.intent.getStringExtra(o.a(33996)) ?: o.a(33997)
        val ackRef = activity.intent.getStringExtra(o.a(33998)) ?: o.a(33997)
        // Device meta info and the contact extra are sent only when remote is true. Otherwise both
        // reach callInitiateAPI as null.
        val job = if (remote) ekycHandler.getDeviceMetaInfo(activity) else null
        val contact = if (remote) activity.intent.getStringExtra(o.a(33999)) else null

        callInitiateAPI(
            PreCheckVerificationAllow(
                ackRef,
                transactionRef
            ),
            job,
            contact,
            {
                // If the response carries failure info, the result is built from that alone, and
                // references come from its service info. Only when failureInfo is null are
                // processData and sourceData used.
                val response = it.failureInfo?.let { failedInfo ->
                    buildSuccessResult(info = failedInfo)
                } ?: buildSuccessResult(
                    transactionId = it.processData?.transactionID,
                    transactionReference = it.processData?.transactionReference,
                    ackReference = it.processData?.ackReference,
                    clientConfig = it.sourceData?.clientConfig,
                    verificationResult = it.processData?.verificationResult ?: o.a(618)
                )

                // The IDVResult is serialised with Gson, so the callback receives a JSON object
                // string rather than the response type.
                initiateCallback?.onSuccess(Gson().toJsonTree(response).toString())
                activity.finish()
            },
            {
                initiateCallback?.onFailure(it)
                activity.finish()
            }
        )
    }

    fun reset() {
        hideLoading()

        // Only prepareCallback is cleared here. initiateCallback and resultCallback keep whatever
        // they held.
        prepareCallback = null
        preCheckResponse = PreCheckResponse()
        resultResponse = IDVCSLResponse.ResultResponse()
    }

    @Throws(JSONException::class)
    fun startEkyc(activity: Activity) {
        // This extra, or its default, is passed to startVerification as the job argument.
        val job = activity.intent.getStringExtra(o.a(34007)) ?: o.a(34008)

        ekycHandler.startVerification(activity, job, object : ResultCallback {
            override fun onSuccess(details: String) {
                // The success details are ignored. The result step runs with no location and an
                // empty fingerprint list, so no fingerprint payload is sent.
                startCheckResult(activity = activity)
            }

            override fun onFailure(error: String) {
                resultCallback?.onFailure(error)
                activity.finish()
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing here hides the loading state and drops prepareCallback and the stored responses
        // when the ViewModel is destroyed.
        reset()
    }

    private fun callInitiateAPI(
        verificationAllow: PreCheckVerificationAllow,
        metaInfo: String?,
        documentType: String?,
        successCallback: (IDVCSLResponse.InitiateResponse) -> Unit,
        failedCallback: (String) -> Unit
    ) {
        // Called before launch so the loading state turns true synchronously, before any
        // suspension.
        showLoading()
        viewModelScope.launch {
            // Success and failure each hide loading before invoking their lambda. Any other
            // Result2 subtype only hides loading, so no callback fires and the Activity stays
            // open.
            when (val result = experienceUseCase.initiate(documentType, metaInfo, verificationAllow)) {
                is Result2.Success -> {
                    hideLoading()
                    // The value is expected to be a non-empty list: first() throws on an empty
                    // one. Its first element is written to a JSON tree and read back as
                    // InitiateResponse, which turns whatever object was returned into the typed
                    // class.
                    val jsonObject = Gson().toJsonTree((result.value as List<*>).first()).toString()
                    val parameterizedResponse =
                        Gson().fromJson(jsonObject, IDVCSLResponse.InitiateResponse::class.java)
                    successCallback.invoke(parameterizedResponse)
                }
                is Result2.Failure -> {
                    hideLoading()
                    val json = Gson().toJsonTree(toFailedResult(result.exception)).toString()
                    failedCallback.invoke(json)
                }
                else -> hideLoading()
            }

        }
    }

    private fun callPreCheckAPI(
        segmentCode: String,
        productIdentifier: String,
        systemIdentifier: String,
        ekycPurpose: EkycPurpose,
        successCallback: (String) -> Unit,
        failedCallback: (String) -> Unit
    ) {
        showLoading()
        viewModelScope.launch {
            when (val result =
                experienceUseCase.preCheck(segmentCode, productIdentifier, systemIdentifier, ekycPurpose)) {
                is Result2.Success -> {
                    hideLoading()
                    val jsonObject = Gson().toJsonTree((result.value as List<*>).first()).toString()
                    // The typed response is both stored and then serialised again for the success
                    // lambda, so the callback receives Gson's JSON of PreCheckResponse.
                    preCheckResponse = Gson().fromJson(jsonObject, PreCheckResponse::class.java)

                    successCallback.invoke(Gson().toJsonTree(preCheckResponse).toString())
                }
                is Result2.Failure -> {
                    hideLoading()
                    val json = Gson().toJsonTree(toFailedResult(result.exception)).toString()
                    failedCallback.invoke(json)
                }
                else -> hideLoading()
            }
        }
    }

    private fun callResultAPI(
        activity: Activity,
        location: LocationResult?,
        fingerprints: List<FingerprintItem>,
        successCallback: (IDVCSLResponse.ResultResponse) -> Unit,
        failedCallback: (String) -> Unit
    ) {
        showLoading()
        viewModelScope.launch {
            // The intent is read inside the coroutine, after showLoading. Every missing extra
            // falls back to the same default.
            val trxReference = activity.intent.getStringExtra(o.a(17562)) ?: o.a(17563)
            val ackReference = activity.intent.getStringExtra(o.a(17564)) ?: o.a(17563)
            val entId = activity.intent.getStringExtra(o.a(17565)) ?: o.a(17563)
            val mode = activity.intent.getStringExtra(o.a(17566)) ?: o.a(17563)
            val customer = activity.intent.getStringExtra(o.a(17567)) ?: o.a(17563)
            val customerType = activity.intent.getStringExtra(o.a(17568)) ?: o.a(17563)

            // The result call is built from entId and ackReference. This differs from
            // startInitiate, which passes ackRef and transactionRef.
            val allow = PreCheckVerificationAllow(
                entId,
                ackReference,
            )

            // An empty fingerprint list is sent as null instead of an empty FingerprintsResponse.
            // A null location sends null for longitude, latitude and extra.
            when (val result = experienceUseCase.result(
                allow,
                customer,
                customerType,
                mode,
                trxReference,
                if (fingerprints.isEmpty()) null else FingerprintsResponse(
                    fingerprints
                ),
                location?.longitude,
                location?.latitude,
                location?.extra
            )) {
                is Result2.Success -> {
                    hideLoading()
                    val jsonObject = Gson().toJsonTree((result.value as List<*>).first()).toString()
                    resultResponse =
                        Gson().fromJson(jsonObject, IDVCSLResponse.ResultResponse::class.java)

                    successCallback.invoke(resultResponse)
                }
                is Result2.Failure -> {
                    hideLoading()
                    val json = Gson().toJsonTree(toFailedResult(result.exception)).toString()
                    failedCallback.invoke(json)
                }
                else -> hideLoading()
            }
        }
    }

    private fun showLoading() {
        // Setting LiveData.value requires the main thread. It is reached here from the caller's
        // thread and from viewModelScope coroutines, which run on the main dispatcher.
        _loadingState.value = true
    }

    /**
     * Public so that callers can clear the indicator outside an API call. reset() also uses it.
     */
    fun hideLoading() {
        _loadingState.value = false
    }

    /**
     * Because activity comes last after two defaulted parameters, callers such as startEkyc must
     * pass it by name.
     */
    fun startCheckResult(
        locationResult: LocationResult? = null,
        fingerprintItems: List<FingerprintItem> = listOf(),
        activity: Activity
    ) {
        callResultAPI(activity, locationResult, fingerprintItems, {
            // Both processData and failureInfo are passed, so processData values win and the
            // failure info only fills missing references. The failure fields are copied whenever
            // failureInfo exists. For example, a null transactionID with a vendorTransactionId of
            // "V1" in service info yields transactionId "V1".
            val response = buildSuccessResult(
                transactionId = it.processData?.transactionID,
                transactionReference = it.processData?.transactionReference,
                ackReference = it.processData?.ackReference,
                verificationResult = it.processData?.verificationResult,
                info = it.failureInfo
            )
            resultCallback?.onSuccess((Gson().toJsonTree(response)).toString())
            activity.finish()
        }, {
            resultCallback?.onFailure(it)
            activity.finish()
        })
    }

    // Missing references fall back to the ones carried in the failure info's service info.
    fun buildSuccessResult(
        transactionId: String? = null,
        transactionReference: String? = null,
        ackReference: String? = null,
        clientConfig: String? = null,
        verificationResult: String? = null,
        info: FailureInfo? = null,
    ): IDVResult = IDVResult.Success(
        o.a(34011),
        clientCfg = clientConfig ?: o.a(34009),
        param = IDVSuccessParams(
            ackReference = ackReference
                ?: info?.idvInfo?.idvRequest?.serviceInfo?.ackReference
                ?: o.a(34009),
            verificationResult = verificationResult ?: o.a(34010),
            transactionReference = transactionReference
                ?: info?.idvInfo?.idvRequest?.serviceInfo?.transactionReference
                ?: o.a(34009),
            transactionId = transactionId
                ?: info?.idvInfo?.idvRequest?.serviceInfo?.vendorTransactionId
                ?: o.a(34009),
            failureSource = info?.failureSource,
            failureDetail = info?.failureDetail,
            failureCode = info?.failureCode,
            failureLevel = info?.failureLevel,
        )
    )

    /**
     * Maps an exception to one of three Failed results, all with the same status. A CSLException
     * carries its detail title, code and message, each defaulted when null. A NetworkException
     * carries only a fixed code. Any other exception carries just its message, which may be null.
     */
    fun toFailedResult(e: Exception): IDVResult {
        return if (e is CSLException) {
            IDVResult.Failed(
                status = o.a(34013), param = IDVFailedParams(
                    title = e.detail?.title ?: o.a(34014),
                    code = e.code ?: o.a(34014),
                    message = e.message ?: o.a(34014)
                )
            )
        } else if (e is NetworkException) IDVResult.Failed(
            status = o.a(34013), param = IDVFailedParams(
                code = o.a(34015),
            )
        ) else IDVResult.Failed(status = o.a(34013), param = IDVFailedParams(message = e.message))
    }
}
