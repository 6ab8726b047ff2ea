/*
 * Converts the raw CPU frequency and memory values cached by HardwareInfo into megahertz and
 * megabytes, mapping any non-positive raw value to -1.
 */
package app.device;

import android.content.Context;

/**
 * 提供硬件信息
 */
public abstract class DeviceStats {

    /** 返回值为负数代表获取失败 */
    public static int getMaxCpuFreqMhz() {
        final int maxCpuFreq = HardwareInfo.getMaxCpuFreq();
        if (maxCpuFreq == -1 || maxCpuFreq <= 0)
            return -1;

        // Divides by 1000, e.g. a raw 2400000 becomes 2400.
        return maxCpuFreq / 1000;
    }

    /** 有可能返回负数。失败的情况下返回-1 */
    public static int getCoreCount() {
        return HardwareInfo.getCoreCount();
    }

    /** 返回值为负数代表获取失败 */
    public static long getTotalMemoryMb(Context context) {
        final long result = HardwareInfo.getTotalMemory(context);
        final long ONE_MB = 1024 * 1024;

        if (result == -1 || result <= 0)
            return -1;

        // Example: 4294967296 / 1048576 gives 4096.
        return result / ONE_MB;
    }

}
