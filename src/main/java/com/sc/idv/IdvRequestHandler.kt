/*
 * Routes verification requests to BioVerificationLauncher by subtype: BioStart for start,
 * BioPreCheck for init, and FaceOff or DrabelioCSL for checkResult. Any other subtype gets an
 * Exception state with its own StringTable message. For an accepted request the method returns a
 * fixed UnKnownException state once the launcher call returns, and the outcome reaches the caller
 * through the request's own successCallback or failedCallback. Each private callback class wraps
 * one request, forwards to it and puts the handler's fallbackMessage in place of an empty failure
 * message.
 */
package com.sc.idv

import app.bio.BioVerificationLauncher
import app.bio.ResultCallback
import com.sc.idv.domain.CheckResultRequest
import com.sc.idv.domain.CheckResultState
import com.sc.idv.domain.IDVExceptionEntity
import com.sc.idv.domain.InitRequest
import com.sc.idv.domain.InitializeState
import com.sc.idv.domain.StartRequest
import com.sc.idv.domain.StartState
import com.sc.idv.initializer.IdvInitializerBase
import strings.StringTable

internal class IdvRequestHandler(
    private val idVerificationUtils: BioVerificationLauncher
) : IdvInitializerBase() {

    /**
     * Read once per handler; each callback class reaches it through the handler it holds.
     */
    private val fallbackMessage =
        StringTable.get(16227)

    /**
     * The returned state is the same whatever the launcher reports; the caller learns the result
     * through StartCallback.
     */
    override suspend fun start(request: StartRequest): Any {
        if (request is StartRequest.BioStart) {
            idVerificationUtils.startBioVerification(
                request,
                StartCallback(request, this@IdvRequestHandler)
            )
            return StartState.BioStart.UnKnownException
        } else {
            return StartState.Exception(
                IDVExceptionEntity(detail = StringTable.get(16228))
            )
        }
    }

    /**
     * Only BioPreCheck starts a launcher flow, and PreCheckCallback carries its result back to the
     * request.
     */
    override suspend fun init(request: InitRequest): Any {
        if (request is InitRequest.BioPreCheck) {
            idVerificationUtils.startPreCheck(
                request,
                PreCheckCallback(request, this@IdvRequestHandler)
            )
            return InitializeState.BioPreCheck.UnKnownException
        } else {
            return InitializeState.Exception(IDVExceptionEntity(detail = StringTable.get(16229)))
        }
    }

    /**
     * FaceOff and DrabelioCSL each start their own launcher flow with a matching callback class,
     * and both return the same UnKnownException state.
     */
    override suspend fun checkResult(request: CheckResultRequest): Any {
        if (request is CheckResultRequest.FaceOff) {
            idVerificationUtils.startFaceOff(request, FaceOffCallback(request, this))
            return CheckResultState.BioVerification.UnKnownException
        } else if (request is CheckResultRequest.DrabelioCSL) {
            idVerificationUtils.startDrabelio(request, DrabelioCallback(request, this))
            return CheckResultState.BioVerification.UnKnownException
        } else {
            return CheckResultState.Exception(IDVExceptionEntity(detail = StringTable.get(16230)))
        }
    }

    /**
     * The cast to BioStart holds because start builds this class only for a BioStart request; any
     * other subtype would throw ClassCastException.
     */
    private class StartCallback(
        private val request: StartRequest,
        private val handler: IdvRequestHandler
    ) : ResultCallback {
        override fun onSuccess(result: String) {
            (request as StartRequest.BioStart)
                .successCallback(result)
        }

        /**
         * An empty message is replaced by fallbackMessage, while a non-empty one passes through
         * unchanged.
         */
        override fun onFailure(message: String) {
            (request as StartRequest.BioStart)
                .failedCallback(message.takeIf { it.isNotEmpty() } ?: handler.fallbackMessage)
        }
    }

    /**
     * Forwards the same way as StartCallback for BioPreCheck; init is the only place that builds
     * it.
     */
    private class PreCheckCallback(
        private val request: InitRequest,
        private val handler: IdvRequestHandler
    ) : ResultCallback {
        override fun onSuccess(result: String) {
            (request as InitRequest.BioPreCheck).successCallback(result)
        }

        override fun onFailure(message: String) {
            (request as InitRequest.BioPreCheck)
                .failedCallback(message.takeIf { it.isNotEmpty() } ?: handler.fallbackMessage)
        }
    }

    /**
     * Built only in checkResult with a FaceOff request, which keeps the cast valid.
     */
    private class FaceOffCallback(
        private val request: CheckResultRequest,
        private val handler: IdvRequestHandler
    ) : ResultCallback {
        override fun onSuccess(result: String) {
            (request as CheckResultRequest.FaceOff).successCallback(result)
        }

        override fun onFailure(message: String) {
            (request as CheckResultRequest.FaceOff)
                .failedCallback(message.takeIf { it.isNotEmpty() } ?: handler.fallbackMessage)
        }
    }

    /**
     * Built only in checkResult with a DrabelioCSL request; its failure path uses the same
     * fallback rule as the other callbacks.
     */
    private class DrabelioCallback(
        private val request: CheckResultRequest,
        private val handler: IdvRequestHandler
    ) : ResultCallback {
        override fun onSuccess(result: String) {
            (request as CheckResultRequest.DrabelioCSL).successCallback(result)
        }

        override fun onFailure(message: String) {
            (request as CheckResultRequest.DrabelioCSL)
                .failedCallback(message.takeIf { it.isNotEmpty() } ?: handler.fallbackMessage)
        }
    }
}
