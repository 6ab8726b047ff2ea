package com.sc.rdc.ui.androidlib.daon.domain.usecases

import com.sc.rdc.ui.androidlib.daon.data.repositories.ReviewCSL
import transfer.session.SessionClient

class GetReviewInfoUseCase constructor(private val repository: SessionClient) {

    /**
     * Delegates to getReviewInfo and returns its Result without unwrapping it.
     */
    suspend operator fun invoke(guid: String, country: String, language: String): Result<ReviewCSL> {
        return repository.getReviewInfo(guid, country, language)
    }
}
