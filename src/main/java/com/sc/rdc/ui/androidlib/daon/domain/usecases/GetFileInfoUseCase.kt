package com.sc.rdc.ui.androidlib.daon.domain.usecases

import app.screen.DocumentMultipartCSLScreen
import java.io.File
import transfer.session.FileTransfer

class GetFileInfoUseCase constructor(private val fileTransfer: FileTransfer) {

    /**
     * Not suspend, so transferFile is called on the caller's thread; its untyped result is the
     * upload's Result.
     */
    fun execute(
        file: File, documentType: String, contentType: String, locale: String
    ): Result<DocumentMultipartCSLScreen> {
        @Suppress("UNCHECKED_CAST")
        return fileTransfer.transferFile(file, documentType, contentType, locale) as Result<DocumentMultipartCSLScreen>
    }
}
