package com.sc.rdc.ui.androidlib.daon.domain.usecases

import transfer.session.SessionClient

class GetFlipInfoUseCase constructor(private val repository: SessionClient) {

    /**
     * Delegates to resumeSession and returns its Result, success or failure, untouched.
     */
    suspend operator fun invoke(appName: String, deviceId: String, clinicId: String): Result<Any> {
        return repository.resumeSession(appName = appName, deviceId = deviceId, clinicId = clinicId)

    }
}
