package com.sc.rdc.ui.androidlib.daon.data.repositories

/**
 * Repository for DAON biometric identity operations: verify, submit, upload,
 * check, cancel, and fetch.
 *
 * Each lookup takes the id, then the country code and language, and returns the screen texts.
 */
interface DaonRepository {

    suspend fun verify(faceId: String, country: String, language: String): Result<FaceCSL>

    suspend fun submit(reviewId: String, country: String, language: String): Result<ReviewCSL>

    suspend fun upload(guideId: String, country: String, language: String): Result<GuideCSL>

    suspend fun check(documentId: String, country: String, language: String): Result<DocumentCSL>

    /**
     * Needs only the country and language, with no id.
     */
    suspend fun cancel(country: String, language: String): Result<TimeoutCSL>

    suspend fun fetch(flipId: String, country: String, language: String): Result<FlipCSL>
}
