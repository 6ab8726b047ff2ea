/*
 * Title, subtitle, button and cta texts of a guide's further-information view.
 */
package app.screen

data class GuideInfo(
    val buttonText: String,
    val title: String,
    val subtitle: String,
    val cta: String
)
