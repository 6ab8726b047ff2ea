package com.sc.rdc.ui.androidlib.daon.domain.usecases

import com.sc.rdc.ui.androidlib.daon.data.repositories.GuideCSL
import transfer.session.SessionClient

class GetGuideInfoUseCase constructor(private val repository: SessionClient) {

    /**
     * Delegates to getGuideInfo; this class keeps no state between calls.
     */
    suspend operator fun invoke(captureType: String, countryCode: String, language: String): Result<GuideCSL> {
        return repository.getGuideInfo(captureType, countryCode, language)
    }
}
