/*
 * Models the outcome of identity checks as a sealed hierarchy: a generic unknown failure and an
 * Exception carrying an IDVExceptionEntity, plus Drabelio and BioVerification groups. Members of
 * both groups extend CheckResultState directly. Callers match on the concrete type, and each data
 * class overrides toString to put its payload between two StringTable entries.
 */
package com.sc.idv.domain

import com.sc.idv.domain.graphql.entity.DemographicsResponse

import ns.StringTable

sealed class CheckResultState {
    /**
     * Holds no details, so a when branch matches it by identity.
     */
    object UnKnownException: CheckResultState()
    data class Exception(
        val exception: IDVExceptionEntity
    ): CheckResultState() {
        /**
         * Replaces the data-class default with a StringTable prefix, the entity's own text, and a
         * StringTable suffix.
         */
        override fun toString(): String {
            return "${StringTable.get(16133)}${exception}${StringTable.get(16134)}"
        }
    }

    // Grouping only: the Drabelio results derive from CheckResultState directly
    sealed class Drabelio {

        /**
         * These nested results are not instances of Drabelio, so a when over CheckResultState must
         * name each one.
         */
        data class Success(val result: DemographicsResponse): CheckResultState() {
            override fun toString(): String {
                return "${StringTable.get(19240)}${result}${StringTable.get(19241)}"
            }
        }

        /**
         * Distinct from BioVerification.ScanCanceled, so each group's cancel needs its own branch.
         */
        object ScanCanceled: CheckResultState()
        object UnKnownException: CheckResultState()

        data class Exception(
            val exception: IDVExceptionEntity
        ): CheckResultState()  {
            override fun toString(): String {
                return "${StringTable.get(13180)}${exception}${StringTable.get(13181)}"
            }
        }
    }

    // Grouping only: the bio verification results derive from CheckResultState directly
    sealed class BioVerification {
        /**
         * The default lets Success() be built without arguments, taking its text from StringTable.
         */
        data class Success(val response: String = StringTable.get(25256)): CheckResultState() {
            override fun toString(): String {
                return "${StringTable.get(25258)}${response}${StringTable.get(25259)}"
            }
        }
        object ScanCanceled: CheckResultState()
        object UnKnownException: CheckResultState()

        data class Exception(
            val exception: IDVExceptionEntity
        ): CheckResultState()  {
            override fun toString(): String {
                return "${StringTable.get(11855)}${exception}${StringTable.get(11856)}"
            }
        }
    }
}
