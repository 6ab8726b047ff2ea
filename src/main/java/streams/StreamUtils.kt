package streams

import java.io.InputStream

/** Reads whole streams and closes them. */
object StreamUtils {
    @JvmStatic
    fun readText(inputStream: InputStream): String = inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }

    /** All bytes of the stream, or null when it cannot be read. */
    @JvmStatic
    fun read(inputStream: InputStream): ByteArray? = try {
        inputStream.use { it.readBytes() }
    } catch (e: java.io.IOException) {
        null
    }
}
