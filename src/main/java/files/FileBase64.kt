package files

import android.util.Base64
import java.io.File

/** A file's bytes as Base64 without line breaks; null when it cannot be read. */
object FileBase64 {
    @JvmStatic
    fun encode(file: File): String? = try {
        if (file.isFile) Base64.encodeToString(file.readBytes(), Base64.NO_WRAP) else null
    } catch (e: Exception) {
        null
    }
}
