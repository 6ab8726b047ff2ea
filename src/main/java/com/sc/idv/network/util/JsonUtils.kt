/*
 * Converts org.json trees into Kotlin lists and maps, and builds flattened field maps. toList and
 * toMap call each other, so nested objects and arrays become nested maps and lists.
 * collectFlattenedFields runs flattenFields on each object under a top-level key and on each
 * element of an array found there.
 */
package com.sc.idv.network.util

import strings.StringTable
import org.json.JSONArray
import org.json.JSONObject

fun JSONArray.toList(): List<Any?> {
    val result = mutableListOf<Any?>()
    val length = this.length()
    // Prints the length and every element to standard output on each call.
    println(length)
    for (i in 0 until length) {
        println(this.get(i))
        when (val value = this[i]) {
            is JSONObject -> result.add(value.toMap())
            is JSONArray -> result.add(value.toList())
            else -> result.add(value)
        }
    }
    return result
}

fun JSONObject.toMap(): Map<String, Any?> {
    val map = mutableMapOf<String, Any?>()
    for (key in this.keys()) {
        // A JSON null comes back as the JSONObject.NULL sentinel and is stored as it is, not as
        // Kotlin null.
        when (val value = this[key]) {
            is JSONObject -> map[key] = value.toMap()
            is JSONArray -> map[key] = value.toList()
            else -> map[key] = this[key]
        }
    }
    return map
}
fun JSONObject.flattenFields(): Map<String, Any?> {
    val result = mutableMapOf<String, Any?>()
    if (this.has(StringTable.get(3817))) {
        result[StringTable.get(3819)] = this.getString(StringTable.get(3817))
    }
    if (this.has(StringTable.get(3820))) {
        val nested = this.getJSONObject(StringTable.get(3820))
        for (key in nested.keys()) {
            // These entries are written after the renamed field, so a nested key with the same
            // name overwrites it.
            result[key] = nested[key]
        }
    }
    return result
}

/**
 * opt returns null only when the key is absent; an explicit JSON null yields JSONObject.NULL, so
 * the result is true.
 */
fun JSONObject.hasNonNullValue(): Boolean = opt(StringTable.get(3824)) != null

fun JSONObject.collectFlattenedFields(): List<Map<String, Any?>> {
    val list = mutableListOf<Map<String, Any?>>()
    for (key in this.keys()) {
        // Scalar values are skipped. An array element that is not an object makes getJSONObject
        // throw JSONException.
        when (val value = this[key]) {
            is JSONObject -> list.add(value.flattenFields())
            is JSONArray -> {
                for (i in 0 until value.length()) {
                    list.add(value.getJSONObject(i).flattenFields())
                }
            }
        }
    }
    return list
}
fun JSONArray.toMapList(): List<Map<String, Any?>> {
    val list = mutableListOf<Map<String, Any?>>()
    for (i in 0 until this.length()) {
        // Every element must be an object, or getJSONObject throws JSONException.
        list.add(this.getJSONObject(i).toMap())
    }
    return list
}
