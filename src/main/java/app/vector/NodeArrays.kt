/*
 * Gives copy-on-write array edits for trie node buffers, where key-value pairs sit in adjacent
 * slots and child nodes follow them. Each public function forwards to a private copy routine that
 * builds a new array and leaves the input unchanged. bucketIndex takes 5 bits of the hash per
 * level; for example, hash 992 with shift 5 gives 992 shr 5 = 31, and 31 and 0x1f is 31.
 */
package app.vector

internal object NodeArrays {

    fun insertPair(buffer: Array<Any?>, index: Int, key: Any?, value: Any?): Array<Any?> {
        return copyInsertPair(buffer, index, key, value)
    }

    fun removePair(buffer: Array<Any?>, index: Int): Array<Any?> {
        return copyRemovePair(buffer, index)
    }

    fun removeElement(buffer: Array<Any?>, index: Int): Array<Any?> {
        return copyRemoveElement(buffer, index)
    }

    fun replaceWithNode(buffer: Array<Any?>, index: Int, positionMemap: Int, node: TrieNode): Array<Any?> {
        return copyReplaceWithNode(buffer, index, positionMemap, node)
    }

    // Replaces the node at [index] with a key-value pair placed at [positionMemap]
    fun insertPairAt(buffer: Array<Any?>, index: Int, positionMemap: Int, key: Any?, value: Any?): Array<Any?> {
        return copyInsertPairAt(buffer, index, positionMemap, key, value)
    }

    fun bucketIndex(hash: Int, shift: Int) = (hash shr shift) and 0x1f

    private fun copyInsertPair(buffer: Array<Any?>, index: Int, key: Any?, value: Any?): Array<Any?> {
        val newElements = arrayOfNulls<Any>(buffer.size + 2)
        buffer.copyInto(newElements, 0, 0, index)
        buffer.copyInto(newElements, index + 2, index, buffer.size)

        newElements[index] = key
        newElements[index + 1] = value
        return newElements
    }

    private fun copyRemovePair(buffer: Array<Any?>, index: Int): Array<Any?> {
        val newElements = arrayOfNulls<Any?>(buffer.size - 2)
        buffer.copyInto(newElements, 0, 0, index)
        buffer.copyInto(newElements, index, index + 2, buffer.size)
        return newElements
    }

    private fun copyRemoveElement(buffer: Array<Any?>, index: Int): Array<Any?> {
        val newElements = arrayOfNulls<Any?>(buffer.size - 1)
        buffer.copyInto(newElements, 0, 0, index)
        buffer.copyInto(newElements, index, index + 1, buffer.size)
        return newElements
    }

    private fun copyReplaceWithNode(
        buffer: Array<Any?>,
        index: Int,
        positionMemap: Int,
        node: TrieNode
    ): Array<Any?> {
        // The pair at index is removed and the node goes to the slot just before positionMemap's
        // old position. For [k0,v0,k1,v1,N0] with index 0 and positionMemap 4, this gives
        // [k1,v1,node,N0]. This needs index+2 <= positionMemap.
        val removedNodeComponentIndex = positionMemap - 2
        val newElements = arrayOfNulls<Any?>(buffer.size - 2 + 1)
        buffer.copyInto(newElements, 0, 0, index)
        buffer.copyInto(newElements, index, index + 2, positionMemap)
        newElements[removedNodeComponentIndex] = node
        buffer.copyInto(newElements, removedNodeComponentIndex + 1, positionMemap, buffer.size)
        return newElements
    }

    private fun copyInsertPairAt(
        buffer: Array<Any?>,
        index: Int,
        positionMemap: Int,
        key: Any?,
        value: Any?
    ): Array<Any?> {
        // Copying in place is correct even though the ranges overlap, because copyInto handles
        // overlapping ranges in the same array. For [k0,v0,N0,N1] with positionMemap 2 and index
        // 3, N1 is dropped, N0 shifts to slot 4, and the pair fills slots 2 and 3:
        // [k0,v0,key,value,N0].
        val newElements = buffer.copyOf(buffer.size + 1)
        newElements.copyInto(newElements, index + 2, index + 1, buffer.size)
        newElements.copyInto(newElements, positionMemap + 2, positionMemap, index)
        newElements[positionMemap] = key
        newElements[positionMemap + 1] = value
        return newElements
    }
}
