package com.sc.idv.domain

import com.sc.idv.domain.graphql.entity.InitializeResponse

sealed class InitializeState {
    // Groups the Drabelio states by name only; the states themselves extend InitializeState directly.
    sealed class Drabelio {
        data class Success(val result : InitializeResponse) : InitializeState()
        data class Exception(val exception :  IDVExceptionEntity) : InitializeState()
        object UnKnownException : InitializeState()
    }

    // Groups the bio pre-check states by name only; the states themselves extend InitializeState directly.
    sealed class BioPreCheck {
        /**
         * Carries a String result, unlike Drabelio.Success, which carries an InitializeResponse.
         */
        data class Succeess(val result: String) : InitializeState()
        data class Exception(val exception :  IDVExceptionEntity) : InitializeState()
        object UnKnownException : InitializeState()
    }

    /**
     * Separate from the nested Exception and UnKnownException types; a when must name each one by
     * its qualified name.
     */
    data class Exception(val exception :  IDVExceptionEntity) : InitializeState()
    object UnKnownException : InitializeState()
}
