/*
 * Declares suspending calls that return a nullable Result2; four take a uwxReference, while
 * enquiry looks up by product code with optional email, mobile and verifier.
 */
package com.sc.idv.domain.graphql.repository

import app.api.model.Result2
import strings.StringTable

interface IDVRepository {
	
	/**
	 * payloadVerifier and purpose both default to StringTable entry 5862 when callers omit them.
	 */
	suspend fun initialize(uwxReference: String, metaInfo: String, docIdType: String, payloadVerifier: String = StringTable.get(5862), purpose: String = StringTable.get(5862)): Result2?
	
	suspend fun demographics(uwxReference: String,purpose: String): Result2?
	
	suspend fun notify(
		uwxReference: String,
		appStage: String,
		reasonCode: String,
		adobeEcid: String,
		deviceToken: String,
		payloadVerifier: String
	): Result2?

	suspend fun sendLivenessResult(
		uwxReference: String,
		livenessResult: String,
		sdkCode: String,
		payloadVerifier: String
	): Result2?

	suspend fun enquiry(
		productCode: String,
		emailId: String?,
		mobileNo: String?,
		payloadVerifier: String?,
	): Result2?
}
