/*
 * File helpers for copying, moving, deleting, measuring, reading and writing files. Copy, move,
 * read and write turn every failure, runtime errors included, into IOException, while delete and
 * size swallow errors. moveFile falls back on copyFile, and writeString encodes text for
 * writeBytes.
 */
package app.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import ns.StringTable;

public abstract class FileUtils {

    public static void copyFile(File src, File dst) throws IOException {
        FileInputStream    srcInput   = null;
        FileChannel        srcChannel = null;
        FileOutputStream   dstOutput  = null;
        FileChannel        dstChannel = null;

        try {
            srcInput   = new FileInputStream(src);
            srcChannel = srcInput.getChannel();

            dstOutput  = new FileOutputStream(dst);
            dstChannel = dstOutput.getChannel();
            // Copies from position 0 for the source's full size; the destination was opened
            // without append, so earlier content is replaced.
            srcChannel.transferTo(0, srcChannel.size(), dstChannel);

            if (!dst.exists()) {
                throw new RuntimeException(StringTable.get(10314));
            }
        } catch (Throwable t) {
            throw new IOException(t);
        } finally {
            if (srcInput != null) {
                try { srcInput.close(); } catch (Throwable ex) {}
            }

            if (srcChannel != null) {
                try { srcChannel.close(); } catch (Throwable ex) {}
            }

            if (dstOutput != null) {
                try { dstOutput.close(); } catch (Throwable ex) {}
            }

            if (dstChannel != null) {
                try { dstChannel.close(); } catch (Throwable ex) {}
            }
        }
    }

    /**
     * Null, missing paths and directories are ignored; the result of delete() is not checked and
     * exceptions are swallowed.
     */
    public static void deleteFile(File localFile) {
        if (localFile == null)
            return;

        try {
            if (localFile.exists() && localFile.isFile()) {
                localFile.delete();
            }
        } catch (Throwable ex) {
            new StringBuilder().append(StringTable.get(10315)).append(localFile.getAbsolutePath());
            return;
        }
    }

    /** 只统计目录大小，不是目录时返回0 */
    public static long getSize(File fileOrFolder) {
        if (fileOrFolder == null)
            return 0;

        boolean isDirectory = fileOrFolder.exists() && fileOrFolder.isDirectory();

        if (isDirectory) {
            try {
                final File[] fs = fileOrFolder.listFiles();
                if (fs == null || fs.length == 0)
                    return 0;

                long totalSize = 0;
                // Regular files add their length and subfolders add their own getSize, e.g. a
                // folder with a 100-byte file and a subfolder holding a 50-byte file gives 150.
                for (File f : fs) {
                    if (f == null || !f.exists())
                        continue;

                    if (f.isFile()) {
                        totalSize += f.length();
                    } else {
                        totalSize += getSize(f);
                    }
                }

                return totalSize;
            } catch (Throwable t) {
                fileOrFolder.getAbsolutePath();
            }
        }

        // Also reached when listing or summing throws, so an error yields 0 rather than a partial
        // total.
        return 0;
    }

    public static void moveFile(File src, File dst) throws IOException {
        try {
            boolean moved = false;
            // Rename is tried first; only when it returns false is the file copied and the source
            // deleted.
            moved = src.renameTo(dst);
            if (!moved) {
                copyFile(src, dst);
                src.delete();
            }

            // If the copy worked but the source could not be deleted, this still throws although
            // the destination exists.
            if (src.exists() || !dst.exists()) {
                throw new Exception(StringTable.get(10316));
            }
        } catch (Throwable t) {
            throw new IOException(t);
        }
    }

    public static String readFileToString(File file) throws IOException {
        FileInputStream fis = null;

        String result = null;
        try {
            fis = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read, then decoded with the
            // charset named by a string-table entry.
            byte[] buf = new byte[fis.available()];
            fis.read(buf);
            result = new String(buf, StringTable.get(10317));
        } catch (Throwable e) {
            throw new IOException(e);
        } finally {
            if (fis != null) {
                try { fis.close(); } catch (Throwable e) {}
            }
        }

        return result;
    }

    public static void writeString(File file, String content, boolean append) throws IOException {
        final byte[] buf;
        try {
            // An encoding failure is raised before the file is touched.
            buf = content.getBytes(StringTable.get(10318));
        } catch (Throwable e) {
            throw new IOException(e);
        }

        writeBytes(file, buf, append);
    }

    public static void writeBytes(File file, byte[] content, boolean append) throws IOException {
        OutputStream os = null;
        try {
            final File parentFile = file.getParentFile();
            // The result of mkdirs() is not checked, so a failure shows up when the stream is
            // opened.
            if (!parentFile.exists())
                parentFile.mkdirs();

            os = new FileOutputStream(file, append);
            os.write(content);
            os.flush();
        } catch (Throwable e) {
            throw new IOException(e);
        } finally {
            if (os != null) {
                try { os.close(); } catch (Throwable e) {}
            }
        }
    }

}
