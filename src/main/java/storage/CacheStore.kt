package storage

import com.sc.rdc.ui.androidlib.daon.ui.entities.FileInfo
import files.FileBase64
import java.io.File
import strings.StringTable

/**
 * The folder of captured images under [baseDir]: the same folder the bundled samples are copied
 * to, so every file the flow returns is found here by name.
 */
class CacheStore(private val baseDir: File) {

    /** The folder, made when missing, so its free space can be read before anything is stored. */
    fun directory(): File = File(baseDir, StringTable.get(1452)).also { if (!it.exists()) it.mkdirs() }

    /** The file of that name in the folder; with [createDirectory] the folder is made first. */
    fun getFile(name: String, createDirectory: Boolean = true): File {
        val dir = directory()
        if (createDirectory && !dir.exists()) dir.mkdirs()
        return File(dir, name)
    }

    /** Copies the capture at [path] into the folder (a file already there stays) and describes it. */
    fun store(path: String): FileInfo {
        val source = File(path)
        val target = getFile(source.name)
        if (source.absoluteFile != target.absoluteFile) source.copyTo(target, overwrite = true)
        return FileInfo(
            imageName = target.name,
            imageSize = target.length(),
            imagePath = target.toURI().toString(),
            imageBase64 = FileBase64.encode(target)
        )
    }

    /** Deletes every stored file; the folder itself stays. */
    fun clear() {
        directory().listFiles()?.forEach { it.deleteRecursively() }
    }
}
