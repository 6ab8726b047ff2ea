package com.sc.rdc.ui.androidlib.daon.domain.usecases

import com.sc.rdc.ui.androidlib.daon.data.repositories.DocumentCSL
import transfer.session.SessionClient

class GetDocumentInfoUseCase constructor(private val repository: SessionClient) {

    /**
     * Delegates to getDocumentInfo and returns its Result unchanged, failures included.
     */
    suspend operator fun invoke(docID: String, countryCode: String, language: String): Result<DocumentCSL> {
        return repository.getDocumentInfo(docID, countryCode, language)
    }
}
