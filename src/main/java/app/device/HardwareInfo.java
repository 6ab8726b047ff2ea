/*
 * Reads CPU frequency, core count and total memory from system files and ActivityManager, caching
 * each in a static field where -100 means not yet read and -1 means a lasting failure; work runs
 * under the class lock. getMaxCpuFreq reads per-core files up to getCoreCount(), else scans a
 * field in another file via findFieldValue and parseIntAfterNewline. getCoreCount tries two files
 * via readCoreCountFile and parseCoreLine, then counts directories accepted by coreDirFilter.
 */
package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import ns.StringTable;

/**
 * 硬件信息提供者: CPU时钟频率, 总核心数, 总内存量等
 */
public abstract class HardwareInfo {
    /**
     * Accepts names starting with a string-table prefix whose characters from index 3 on are all
     * digits; a three-character name passes trivially.
     */
    public static final FileFilter coreDirFilter = new FileFilter() {

        @Override
        public boolean accept(File pathname) {
            final String name = pathname.getName();
            if (name.startsWith(StringTable.get(33554))) {
                for (int i = 3; i < name.length(); i++) {
                    if (!Character.isDigit(name.charAt(i)))
                        return false;
                }
                return true;
            }
            return false;
        }
    };

    // -1代表出错，-100代表未检查。因为还要保存系统总内存大小(>-1)
    public static int cachedMaxCpuFreq = -100;
    public static long cachedTotalMemory = -100;

    public static int cachedCoreCount = -100;
    public static String cachedCoreCountText = String.valueOf(cachedCoreCount);

    /**
     * Skips to the first digit, returning -1 if a newline or the end comes first, then parses the
     * whole digit run; e.g. ": 1800\n" from index 0 gives 1800. A run too long for int throws
     * NumberFormatException to the caller.
     */
    public static int parseIntAfterNewline(byte[] bytes, int ptr) {
        int i = ptr;
        loop2: while (i < bytes.length) {
            if (bytes[i] == '\n')
                break;
            if (Character.isDigit(bytes[i])) {
                int j = i + 1;
                while (j < bytes.length && Character.isDigit(bytes[j])) {
                    j++;
                }
                return Integer.parseInt(new String(bytes, 0, i, j - i));
            }
            i++;
            continue loop2;
        }
        return -1;
    }

    /**
     * Lowercases Build.BRAND, using one string-table entry if that throws and another if it is
     * empty.
     */
    public static String getBrand() {
        String brandText;
        try {
            brandText = Build.BRAND.toLowerCase();
        } catch (Throwable e) {
            brandText = StringTable.get(9724);
        }

        if (TextUtils.isEmpty(brandText))
            brandText = StringTable.get(9725);
        return brandText;
    }

    public static int getMaxCpuFreq() {
        int result = cachedMaxCpuFreq;
        // A cached -1 is final; only -100 triggers a read.
        if (result == -1)
            return result;

        if (result == -100) {
            synchronized (HardwareInfo.class) {
                FileInputStream is = null;
                int best = -100;
                try {
                    // 逐个读取每个核心的文件，取最大值
                    for (int i = 0; i < getCoreCount(); i++) {
                        final String filename = StringTable.get(9726) + i + StringTable.get(9727);
                        final File fr = new File(filename);
                        if (!fr.exists())
                            continue;

                        final byte[] buf = new byte[128];
                        is = new FileInputStream(fr);
                        try {
                            is.read(buf);
                            int endIdx = 0;
                            while (Character.isDigit(buf[endIdx]) && endIdx < buf.length)
                                endIdx++;

                            // A file without a leading digit parses an empty string, and the
                            // NumberFormatException skips that core.
                            final Integer maxFreq = Integer.parseInt(new String(buf, 0, endIdx));
                            // The running maximum starts at -100, so the first parsed value always
                            // wins and later ones keep the maximum.
                            if (maxFreq > best)
                                best = maxFreq;
                        } catch (NumberFormatException e) {
                        } finally {
                            try {
                                is.close();
                            } catch (Throwable e2) {}
                        }
                    }

                    if (best == -100) {
                        // 回退：在另一个文件中查找字段值
                        is = new FileInputStream(StringTable.get(9728));

                        // Scaled by 1000 to match per-core values. A missing field gives -1000,
                        // which does not beat -100, so best stays -100 and the next call scans
                        // again.
                        final int maxFreq = 1000 * findFieldValue(StringTable.get(9729), is);
                        if (maxFreq > best)
                            best = maxFreq;
                    }
                    cachedMaxCpuFreq = best;
                } catch (IOException e) {
                    // Any IOException, such as an absent fallback file, makes the failure
                    // permanent.
                    cachedMaxCpuFreq = -1;
                } finally {
                    if (is != null) {
                        try { is.close(); } catch (Throwable e) {}
                    }
                }
            }
        }

        return cachedMaxCpuFreq;
    }

