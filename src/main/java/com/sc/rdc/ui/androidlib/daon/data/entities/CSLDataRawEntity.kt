/*
 * Gson model of a JSON object whose "id" field holds a string.
 */
package com.sc.rdc.ui.androidlib.daon.data.entities

import com.google.gson.annotations.SerializedName

data class CSLDataRawEntity(
    @SerializedName("id")
    val id: String
)
