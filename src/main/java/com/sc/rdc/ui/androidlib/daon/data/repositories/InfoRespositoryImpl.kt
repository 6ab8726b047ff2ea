/*
 * Serves the session layer's info lookups from a DaonRepository, adding no caching, validation or
 * error mapping of its own.
 */
package com.sc.rdc.ui.androidlib.daon.data.repositories

import transfer.session.SessionClient

/**
 * Forwards each SessionClient lookup to one DaonRepository call. Country and language pass through
 * unchanged, and the data source's Result, success or failure, is returned as is.
 */
class InfoRespositoryImpl(private val dataSource: DaonRepository): SessionClient {
    /**
     * Face info comes from verify; in the raw-resource data source the id only selects a display
     * name, and the face block itself is shared.
     */
    override suspend fun getFaceInfo(
        faceId: String,
        country: String,
        language: String
    ): Result<FaceCSL> = dataSource.verify(faceId, country, language)

    /**
     * Review info comes from submit, which looks the id up in the review list.
     */
    override suspend fun getReviewInfo(
        reviewId: String,
        country: String,
        language: String
    ): Result<ReviewCSL> = dataSource.submit(reviewId, country, language)

    /**
     * Guide info comes from upload, despite its name only a lookup by id.
     */
    override suspend fun getGuideInfo(
        guideId: String,
        country: String,
        language: String
    ): Result<GuideCSL> = dataSource.upload(guideId, country, language)

    /**
     * Document info comes from check, which needs the id in both the file-name and document lists.
     */
    override suspend fun getDocumentInfo(
        documentId: String,
        country: String,
        language: String
    ): Result<DocumentCSL> = dataSource.check(documentId, country, language)

    /**
     * Timeout info takes no id; cancel returns the single timeout block of the locale's file.
     */
    override suspend fun getTimeoutInfo(
        country: String,
        language: String
    ): Result<TimeoutCSL> = dataSource.cancel(country, language)

    override suspend fun getFlipInfo(
        flipId: String,
        country: String,
        language: String
    ): Result<FlipCSL> = dataSource.fetch(flipId, country, language)
}
