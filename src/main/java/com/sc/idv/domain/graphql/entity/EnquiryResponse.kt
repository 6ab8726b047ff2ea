/*
 * Immutable data class whose idv and uwxReference are required, while tokens and preCheck may be
 * null.
 */
package com.sc.idv.domain.graphql.entity

data class EnquiryResponse(
    val idv: String,
    val uwxReference: String,
    val accessToken: String?,
    val refreshToken: String?,
    val preCheck: String?,
)
