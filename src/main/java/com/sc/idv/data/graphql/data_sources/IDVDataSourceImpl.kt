package com.sc.idv.data.graphql.data_sources

import com.apollographql.apollo.api.Input
import com.sc.idv.domain.graphql.entity.DemographicsResponse
import com.sc.idv.domain.graphql.entity.EnquiryResponse
import com.sc.idv.domain.graphql.entity.InitializeResponse
import com.sc.idv.domain.graphql.entity.LivenessResultResponse
import com.sc.idv.domain.graphql.entity.NotifyRTIMResponse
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

/**
 * Every call is sent through api as a GraphQL operation, and the reply is converted by a new
 * mapper instance each time.
 */
public class IDVDataSourceImpl(
    val api: BaseGraphQLApiLite,
) : LivenessDataSource {

    /**
     * Sent through api.mutate with DemographicsMutation, not as a query, even though it only takes
     * an ID number and first name.
     */
    override suspend fun getStatus(idNumber: String, firstName: String): DemographicsResponse =
        api.mutate(
            operation = DemographicsMutation(idNumber, firstName),
            transform = { DemographicsResponseMapper().map(it) },
        )

    override suspend fun startSession(
        sessionStartedAt: String?,
        idNumber: String,
        firstName: String,
        lastName: String,
        sessionId: String,
        fptRefId: String
    ): NotifyRTIMResponse =
        api.mutate(
            operation = UpdateIdvMutation(
                idv_sessionStartedAt = Input.optional(sessionStartedAt),
                idv_idNumber = idNumber,
                idv_firstName = firstName,
                idv_lastName = lastName,
                idv_sessionId = sessionId,
                idv_fptRefId = fptRefId),
            transform = { NotifyRTIMResponseMapper().map(it) },
        )

    /**
     * This is the only call sent with api.query; fptRefId is required, and the three nullable
     * fields are wrapped with Input.optional.
     */
    override suspend fun enquiry(
        fptRefId: String,
        sessionId: String?,
        mobileNumber: String?,
        description: String?
    ): EnquiryResponse =
        api.query(
            operation = EnquiryQuery(
                fptRefId = fptRefId,
                sessionId = Input.optional(sessionId),
                mobileNumber = Input.optional(mobileNumber),
                description = Input.optional(description)
            ),
            transform = { EnquiryResponseMapper().map(it) },
        )

    /**
     * Arguments are passed by name, so the parameter order here need not match the mutation's
     * field order.
     */
    override suspend fun initialize(
        idNumber: String,
        firstName: String,
        lastName: String,
        trackingId: String,
        selfLabel: String
    ): InitializeResponse =
        api.mutate(
            operation = InitializeMutation(
                _idNumber = idNumber,
                _firstName = firstName,
                _selfLabel = selfLabel,
                _trackingId = trackingId,
                _lastName = lastName),
            transform = { InitializeResponseMapper().map(it) },
        )


    /**
     * Sends only identity fields and trackingId; this call passes no liveness data of its own.
     */
    override suspend fun sendLivenessResult(
        idNumber: String,
        firstName: String,
        lastName: String,
        trackingId: String
    ): LivenessResultResponse =
        api.mutate(
            operation = VerifyIdvMutation(
                idv_idNumber = idNumber,
                idv_firstName = firstName,
                idv_lastName = lastName,
                trackingId = trackingId
            ),
            transform = { LivenessResultResponseMapper().map(it) },
        )

}
