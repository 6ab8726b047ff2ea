/*
 * Immutable data class with three required strings: uwxReference, drabelioReference and clientCfg.
 */
package com.sc.idv.domain.graphql.entity

data class InitializeResponse(
    val uwxReference: String,
    val drabelioReference: String,
    val clientCfg: String,
)
