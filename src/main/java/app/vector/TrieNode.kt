package app.vector

/**
 * Node of the persistent trie. The buffer holds key-value pairs first, then child nodes.
 */
internal class TrieNode(private val buffer: Array<Any?>) {

    fun buffer(): Array<Any?> = buffer

    companion object {
        // The node with no entries and no children.
        val EMPTY = TrieNode(arrayOfNulls(0))
    }
}
