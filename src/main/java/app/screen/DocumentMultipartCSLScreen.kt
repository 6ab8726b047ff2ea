/*
 * Carries only a screen id; data-class equality compares just that id.
 */
package app.screen

data class DocumentMultipartCSLScreen(
    val id: String
)
