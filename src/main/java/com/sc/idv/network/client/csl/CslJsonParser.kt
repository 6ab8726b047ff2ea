/*
 * Converts JSON objects into `ErrorResponse` values, and `parseResults` maps each element of a
 * named array through `parseResult` in order. Missing top-level string fields become whatever
 * `optString` returns for an absent key.
 */
package com.sc.idv.network.client.csl

import app.api.model.ActivationRequest
import app.api.model.ErrorResponse
import org.json.JSONArray
import org.json.JSONObject
import strings.StringTable

object CslJsonParser {
    @JvmStatic
    fun parseResult(json: JSONObject): ErrorResponse {
        // The fallback string applies only when the nested object is absent. When the object
        // exists but lacks a key, `optString` yields an empty string, not the fallback.
        return ErrorResponse(
            id = json.optString(StringTable.get(39496)),
            status = json.optString(StringTable.get(39498)),
            code = json.optString(StringTable.get(39500)),
            title = json.optString(StringTable.get(39502)),
            detail = json.optString(StringTable.get(39504)),
            meta = ActivationRequest(
                otpSn = json.optJSONObject(StringTable.get(39506))?.optString(StringTable.get(39507)) ?: StringTable.get(39508),
                otpPrefix = json.optJSONObject(StringTable.get(39506))?.optString(StringTable.get(39509)) ?: StringTable.get(39508),
                mobile = json.optJSONObject(StringTable.get(39506))?.optString(StringTable.get(39510)) ?: StringTable.get(39508),
                keyIndex = json.optJSONObject(StringTable.get(39506))?.optString(StringTable.get(39511)) ?: StringTable.get(39508),
                purpose = json.optJSONObject(StringTable.get(39506))?.optString(StringTable.get(39512)) ?: StringTable.get(39508),
                modulus = json.optJSONObject(StringTable.get(39506))?.optString(StringTable.get(39513)) ?: StringTable.get(39508),
                exponent = json.optJSONObject(StringTable.get(39506))?.optString(StringTable.get(39514)) ?: StringTable.get(39508),
                base64Challenge = json.optJSONObject(StringTable.get(39506))?.optString(StringTable.get(39515)) ?: StringTable.get(39508),
            )
        )
    }

    @JvmStatic
    fun parseResults(json: JSONObject): List<ErrorResponse> {
        // `getJSONArray` throws `JSONException` when the key is missing or not an array, and
        // `getJSONObject` throws when an element is not an object.
        val array: JSONArray = json.getJSONArray(StringTable.get(39517))
        return (0 until array.length()).map { i ->
            parseResult(array.getJSONObject(i))
        }
    }

}
