package converters

import android.graphics.Bitmap
import java.io.File

/**
 * Writes a captured photo as a JPEG file named [fileName] under [outputPath] and hands its path to
 * [onSuccess].
 */
class ImageFileConverter(
    private val fileName: String,
    private val outputPath: File,
    private val density: Float,
    private val photo: Bitmap,
    private val onSuccess: (String) -> Unit
) {

    fun execute() {
        val file = File(outputPath, fileName)
        file.outputStream().use { out ->
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out)
        }
        onSuccess(file.absolutePath)
    }
}
