/*
 * Stores key-value pairs in two parallel arrays kept sorted by key hash, using a binary search
 * plus a linear scan over equal hashes in place of hash buckets. Entry i has its hash in
 * hashes[i], its key in array[2i] and its value in array[2i+1]. Lookups go through indexOfKey,
 * which picks indexOfNull for a null key and indexOf otherwise. put reuses the same search either
 * to overwrite a found value or to shift the tail up and insert at the slot the miss encodes.
 */
package app.util2

import support.collections.ArrayUtils

/**
 * Create a new ArrayMap with a given initial capacity.  The default capacity of an
 * array map is 0, and will grow once items are added to it.
 */
class ArrayMap(capacity: Int = 0) {
    /**
     * Hashes of the stored keys in ascending order, with 0 for a null key; only the first size
     * slots are meaningful, and the length is the current capacity.
     */
    var hashes: IntArray
    /**
     * Keys and values interleaved, twice the length of hashes; slots at or past 2*size are unused.
     */
    var array: Array<Any?>
    var size = 0

    init {
        // With capacity 0 both arrays start as the shared ArrayUtils ones, and they are only
        // replaced, with fresh copies, once put finds them too small.
        if (capacity == 0) {
            this.hashes = ArrayUtils.INTS
            this.array = ArrayUtils.OBJECTS
        } else {
            this.hashes = IntArray(capacity)
            this.array = arrayOfNulls(capacity shl 1)
        }
        this.size = 0
    }


    /**
     * Returns the entry index of key, or a negative value on a miss. A negative result from the
     * binary search is passed back as is, while a miss inside a run of equal hashes returns the
     * inverse of the slot just after that run, so put can insert there and keep hashes sorted.
     */
    fun indexOf(key: Any?, hash: Int): Int {
        val n = this.size
        if (n == 0) {
            return -1
        }
        val a = ArrayUtils.binarySearchInt(this.hashes, n, hash)
        if (a < 0) {
            return a
        }
        if (key == this.array[a shl 1]) {
            return a
        }
        // The search can land anywhere in a run of equal hashes, so both directions are scanned;
        // with hashes [5, 7, 7, 7, 9] and a = 2, the forward scan checks index 3 and stops at 4,
        // the backward scan checks index 1, and a miss returns 4.inv(), which is -5.
        var e = a + 1
        while (e < n && this.hashes[e] == hash) {
            if (key == this.array[e shl 1]) {
                return e
            }
            ++e
        }
        var f = a - 1
        while (f >= 0 && this.hashes[f] == hash) {
            if (key == this.array[f shl 1]) {
                return f
            }
            --f
        }
        return e.inv()
    }

    /**
     * Same search as indexOf, using hash 0 and comparing with null, because a null key is stored
     * under hash 0 and may share that run with keys whose hashCode is 0.
     */
    fun indexOfNull(): Int {
        val n = this.size
        if (n == 0) {
            return -1
        }
        val a = ArrayUtils.binarySearchInt(this.hashes, n, 0)
        if (a < 0) {
            return a
        }
        if (null == this.array[a shl 1]) {
            return a
        }
        var e = a + 1
        while (e < n && this.hashes[e] == 0) {
            if (null == this.array[e shl 1]) {
                return e
            }
            ++e
        }
        var f = a - 1
        while (f >= 0 && this.hashes[f] == 0) {
            if (null == this.array[f shl 1]) {
                return f
            }
            --f
        }
        return e.inv()
    }

    fun containsKey(key: Any?): Boolean {
        return indexOfKey(key) >= 0
    }

    fun indexOfKey(key: Any?): Int {
        return if (null == key) indexOfNull() else indexOf(key, key.hashCode())
    }

    /**
     * There is no check against size: an index past size but inside the array returns an unused
     * null slot, and an index beyond the array throws.
     */
    fun keyAt(index: Int): Any? {
        return this.array[index shl 1]
    }


    /**
     * Returns null both for a missing key and for a key stored with a null value; containsKey
     * tells the two apart.
     */
    operator fun get(key: Any?): Any? {
        val i = indexOfKey(key)
        return if (i >= 0) this.array[(i shl 1) + 1] else null
    }

    /**
     * Returns the value stored at the given index.
     */
    fun getValueAt(index: Int): Any? {
        return this.array[(index shl 1) + 1]
    }

    /**
     * Returns `true` if the array map contains no items.  This is equivalent to
     * checking `size == 0`.
     */
    fun isEmpty(): Boolean {
        return size <= 0
    }

