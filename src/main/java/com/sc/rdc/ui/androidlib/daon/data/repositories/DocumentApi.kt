/*
 * Declares one Retrofit endpoint that posts a multipart request to the relative path documents. It
 * sends a Locale header and three form parts, and returns a Call that runs only when executed or
 * enqueued.
 */
package com.sc.rdc.ui.androidlib.daon.data.repositories

import com.sc.rdc.ui.androidlib.daon.data.entities.DocumentMultipartCSLRawEntity

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface DocumentApi {

    @Multipart
    @POST("documents")
    fun uploadDocument(
        @Header("Locale") locale: String,
        @Part file: MultipartBody.Part,
        @Part documentType: MultipartBody.Part,
        @Part contentType: MultipartBody.Part,
    ): Call<DocumentMultipartCSLRawEntity>
}
