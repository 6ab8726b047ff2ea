/*
 * Display texts of one document screen for each side and stage, plus its document type.
 */
package app.screen

data class DocumentScreen(
    val id: String,
    val title: String,
    val subtitle: String,
    val frontFooter: String,
    val backFooter: String,
    val processingText: String,
    val progressLabel: String,
    val successText: String,
    val documentType: String
)
