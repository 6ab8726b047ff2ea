package com.sc.rdc.ui.androidlib.daon.domain.usecases

import com.sc.rdc.ui.androidlib.daon.data.repositories.FlipCSL
import transfer.session.SessionClient

class GetFlipInfoUseCase constructor(private val repository: SessionClient) {

    /**
     * Delegates to getFlipInfo and returns its Result, success or failure, untouched.
     */
    suspend operator fun invoke(flipId: String, country: String, language: String): Result<FlipCSL> {
        return repository.getFlipInfo(flipId, country, language)
    }
}
