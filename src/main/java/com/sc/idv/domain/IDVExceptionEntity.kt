/*
 * Carries an error's id, status code, code, title and detail as strings, each defaulting to
 * StringTable entry 6814.
 */
package com.sc.idv.domain

import ns.StringTable

data class IDVExceptionEntity(
    val id: String = StringTable.get(6814),
    val statusCode: String = StringTable.get(6814),
    val code: String = StringTable.get(6814),
    val title: String = StringTable.get(6814),
    val detail: String = StringTable.get(6814)
)
