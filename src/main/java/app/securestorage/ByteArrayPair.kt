/*
 * Pairs the two byte arrays that encryptWithPair passes to the encrypt call.
 */
package app.securestorage

class ByteArrayPair(
    val first: ByteArray,
    val second: ByteArray
)
