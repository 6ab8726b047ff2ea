/*
 * Attaches suppressed exceptions with Throwable.addSuppressed when the runtime SDK level is 19 or
 * higher, and otherwise with the PlatformCompat fallback. SdkVersionHolder reads the level once,
 * by reflection.
 */
package app.util

import compat.PlatformCompat
import strings.StringTable

internal abstract class ThrowableSuppressionStrategy : PlatformCompat() {
    override fun addSuppressed(source: Throwable, suppressed: Throwable) {
        if (isAtLeastSdk(19)) {
            source.addSuppressed(suppressed)
        } else {
            super.addSuppressed(source, suppressed)
        }
    }

    fun isAtLeastSdk(expectedVersion: Int): Boolean {
        val currentVersion = SdkVersionHolder.sdkVersion
        // An unknown version counts as new enough. A null version or 21 calls addSuppressed
        // directly, while 18 takes the fallback.
        return currentVersion == null || currentVersion >= expectedVersion
    }

    object SdkVersionHolder {
        @JvmField
        val sdkVersion: Int? = try {
            Class.forName(StringTable.get(35356))
                .getField(StringTable.get(35357))
                .get(null) as? Int
        } catch (ignored: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
