/*
 * Turns each LivenessDataSource call into one Apollo GraphQL operation run through the shared
 * BaseGraphQLApiLite. A new mapper built for each call converts the response into a Result2. Four
 * calls are mutations and enquiry is a query. No state is kept between calls, so they can be made
 * in whatever order the caller's flow needs. Several arguments are sent under differently named
 * operation fields, so read the operation constructors, not the parameter names, to see what the
 * server receives.
 */
package com.sc.idv.data.graphql.data_sources

import app.api.model.Result2
import com.apollographql.apollo.api.Input
import com.sc.idv.network.client.graphql.BaseGraphQLApiLite
import com.welnozo.idv.DemographicsMutation
import com.welnozo.idv.EnquiryQuery
import com.welnozo.idv.InitializeMutation
import com.welnozo.idv.UpdateIdvMutation
import com.welnozo.idv.VerifyIdvMutation
import mapper.DemographicsResponseMapper
import mapper.EnquiryResponseMapper
import mapper.InitializeResponseMapper
import mapper.LivenessResultResponseMapper
import mapper.NotifyRTIMResponseMapper

public class IDVDataSourceImpl(
    val api: BaseGraphQLApiLite,
) : LivenessDataSource {

    /**
     * Sends only the ID number and first name, and reads the reply with
     * DemographicsResponseMapper.
     */
    override suspend fun getStatus(idNumber: String, firstName: String): Result2 =
        api.mutate(
            operation = DemographicsMutation(idNumber, firstName),
            transform = { DemographicsResponseMapper().map(it) },
        )

    /**
     * sessionId is sent as the mutation's mobileNumber and fptRefId as its otpCode; only
     * sessionStartedAt may be null.
     */
    override suspend fun startSession(
        sessionStartedAt: String?,
        idNumber: String,
        firstName: String,
        lastName: String,
        sessionId: String,
        fptRefId: String
    ): Result2 =
        api.mutate(
            operation = UpdateIdvMutation(
                input = Input.optional(sessionStartedAt),
                idNumber = idNumber,
                firstName = firstName,
                lastName = lastName,
                mobileNumber = sessionId,
                otpCode = fptRefId),
            transform = { NotifyRTIMResponseMapper().map(it) },
        )

    /**
     * This is the one read: fptRefId becomes the query key, and the three nullable values fill
     * platform, coreId and index.
     */
    override suspend fun enquiry(
        fptRefId: String,
        sessionId: String?,
        mobileNumber: String?,
        description: String?
    ): Result2 =
        api.query(
            operation = EnquiryQuery(
                key = fptRefId,
                platform = Input.optional(sessionId),
                coreId = Input.optional(mobileNumber),
                index = Input.optional(description)
            ),
            transform = { EnquiryResponseMapper().map(it) },
        )

    /**
     * The five strings map by position onto countryCode, custId, coreId, idvProcessType and
     * idvDeviceId, so idNumber, for example, is sent as countryCode.
     */
    override suspend fun initialize(
        idNumber: String,
        firstName: String,
        lastName: String,
        trackingId: String,
        selfLabel: String
    ): Result2 =
        api.mutate(
            operation = InitializeMutation(
                countryCode = idNumber,
                custId = firstName,
                coreId = lastName,
                idvProcessType = trackingId,
                idvDeviceId = selfLabel),
            transform = { InitializeResponseMapper().map(it) },
        )


    /**
     * trackingId is sent as the mutation's mobileNumber.
     */
    override suspend fun sendLivenessResult(
        idNumber: String,
        firstName: String,
        lastName: String,
        trackingId: String
    ): Result2 =
        api.mutate(
            operation = VerifyIdvMutation(
                idNumber = idNumber,
                firstName = firstName,
                lastName = lastName,
                mobileNumber = trackingId
            ),
            transform = { LivenessResultResponseMapper().map(it) },
        )

}
