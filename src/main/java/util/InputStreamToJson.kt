package util

import java.io.IOException
import java.io.InputStream

/** Reads a whole stream as UTF-8 text; null when the stream cannot be read. */
object InputStreamToJson {
    @JvmStatic
    fun readStream(inputStream: InputStream): String? = try {
        inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: IOException) {
        null
    }
}
