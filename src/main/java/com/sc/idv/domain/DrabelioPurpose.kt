/*
 * Names two purposes, each carrying a short code string.
 */
package com.sc.idv.domain

enum class DrabelioPurpose(val purpose: String) {
    ONBOARDING("rob"),
    REGISTRATION("reg");

}
