package app.api.model

import okhttp3.x_2
import strings.StringTable
import java.util.UUID

/**
 * Generated once when first loaded and then reused as a header value.
 */
var instanceId: String = UUID.randomUUID().toString()

// Adds a fresh request ID and this instance's ID as headers
fun addRequestIdHeaders(builder: x_2.a_2) {
    // A new ID is made on every call, unlike instanceId.
    val requestId = UUID.randomUUID().toString()
    builder.m(StringTable.get(37072))
    builder.a(StringTable.get(37072), requestId)
    builder.m(StringTable.get(37073))
    builder.a(StringTable.get(37073), instanceId)
    builder.m(StringTable.get(37074))
    builder.a(StringTable.get(37074), StringTable.get(37075))
}
