/*
 * Outcome of a notify request: a parsed response, a known exception entity, or an unclassified
 * failure.
 */
package com.sc.idv.domain

import com.sc.idv.domain.graphql.entity.NotifyRTIMResponse

sealed class NotifyRTIMState {
    data class Success(val result: NotifyRTIMResponse) : NotifyRTIMState()

    data class Exception(val exception: IDVExceptionEntity) : NotifyRTIMState()

    object UnKnownException : NotifyRTIMState()
}
