/*
 * Holds a nullable return code and a nullable map of string extras.
 */
package com.sc.idv.domain.entities

class DrabelioResponse {
    var retCode: String? = null
    var extInfo: Map<String, String>? = null
}
