/*
 * Tags outgoing OkHttp requests with a fresh per-request UUID, a process-wide instance UUID and
 * one fixed header.
 */
package app.api.model

import okhttp3.Request
import strings.StringTable
import java.util.UUID

var instanceId: String = UUID.randomUUID().toString()

// Adds a fresh request ID and this instance's ID as headers
fun addRequestIdHeaders(builder: Request.Builder) {
    val requestId = UUID.randomUUID().toString()
    // Removing each header before adding it keeps one value per name when a builder is reused,
    // since addHeader alone would append duplicates.
    builder.removeHeader(StringTable.get(37072))
    builder.addHeader(StringTable.get(37072), requestId)
    builder.removeHeader(StringTable.get(37073))
    builder.addHeader(StringTable.get(37073), instanceId)
    builder.removeHeader(StringTable.get(37074))
    builder.addHeader(StringTable.get(37074), StringTable.get(37075))
}
