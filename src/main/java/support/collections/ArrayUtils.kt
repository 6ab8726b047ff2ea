/*
 * Offers shared empty arrays and helpers for sorted-array search and buffer sizing. The binary
 * searches look only at the first size elements, which must be in ascending order, and with
 * duplicates they may return any matching index.
 */
package support.collections

object ArrayUtils {
    val INTS = IntArray(0)
    val LONGS = LongArray(0)
    val OBJECTS = arrayOfNulls<Any>(0)
    fun binarySearchInt(array: IntArray, size: Int, b: Int): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            // Because ushr binds more loosely than +, this is (lo + hi) ushr 1, and the unsigned
            // shift gives the right midpoint even if the sum overflows.
            val mid = lo + hi ushr 1
            val midValue = array[mid]
            if (midValue < b) {
                lo = mid + 1
            } else if (midValue > b) {
                hi = mid - 1
            } else {
                return mid // value found
            }
        }
        // Gives the negative complement of the insertion point; for example, searching 4 in [1, 3,
        // 5] ends with lo = 2 and returns -3.
        return lo.inv() // value not present
    }

    fun binarySearchLong(array: LongArray, size: Int, b: Long): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = lo + hi ushr 1
            val midValue = array[mid]
            if (midValue < b) {
                lo = mid + 1
            } else if (midValue > b) {
                hi = mid - 1
            } else {
                return mid // value found
            }
        }
        return lo.inv() // value not present
    }

    fun areEqual(a: Any?, b: Any?): Boolean {
        return a === b || a != null && a == b
    }

    fun roundUpMallocSize(s: Int): Int {
        var i = 4
        while (i < 32) {
            // Returns the smallest 2^i - 12 that is at least s; for example, s = 20 gives 20 and s
            // = 21 gives 52.
            val mallocSize = (1 shl i) - 12
            if (s <= mallocSize) {
                return mallocSize
            }
            ++i
        }
        return s
    }

    fun roundUpIntCount(intCount: Int): Int {
        return ArrayUtils.roundUpMallocSize(intCount * 4) / 4
    }

    fun roundUpLongCount(longCount: Int): Int {
        return ArrayUtils.roundUpMallocSize(longCount * 8) / 8
    }
}
