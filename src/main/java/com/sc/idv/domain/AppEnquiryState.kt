/*
 * Models an enquiry outcome as one of three cases: a response, an error entity, or an unknown
 * failure.
 */
package com.sc.idv.domain

import com.sc.idv.domain.graphql.entity.EnquiryResponse

internal sealed class AppEnquiryState {
    data class Success(val result: EnquiryResponse): AppEnquiryState()
    data class Exception(val exception: IDVExceptionEntity): AppEnquiryState()
    /**
     * Singleton with no payload, so it carries no failure detail.
     */
    object UnKnownException: AppEnquiryState()
}
