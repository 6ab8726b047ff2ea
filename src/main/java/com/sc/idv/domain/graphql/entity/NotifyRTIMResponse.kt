/*
 * Holds a required uwxReference and status; without data, equals compares identity rather than
 * field values.
 */
package com.sc.idv.domain.graphql.entity

class NotifyRTIMResponse(
    val uwxReference: String,
    val status: String,
)
