package com.sc.rdc.ui.androidlib.daon.domain.usecases

import transfer.session.SessionClient

class GetGuideInfoUseCase constructor(private val repository: SessionClient) {

    /**
     * Delegates to closeSession; this class keeps no state between calls.
     */
    suspend operator fun invoke(appName: String, deviceId: String, clinicId: String): Result<Any> {
        return repository.closeSession(appName = appName, deviceId = deviceId, clinicId = clinicId)
    }
}
