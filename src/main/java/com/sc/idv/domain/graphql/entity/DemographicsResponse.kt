/*
 * Immutable holder for a person's details and several transaction references, all as nullable
 * strings; as a data class it gets value-based equals, hashCode and copy.
 */
package com.sc.idv.domain.graphql.entity

import ns.StringTable

/**
 * Every omitted argument takes the result of StringTable.get with one shared key, whereas an
 * explicitly passed null stays null.
 */
data class DemographicsResponse(
    val uwxReference: String? = StringTable.get(30371),
    val hkId: String? = StringTable.get(30371),
    val fullName: String? = StringTable.get(30371),
    val dob : String? = StringTable.get(30371),
    val mobileNumber : String? = StringTable.get(30371),
    val emailId: String? = StringTable.get(30371),
    val gender: String? = StringTable.get(30371),
    val nationality: String? = StringTable.get(30371),
    val residentStatus: String? = StringTable.get(30371),
    val dateOfIssue: String? = StringTable.get(30371),
    val retCode: String? = StringTable.get(30371),
    val transactionReference: String? = StringTable.get(30371),
    val channelReference: String? = StringTable.get(30371),
    val ackReference: String? = StringTable.get(30371),
    val vendorTransactionId: String? = StringTable.get(30371)
)
