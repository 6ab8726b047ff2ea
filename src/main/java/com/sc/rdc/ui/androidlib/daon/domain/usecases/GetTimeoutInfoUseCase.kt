package com.sc.rdc.ui.androidlib.daon.domain.usecases

import com.sc.rdc.ui.androidlib.daon.data.repositories.TimeoutCSL
import transfer.session.SessionClient

class GetTimeoutInfoUseCase constructor(private val repository: SessionClient) {

    /**
     * Unlike the other session use cases, this one takes no id, only country and language.
     */
    suspend operator fun invoke(country: String, language: String): Result<TimeoutCSL> {
        return repository.getTimeoutInfo(country, language)
    }
}
