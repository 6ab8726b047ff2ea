package com.sc.idv.domain

/**
 * Represents an app enquiry request.
 */
internal sealed class AppEnquiryRequest {
    /**
     * Represents a Drabelio enquiry request.
     *
     * @property productCode The product code for the request
     * @property emailId Optional email identifier for the request
     * @property mobileNo Optional mobile number associated with the request
     * @property payloadVerifier The payload verifier for the request
     */
    data class Drabelio(
        val productCode: String,
        val emailId: String? = null,
        val mobileNo: String? = null,
        val payloadVerifier: String
    ) : AppEnquiryRequest()

    /**
     * Represents a FaceOff enquiry request with callback-based results.
     *
     * @property successCallback Function called on success
     * @property failedCallback Function called on failure
     */
    data class FaceOff(
        val successCallback: (String?) -> Unit,
        val failedCallback: (Throwable) -> Unit
    ) : AppEnquiryRequest()
}
