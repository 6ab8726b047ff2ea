/*
 * Carries the source-data section of a decoded payload as sixteen nullable Strings. Gson fills
 * them from the keys in the annotations, which mix hyphenated names with the camel-case keys
 * aAResult and eACCAResult.
 */
package com.sc.idv.domain.graphql.entity.csl

import com.google.gson.annotations.SerializedName
import strings.StringTable

/**
 * Every parameter defaults to null, so a JSON object missing any of these keys still decodes, with
 * that field left null.
 */
data class DecodeSourceData(
    @SerializedName("source-token")
    val sourceToken: String? = null,
    @SerializedName("old-card-number")
    val oldCardNumber: String? = null,
    @SerializedName("card-number")
    val cardNumber: String? = null,
    @SerializedName("full-name")
    val fullName: String? = null,
    @SerializedName("date-of-birth")
    val dateOfBirth: String? = null,
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("dg1")
    val dg1: String? = null,
    @SerializedName("dg2")
    val dg2: String? = null,
    @SerializedName("dg13")
    val dg13: String? = null,
    @SerializedName("sod")
    val sod: String? = null,
    @SerializedName("dg14")
    val dg14: String? = null,
    @SerializedName("dg15")
    val dg15: String? = null,
    @SerializedName("challenge")
    val challenge: String? = null,
    @SerializedName("aAResult")
    val aAResult: String? = null,
    @SerializedName("eACCAResult")
    val eACCAResult: String? = null
) {
    /**
     * Uses seventeen consecutive lookups, 35653 through 35669: one before each field and one after
     * eACCAResult. Fields stay in declaration order, and any null field is printed as null.
     */
    override fun toString(): String {
        return StringTable.lookup(35653) + sourceToken +
                StringTable.lookup(35654) + oldCardNumber +
                StringTable.lookup(35655) + cardNumber +
                StringTable.lookup(35656) + fullName +
                StringTable.lookup(35657) +
                dateOfBirth + StringTable.lookup(35658) +
                gender + StringTable.lookup(35659) +
                address + StringTable.lookup(35660) +
                dg1 + StringTable.lookup(35661) +
                dg2 + StringTable.lookup(35662) +
                dg13 + StringTable.lookup(35663) +
                sod + StringTable.lookup(35664) +
                dg14 +  StringTable.lookup(35665) +
                dg15 + StringTable.lookup(35666) +
                challenge + StringTable.lookup(35667) +
                aAResult + StringTable.lookup(35668)  +
                eACCAResult + StringTable.lookup(35669)
    }

}
