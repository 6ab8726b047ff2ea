package streams

import java.io.InputStream

/** Reads a whole stream as UTF-8 text and closes it. */
object StreamUtils {
    @JvmStatic
    fun readText(inputStream: InputStream): String = inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
}
