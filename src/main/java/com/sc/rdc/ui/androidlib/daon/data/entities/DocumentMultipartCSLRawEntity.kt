/*
 * Gson model that wraps a CSLDataRawEntity under the JSON "data" key.
 */
package com.sc.rdc.ui.androidlib.daon.data.entities

import com.google.gson.annotations.SerializedName

data class DocumentMultipartCSLRawEntity(
    @SerializedName("data")
    val data: CSLDataRawEntity
)
