/*
 * Adapts a DaonFileRepository to the FileTransfer interface by passing each transferFile call's
 * four arguments straight to uploadFile and returning its Result.
 */
package com.sc.rdc.ui.androidlib.daon.data.repositories

import app.screen.DocumentMultipartCSLScreen
import transfer.session.FileTransfer

import java.io.File

class DocumentUploadDelegate(private val repository: DaonFileRepository) : FileTransfer {
    override fun transferFile(
        file: File,
        documentType: String,
        contentType: String,
        locale: String
    ): Result<DocumentMultipartCSLScreen> {
        return repository.uploadFile(file, documentType, contentType, locale) as Result<DocumentMultipartCSLScreen>
    }
}
