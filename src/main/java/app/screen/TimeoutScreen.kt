/*
 * Timeout screen with two choices, retry scan and try capture, each with text and cta.
 */
package app.screen

data class TimeoutScreen(
    val title: String,
    val subtitle: String,
    val retryScanText: String,
    val tryCaptureText: String,
    val retryScanCta: String,
    val tryCaptureCta: String
)
