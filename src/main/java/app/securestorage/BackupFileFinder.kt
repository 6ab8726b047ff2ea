/*
 * Checks the app's no-backup files directory for a file named by a fixed prefix plus a caller's
 * suffix. hasBackupFile also requires the file to be at least as long as the marker string, while
 * hasFileNamed matches on the name alone.
 */
package app.securestorage

import android.content.Context

object BackupFileFinder {

    val fileNamePrefix: String = Hex.fileNamePrefix()
    val minFileMarker: String = Hex.fileMarker()

    @JvmStatic
    fun hasBackupFile(prefix: String?, context: Context): Boolean {
        val files = context.noBackupFilesDir.listFiles()
        if (files != null && files.isNotEmpty()) {
            for (file in files) {
                if (file.exists() &&
                    file.name == "$fileNamePrefix$prefix" &&
                    file.length() >= minFileMarker.length
                ) {
                    return true
                }
            }
        }
        return false
    }

    @JvmStatic
    fun hasFileNamed(suffix: String?, context: Context): Boolean {
        val names = context.noBackupFilesDir.list()
        if (names != null && names.isNotEmpty()) {
            // A missing or empty directory listing gives false rather than an error.
            return names.any { it == "$fileNamePrefix$suffix" }
        }
        return false
    }
}
