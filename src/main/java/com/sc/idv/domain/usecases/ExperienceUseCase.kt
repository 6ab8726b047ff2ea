/*
 * Builds the request entities for three verification steps (initiate, pre-check and result) and
 * passes each one to ExperienceRepository with a list of header pairs. The class holds no state of
 * its own, and each method returns whatever its repository call returns. initiate and result take
 * two header values, type and source, from a PreCheckVerificationAllow and add one fixed pair, so
 * a caller must have that object before calling them. preCheck sends only one fixed header pair,
 * and result also adds the device model.
 */
package com.sc.idv.domain.usecases

import com.sc.idv.constants.EkycPurpose
import com.sc.idv.domain.csl.entities.PreCheckVerificationAllow
import com.sc.idv.domain.csl.repository.ExperienceRepository
import com.sc.idv.domain.entities.FingerprintsResponse
import com.sc.idv.domain.graphql.entity.csl.FingerprintList
import com.sc.idv.domain.graphql.entity.csl.InitiateEntity
import com.sc.idv.domain.graphql.entity.csl.InitiateSourceData
import com.sc.idv.domain.graphql.entity.csl.PreCheckEntity
import com.sc.idv.domain.graphql.entity.csl.PreCheckProcessData
import com.sc.idv.domain.graphql.entity.csl.ResultAdditionalData
import com.sc.idv.domain.graphql.entity.csl.ResultEntity
import com.sc.idv.domain.graphql.entity.csl.ResultProcessData
import com.sc.idv.domain.graphql.entity.csl.ResultSourceData
import app.bio.DeviceInfo
import ns.o

internal class ExperienceUseCase(
    private val experienceRepository: ExperienceRepository,
    private val deviceInfoUtils: DeviceInfo
) {

    /**
     * documentType and metaData default to null and go into the source data unchanged. The headers
     * are sent in a fixed order: the type pair, then the source pair, then the constant pair.
     */
    suspend fun initiate(
        documentType: String? = null,
        metaData: String? = null,
        verificationAllow: PreCheckVerificationAllow
    ) = experienceRepository.initiate(
        InitiateEntity(
            sourceData = InitiateSourceData(
                documentType = documentType,
                metaData = metaData,
            )
        ),
        headers = listOf(
            o.a(18650) to verificationAllow.type,
            o.a(18651) to verificationAllow.source,
            o.a(18652) to o.a(18653)
        )
    )

    /**
     * The single ekycPurpose is wrapped into a one-element list of its value, so the request
     * always carries exactly one purpose.
     */
    suspend fun preCheck(
        segmentCode: String,
        productIdentifier: String,
        systemIdentifier: String,
        ekycPurpose: EkycPurpose
    ) = experienceRepository.preCheck(
        PreCheckEntity(
            processData = PreCheckProcessData(
                segmentCode = segmentCode,
                productIdentifier = productIdentifier,
                systemIdentifier = systemIdentifier,
                ekycPurpose = listOf(ekycPurpose.value)
            )
        ),
        headers = listOf(
            o.a(18654) to o.a(18655)
        )
    )

    /**
     * Only transactionReference and ackReference are required. Every other field stays null unless
     * the caller supplies it, and the device model is read from DeviceInfo at the moment of the
     * call.
     */
    suspend fun result(
        verificationAllow: PreCheckVerificationAllow,
        transactionReference: String,
        ackReference: String,
        transactionId: String? = null,
        documentType: String? = null,
        fingerprintResponse: FingerprintsResponse? = null,
        deviceLongitude: String? = null,
        deviceLatitude: String? = null,
        deviceLocationAreaName: String? = null
    ) = experienceRepository.result(
        ResultEntity(
            processData = ResultProcessData(
                transactionReference = transactionReference,
                ackReference = ackReference,
                transactionId = transactionId,
            ),
            sourceData = ResultSourceData(
                documentType = documentType,
                fingerprintList = fingerprintResponse?.fingerprints?.map {
                    // Each fingerprint becomes a FingerprintList built from its position code and
                    // its base64 PNG, in the same order. If fingerprintResponse or its
                    // fingerprints is null, fingerprintList is null rather than an empty list.
                    FingerprintList(
                        it.fingerPositionCode,
                        it.binaryBase64ObjectPNG
                    )
                }
            ),
            additionalData = ResultAdditionalData(
                deviceLongitude = deviceLongitude,
                deviceLatitude = deviceLatitude,
                deviceModel = deviceInfoUtils.getModel(),
                deviceLocationAreaName = deviceLocationAreaName,
            )
        ),
        headers = listOf(
            o.a(18656) to verificationAllow.type,
            o.a(18657) to verificationAllow.source,
            o.a(18658) to o.a(18659)
        )
    )
}
