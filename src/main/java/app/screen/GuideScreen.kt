/*
 * One guide screen found by key; moreInfoGuide is null when there is none.
 */
package app.screen

data class GuideScreen(
    val key: String,
    val title: String,
    val subtitle: String,
    val cta: String,
    val moreInfoGuide: GuideInfo? = null
)
