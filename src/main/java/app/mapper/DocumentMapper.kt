/*
 * Builds a DocumentScreen from a DocumentRawEntity plus a type string from the caller, copying
 * each text field across one to one.
 */
package app.mapper

import app.screen.DocumentScreen
import com.sc.rdc.ui.androidlib.daon.data.entities.DocumentRawEntity

class DocumentMapper {

    /**
     * The type argument is not read from data; it is stored unchanged as documentType.
     */
    fun map(type: String, data: DocumentRawEntity): DocumentScreen {
        return DocumentScreen(
            id = data.id,
            title = data.frontTitle,
            subtitle = data.frontHint,
            frontFooter = data.backTitle,
            backFooter = data.backHint,
            processingText = data.processingHint,
            progressLabel = data.moveCloserHint,
            successText = data.captureSuccessText,
            documentType = type
        )
    }



}
