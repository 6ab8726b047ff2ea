/*
 * Compresses bytes, or a string encoded with a charset named by a string-table entry, into a
 * complete in-memory gzip stream; any failure is rethrown as an unchecked IllegalStateException.
 */
package app.device;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import ns.StringTable;

public abstract class GzipUtils {

    public static byte[] gzipCompress(final byte[] data, int offset, int length) {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gos = null;
        try {
            gos = new GZIPOutputStream(bos);
            gos.write(data, offset, length);
            // finish() writes the gzip trailer, so it must come before toByteArray() or the
            // returned bytes would be incomplete.
            gos.finish();
            return bos.toByteArray();
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        } finally {
            if (gos != null) {
                try { gos.close(); } catch (Throwable e) {}
            }
            try { bos.close(); } catch (Throwable e) {}
        }
    }

    /** 将字符串编码后进行gzip压缩 */
    public static byte[] compressString(String text) {
        final byte[] data;
        try {
            data = text.getBytes(StringTable.get(10387));
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
        return gzipCompress(data, 0, data.length);
    }

}
