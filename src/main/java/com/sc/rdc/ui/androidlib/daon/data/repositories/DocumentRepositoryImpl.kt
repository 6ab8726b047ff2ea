/*
 * Uploads a file, with its document type and content type, through DocumentApi and wraps the
 * mapped reply in a Result. uploadFile builds three form-data parts, runs the Call synchronously,
 * and maps a successful body with DocumentMultipartCSLMapper. Every throwable is caught and sorted
 * into a CSLError failure by toCslError.
 */
package com.sc.rdc.ui.androidlib.daon.data.repositories

import app.mapper.DocumentMultipartCSLMapper
import app.screen.DocumentMultipartCSLScreen

import java.io.File
import java.io.IOException
import java.util.Locale

import ns.StringTable

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.HttpException

class DocumentRepositoryImpl(
    private val service: DocumentApi
) : DaonFileRepository {

    override fun uploadFile(
        file: File,
        documentType: String,
        contentType: String,
        locale: String
    ): Result<DocumentMultipartCSLScreen> =
        try {
            val mediaType = StringTable.get(20858).toMediaTypeOrNull()
            val requestBody = RequestBody.create(StringTable.get(20859).toMediaTypeOrNull(), file)
            val fileMultipart = MultipartBody.Part.createFormData(StringTable.get(20854), file.name, requestBody)
            val documentTypeMultipart = MultipartBody.Part.createFormData(StringTable.get(20855), documentType)
            val contentTypeMultipart = MultipartBody.Part.createFormData(StringTable.get(20856), contentType)
            // execute() blocks the calling thread until the reply or an IOException arrives; the
            // locale is lowercased with the device default locale and prefixed before being sent
            // as the header.
            val response = service.uploadDocument(StringTable.get(20860) + locale.lowercase(Locale.getDefault()), fileMultipart, documentTypeMultipart, contentTypeMultipart).execute()
            // A non-2xx status is raised as HttpException, so the catch reports it as ServiceError
            // carrying that status code.
            if (!response.isSuccessful) throw HttpException(response)
            val entity = response.body()
            // A successful reply with no body makes !! throw NullPointerException, which ends up
            // as GenericError.
            val result = DocumentMultipartCSLMapper().map(entity!!)
            Result.success(result)
        } catch (e: Throwable) {
            e.toCslError()
        }

    /**
     * HTTP errors keep their status code, I/O failures become NetworkError, and anything else
     * becomes GenericError with no code.
     */
    private fun Throwable.toCslError(): Result<Nothing> = when(this) {
        is HttpException -> Result.failure(CSLError.ServiceError(this.code(), this))
        is IOException -> Result.failure(CSLError.NetworkError(this))
        else -> Result.failure(CSLError.GenericError(null, this))
    }


    companion object {
        private val TAG = StringTable.get(20851)
        private const val BUFFER_SIZE = 1024 * 1024
        private val BASE_PATH = StringTable.get(20852)
    }
}
