package com.sc.rdc.ui.androidlib.daon.domain.usecases

import transfer.session.SessionClient

class GetDocumentInfoUseCase constructor(private val repository: SessionClient) {

    /**
     * Delegates to renewSession and returns its Result unchanged, failures included.
     */
    suspend operator fun invoke(appName: String, deviceId: String, clinicId: String): Result<Any> {
        return repository.renewSession(appName = appName, deviceId = deviceId, clinicId = clinicId)

    }
}
