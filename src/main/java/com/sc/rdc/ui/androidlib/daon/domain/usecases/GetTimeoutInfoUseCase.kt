package com.sc.rdc.ui.androidlib.daon.domain.usecases

import transfer.session.SessionClient

class GetTimeoutInfoUseCase constructor(private val repository: SessionClient) {

    /**
     * Unlike the other session use cases, this one takes no appName, only device and clinic.
     */
    suspend operator fun invoke(
        deviceId: String,
        clinicId: String
    ): Result<Any> {
        return repository.validateSession(
            deviceId = deviceId,
            clinicId = clinicId
        )
    }
}
