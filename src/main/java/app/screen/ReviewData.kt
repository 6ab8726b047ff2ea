/*
 * Title, description and the cancel and cta button texts of a review step.
 */
package app.screen

data class ReviewData(
    val title: String,
    val description: String,
    val cancel: String,
    val cta: String
)
