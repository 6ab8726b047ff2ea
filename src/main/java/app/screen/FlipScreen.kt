/*
 * Texts shown when the document must be flipped, with a mismatch message.
 */
package app.screen

data class FlipScreen(
    val dataMismatch: String,
    val flipToBackDocument: String,
    val cta: String
)
