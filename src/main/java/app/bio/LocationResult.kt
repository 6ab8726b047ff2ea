/*
 * Holds longitude, latitude and an extra value as strings, each defaulting to the same table
 * string.
 */
package app.bio

import strings.StringTable

data class LocationResult(
    val longitude: String = StringTable.get(38568),
    val latitude: String = StringTable.get(38568),
    val extra: String = StringTable.get(38568)
)
