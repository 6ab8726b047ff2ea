package com.sc.rdc.ui.androidlib.daon.domain.usecases

import transfer.session.SessionClient

class GetReviewInfoUseCase constructor(private val repository: SessionClient) {

    /**
     * Delegates to refreshSession and returns its Result without unwrapping it.
     */
    suspend operator fun invoke(appName: String, deviceId: String, clinicId: String): Result<Any> {
        return repository.refreshSession(appName = appName, deviceId = deviceId, clinicId = clinicId)

    }
}