    public static int countCoreDirs() {
        final File coreDir = new File(StringTable.get(9730));
        // If listing fails, listFiles returns null and this throws, which getCoreCount turns into
        // -1.
        return coreDir.listFiles(coreDirFilter).length;
    }

    /** 返回-1代表失败 */
    public static int readCoreCountFile(String filename) {
        int result = -1;
        InputStream is = null;
        try {
            is = new FileInputStream(filename);
            result = parseCoreLine(new BufferedReader(new InputStreamReader(is)).readLine());
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try { is.close(); } catch (Throwable e) {}
            }
        }
        return result;
    }

    public static int parseCoreLine(String entireFileText) {
        final int result;
        // For a line matching the string-table pattern, the text from index 2 is read as a number
        // plus one, e.g. a tail of "7" yields 8; null or anything else yields -1.
        if (entireFileText != null && entireFileText.matches(StringTable.get(9731))) {
            int firstNum = Integer.valueOf( entireFileText.substring(2) );
            result = firstNum + 1;
        } else {
            result = -1;
        }
        return result;
    }

    public static int getCoreCount() {
        int result = cachedCoreCount;
        if (result == -1)
            return result;

        if (result == -100) {
            synchronized (HardwareInfo.class) {
                try {
                    // First file, then second file, then the directory count, which is cached as
                    // is.
                    int count = readCoreCountFile(StringTable.get(9732));
                    if (count == -1) {
                        count = readCoreCountFile(StringTable.get(9733));
                    }

                    if (count == -1) {
                        count = countCoreDirs();
                    }
                    cachedCoreCount = count;
                } catch (Throwable e) {
                    cachedCoreCount = -1;
                }
            }
        }

        return cachedCoreCount;
    }

    public static long getTotalMemory(Context context) {
        long result = cachedTotalMemory;
        if (result == -1)
            return result;

        if (result == -100) {
            synchronized (HardwareInfo.class) {
                try {
                    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                    // A null context, missing service or any other throwable caches -1.
                    ActivityManager am = (ActivityManager) context.getSystemService(StringTable.get(9734));
                    am.getMemoryInfo(mi);
                    cachedTotalMemory = mi.totalMem;
                } catch (Throwable e) {
                    cachedTotalMemory = -1;
                }
            }
        }

        return cachedTotalMemory;
    }

    /** 在行首匹配字段名，返回其后的第一个数字，失败返回-1 */
    public static int findFieldValue(String fieldKey, FileInputStream is) {
        // Reads at most 1024 bytes in one call. At index 0 and after each newline it compares
        // bytes with fieldKey and, on a full match, parses the first number after the key; e.g.
        // key "mhz" on line "mhz : 42" gives 42. At end of stream sz is -1 and the loop is
        // skipped.
        final byte[] buffer = new byte[1024];
        try {
            final int sz = is.read(buffer);
            for (int i = 0; i < sz; i++) {
                final byte curr = buffer[i];
                if (curr == '\n' || i == 0) {
                    if (curr == '\n')
                        i++;

                    for (int j = i; j < sz; j++) {
                        final int max = j - i;
                        if (buffer[j] != fieldKey.charAt(max)) {
                            break;
                        }
                        if (max == fieldKey.length() - 1) {
                            return parseIntAfterNewline(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException e) {
        } catch (NumberFormatException e) {}

        return -1;
    }

}