    /**
     * Returns the previous value when key was already present; otherwise it inserts and returns
     * null.
     */
    fun put(key: Any?, value: Any?): Any? {
        val n = this.size
        val a: Int
        val hash: Int
        if (null == key) {
            hash = 0
            a = indexOfNull()
        } else {
            hash = key.hashCode()
            a = indexOf(key, hash)
        }
        if (a >= 0) {
            val i1 = (a shl 1) + 1
            val origVarlue = array[i1]
            this.array[i1] = value
            return origVarlue
        }
        // A miss is encoded as the inverse of the insertion slot, so inverting it again gives the
        // index where the new entry keeps hashes sorted.
        val index = a.inv()
        if (n >= this.hashes.size) {
            // A full map of fewer than 4 entries grows to 4, one of 4 to 7 entries grows to 8, and
            // larger ones grow by half, so 8 becomes 12 and 12 becomes 18; array is grown to twice
            // that to hold the pairs.
            val arraySize: Int = if (n >= 8) {
                // Use the ArrayMap growth rate: 50%
                n + (n shr 1)
            } else if (n >= 4) {
                8
            } else {
                // Minimal ArrayMap size
                4
            }
            this.hashes = this.hashes.copyOf(arraySize)
            this.array = this.array.copyOf(arraySize shl 1)
            // size is compared with the count read on entry, and any difference makes it throw
            // ConcurrentModificationException instead of writing.
            if (n != this.size) {
                throw ConcurrentModificationException()
            }
        }
        // Shifts the hashes and key-value pairs from index onward up one slot to open the gap; an
        // entry added at the end needs no shift.
        if (index < n) {
            this.hashes.copyInto(this.hashes, index + 1, index, n)
            this.array.copyInto(this.array, index + 1 shl 1, index shl 1, size shl 1)
        }
        // The new entry is written only if size is unchanged and the slot lies inside capacity;
        // otherwise the same exception is thrown.
        if (n == this.size && index < this.hashes.size) {
            this.hashes[index] = hash
            this.array[index shl 1] = key
            this.array[(index shl 1) + 1] = value
            ++this.size
            return null
        }
        throw ConcurrentModificationException()
    }

    /**
     * Equal to another ArrayMap or any Map of the same size whose value for each of these keys is
     * equal; a null value matches only when the other map holds that key with a null value. A
     * NullPointerException or ClassCastException from the other map's lookups yields false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return try {
            if (other is ArrayMap) {
                val other1 = other
                if (size != other1.size) {
                    return false
                }
                for (i in 0 until size) {
                    val key = keyAt(i)
                    val mine = getValueAt(i)
                    val theirs = other1[key]
                    if (mine == null) {
                        if (theirs != null || !other1.containsKey(key)) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }
                true
            } else if (other is Map<*, *>) {
                if (size != other.size) {
                    return false
                }
                val other2: Map<*, *> = other
                for (i in 0 until size) {
                    val key = keyAt(i)
                    val mine = getValueAt(i)
                    val theirs = other2[key]
                    if (mine == null) {
                        if (theirs != null || !other2.containsKey(key)) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }
                true
            } else {
                false
            }
        } catch (_: NullPointerException) {
            false
        } catch (_: ClassCastException) {
            false
        }
    }

    /**
     * Sums the key hash xor the value hash over all entries, with 0 for null, which is the sum
     * that java.util.Map specifies for its hashCode.
     */
    override fun hashCode(): Int {
        val hashes = this.hashes
        val array = this.array
        var result = 0
        var i = 0
        var v = 1
        val s = size
        while (i < s) {
            val value = array[v]
            result += hashes[i] xor (value?.hashCode() ?: 0)
            i++
            v += 2
        }
        return result
    }

    override fun toString(): String {
        if (isEmpty()) {
            return ns.StringTable.get(3369)
        }
        // The 28 characters per entry are only an initial capacity estimate; the builder grows as
        // needed.
        val buffer = StringBuilder(size * 28)
        buffer.append('{')
        for (i in 0 until size) {
            if (i > 0) {
                buffer.append(ns.StringTable.get(3370))
            }
            val key = keyAt(i)
            val selfString = ns.StringTable.get(3371)
            // A key or value that is this map itself is written as a fixed string, so toString
            // does not recurse into itself without end.
            if (key !== this) {
                buffer.append(key)
            } else {
                buffer.append(selfString)
            }
            buffer.append('=')
            val value = getValueAt(i)
            if (value !== this) {
                buffer.append(value)
            } else {
                buffer.append(selfString)
            }
        }
        buffer.append('}')
        return buffer.toString()
    }
}
