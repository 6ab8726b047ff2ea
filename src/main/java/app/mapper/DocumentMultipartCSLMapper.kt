/*
 * Turns a DocumentMultipartCSLRawEntity into a DocumentMultipartCSLScreen that carries only the id
 * found in its nested data object.
 */
package app.mapper

import app.screen.DocumentMultipartCSLScreen
import com.sc.rdc.ui.androidlib.daon.data.entities.DocumentMultipartCSLRawEntity

class DocumentMultipartCSLMapper {

    fun map(data: DocumentMultipartCSLRawEntity): DocumentMultipartCSLScreen {
        return DocumentMultipartCSLScreen(
            id = data.data.id,
        )
    }



}
