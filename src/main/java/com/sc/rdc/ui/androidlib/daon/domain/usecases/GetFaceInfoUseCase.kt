package com.sc.rdc.ui.androidlib.daon.domain.usecases

import transfer.session.SessionClient

class GetFaceInfoUseCase constructor(private val repository: SessionClient) {

    /**
     * Arguments are forwarded to createSession as given; any failure comes back inside the Result.
     */
    suspend operator fun invoke(
        appName: String,
        deviceId: String, clinicId: String
    ): Result<Any> {
        return repository.createSession(
            appName = appName,
            deviceId = deviceId,
            clinicId = clinicId
        )
    }
}
