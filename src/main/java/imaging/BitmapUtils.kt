package imaging

import android.graphics.Bitmap
import android.graphics.Matrix

/**
 * Bitmap helpers of the manual capture.
 */
object BitmapUtils {

    /** Returns a copy of [source] turned by [degrees] around its centre. */
    fun rotate(source: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees)
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }
}
