package app.vector

import app.internal.Assertions
import ns.StringTable

/**
 * Iterator for the persistent trie.
 */
internal abstract class ChunkIterator : MutableIterator<Any?> {
    // The current buffer (array of elements) being iterated.
    var buffer: Array<out Any?> = TrieNode.EMPTY.buffer()
    // Current iteration index.
    var index = 0
    // End of the key-value entries in the current buffer.
    var end = 0

    /**
     * Slots before end hold keys and values in alternating pairs, so at an even index this returns
     * a key.
     */
    fun currentKey(): Any? {
        Assertions.assertTrue(hasMore())
        return buffer[index]
    }

    fun nextNode(): TrieNode {
        Assertions.assertTrue(hasMoreInBuffer())
        return buffer[index] as TrieNode
    }

    fun hasMore() = index < end
    override fun hasNext(): Boolean = hasMore()

    /**
     * Slots from end to the buffer's size hold child nodes, so the pairs must be used up first, as
     * the assertion checks.
     */
    fun hasMoreInBuffer(): Boolean {
        Assertions.assertTrue(index >= end)
        return index < buffer.size
    }

    /**
     * Steps over a key and its value together.
     */
    fun advancePair() {
        Assertions.assertTrue(hasMore())
        index += 2
    }

    fun advance() {
        Assertions.assertTrue(hasMoreInBuffer())
        index += 1
    }

    fun reset(buffer: Array<Any?>, end: Int) {
        setState(buffer, end, 0)
    }

    fun setState(buffer: Array<Any?>, end: Int, index: Int) {
        this.buffer = buffer
        this.end = end
        this.index = index
    }

    /**
     * Removal always throws.
     */
    override fun remove() = throw UnsupportedOperationException(StringTable.a(32696))
}
