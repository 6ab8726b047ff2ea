package com.sc.idv.domain

import ns.StringTable

sealed class StartState {

    /**
     * These groups only namespace the results; every leaf extends StartState directly, so a when
     * on StartState must match leaf classes, not FPT, Drabelio or BioStart.
     */
    sealed class FPT {

        data class Success(val response: Boolean) : StartState()

        data class Exception(val exception: IDVExceptionEntity) : StartState()

        object UnKnownException : StartState()
    }

    sealed class Drabelio {

        object UnKnownException : StartState()

        /**
         * When omitted, both references default to the same string-table entry.
         */
        data class Success(val uwxReference: String = StringTable.get(7543), val reference: String = StringTable.get(7543)) : StartState()

        data class Exception(val exception: IDVExceptionEntity) : StartState()

        /**
         * To signify the user canceled the Drabelio Scan
         */
        data class ScanCanceled(val retCode: String?) : StartState()

    }

    sealed class BioStart {

        object UnKnownException : StartState()

        data class Succeess(val result: String) : StartState()

        data class Exception(val exception: IDVExceptionEntity) : StartState()

    }

    data class Exception(val exception: IDVExceptionEntity) : StartState()

    object UnKnownException : StartState()

}
