/*
 * Models a liveness result as one of three states: a LivenessResultResponse on success, an
 * IDVExceptionEntity for a known error, or a singleton for an unknown error.
 */
package com.sc.idv.domain

import com.sc.idv.domain.graphql.entity.LivenessResultResponse

sealed class LivenessState {
    data class Success(val result : LivenessResultResponse) : LivenessState()
    data class Exception(val exception :  IDVExceptionEntity) : LivenessState()
    object UnKnownException : LivenessState()
}
