/*
 * Implements IDVRepository by forwarding each suspend call to one LivenessDataSource operation,
 * with the arguments in the same order; demographics goes to getStatus and notify goes to
 * startSession. Each answer is cast to Result2?, so a null answer passes through as null, while a
 * non-null answer of another type throws ClassCastException.
 */
package repository

import app.api.model.Result2
import com.sc.idv.data.graphql.data_sources.LivenessDataSource
import com.sc.idv.domain.graphql.repository.IDVRepository

/**
 * The IDV repository over the GraphQL data source: each call goes to the data source's operation
 * of the same step and returns its result.
 */
class RepositoryImpl(private val dataSource: LivenessDataSource) : IDVRepository {

    /**
     * Arguments reach the data source unchanged, and nothing is checked or cached here.
     */
    override suspend fun initialize(
        uwxReference: String,
        metaInfo: String,
        docIdType: String,
        payloadVerifier: String,
        purpose: String
    ): Result2? = dataSource.initialize(uwxReference, metaInfo, docIdType, payloadVerifier, purpose) as Result2?

    override suspend fun demographics(uwxReference: String, purpose: String): Result2? =
        dataSource.getStatus(uwxReference, purpose) as Result2?

    override suspend fun notify(
        uwxReference: String,
        appStage: String,
        reasonCode: String,
        adobeEcid: String,
        deviceToken: String,
        payloadVerifier: String
    ): Result2? = dataSource.startSession(uwxReference, appStage, reasonCode, adobeEcid, deviceToken, payloadVerifier) as Result2?

    override suspend fun sendLivenessResult(
        uwxReference: String,
        livenessResult: String,
        sdkCode: String,
        payloadVerifier: String
    ): Result2? = dataSource.sendLivenessResult(uwxReference, livenessResult, sdkCode, payloadVerifier) as Result2?

    override suspend fun enquiry(
        productCode: String,
        emailId: String?,
        mobileNo: String?,
        payloadVerifier: String?
    ): Result2? = dataSource.enquiry(productCode, emailId, mobileNo, payloadVerifier) as Result2?
}
