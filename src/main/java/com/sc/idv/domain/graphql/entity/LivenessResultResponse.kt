/*
 * Holds a required uwxReference and status; as a plain class, its instances compare by identity,
 * not content.
 */
package com.sc.idv.domain.graphql.entity

class LivenessResultResponse(
    val uwxReference: String,
    val status: String,
)
