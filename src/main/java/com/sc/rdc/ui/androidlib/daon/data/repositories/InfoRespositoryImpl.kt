package com.sc.rdc.ui.androidlib.daon.data.repositories

import transfer.session.SessionClient

/**
 * Forwards each SessionClient lookup to one DaonRepository call. Language and country pass through
 * unchanged, and the data source's Result, success or failure, is returned as is.
 */
class InfoRespositoryImpl(private val dataSource: DaonRepository): SessionClient {
    override suspend fun getFaceInfo(
        faceId: String,
        language: String,
        country: String
    ): Result<FaceCSL> = dataSource.verify(faceId, language, country)

    override suspend fun getReviewInfo(
        reviewId: String,
        language: String,
        country: String
    ): Result<ReviewCSL> = dataSource.submit(reviewId, language, country)

    override suspend fun getGuideInfo(
        guideId: String,
        language: String,
        country: String
    ): Result<GuideCSL> = dataSource.upload(guideId, language, country)

    override suspend fun getDocumentInfo(
        documentId: String,
        language: String,
        country: String
    ): Result<DocumentCSL> = dataSource.check(documentId, language, country)

    /**
     * Timeout info has no id, so only language and country select it.
     */
    override suspend fun getTimeoutInfo(
        language: String,
        country: String
    ): Result<TimeoutCSL> = dataSource.cancel(language, country)

    override suspend fun getFlipInfo(
        flipId: String,
        language: String,
        country: String
    ): Result<FlipCSL> = dataSource.fetch(flipId, language, country)
}
