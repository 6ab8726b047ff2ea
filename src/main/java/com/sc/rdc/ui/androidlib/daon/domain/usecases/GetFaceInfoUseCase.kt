package com.sc.rdc.ui.androidlib.daon.domain.usecases

import com.sc.rdc.ui.androidlib.daon.data.repositories.FaceCSL
import transfer.session.SessionClient

class GetFaceInfoUseCase constructor(private val repository: SessionClient) {

    /**
     * Arguments are forwarded to getFaceInfo as given; any failure comes back inside the Result.
     */
    suspend operator fun invoke(identificationCode: String, country: String, language: String): Result<FaceCSL> {
        return repository.getFaceInfo(identificationCode, country, language)
    }
}
