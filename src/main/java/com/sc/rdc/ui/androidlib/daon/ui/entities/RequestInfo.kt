/*
 * Describes a serializable document request, with a document id, a back-side flag, a country, a
 * language and a file option, plus a table of height-to-width ratios keyed by document id. The
 * face, passport and supported flags are fixed when the object is built, while getDocumentRatio
 * reads the ratio table and may first alter it. Equality and hashing use only the five constructor
 * values.
 */
package com.sc.rdc.ui.androidlib.daon.ui.entities

import java.util.Locale
import kotlinx.serialization.Serializable
import ns.StringTable

@Serializable
class RequestInfo(
    val documentId: String,
    val hasBackSide: Boolean,

    val countryCode: String = StringTable.get(24907),
    val language: String = StringTable.get(24908),
    val returnFileNetID: Boolean = false
) {


    //DocumentId and length ratio of height and width
    var documentRatios = mutableMapOf<String, Double>(
        StringTable.get(24911) to 0.6305,
        StringTable.get(24912) to 0.6305,
        StringTable.get(24913) to 0.6305,
        StringTable.get(24914) to 0.47,
        StringTable.get(24910) to 0.704,
        StringTable.get(24915) to 0.704,
        StringTable.get(24916) to 0.704,
        StringTable.get(24917) to 0.66,
        StringTable.get(24909) to 1.0,
        StringTable.get(24918) to 0.6305,
        StringTable.get(24919) to 0.6305
    )

    //minimum storage required
    val storageRequired = 10f

    // Ratio of the current document, 1.0 when the document is unknown
    fun getDocumentRatio(): Double {
        // The country match ignores case, and a match writes one ratio entry that stays in this
        // instance's map for later calls.
        if (countryCode.lowercase(Locale.getDefault()) == StringTable.get(24938)) {
            documentRatios[StringTable.get(24939)] = 0.7895
        }
        return documentRatios[documentId] ?: 1.0
    }

    val isFace = documentId == StringTable.get(24909)

    val isPassport = documentId == StringTable.get(24910)

    /**
     * Computed once from the initial map, so an entry added later by getDocumentRatio does not
     * change this flag.
     */
    val documentSupported = documentRatios[documentId] != null

    /**
     * The ratio map is left out, so two requests remain equal even after one has had its map
     * altered.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestInfo) return false
        if (documentId != other.documentId) return false
        if (hasBackSide != other.hasBackSide) return false
        if (countryCode != other.countryCode) return false
        if (language != other.language) return false
        if (returnFileNetID != other.returnFileNetID) return false


        return true
    }

    override fun hashCode(): Int {
        var result = documentId.hashCode()
        // Fields are folded in equals order with multiplier 31 and booleans as 1 or 0, so equal
        // requests give equal hashes.
        result = 31 * result + (if (hasBackSide) 1 else 0)
        result = 31 * result + countryCode.hashCode()
        result = 31 * result + language.hashCode()
        result = 31 * result + (if (returnFileNetID) 1 else 0)
        return result
    }

    override fun toString(): String {
        return StringTable.get(24940) + documentId + StringTable.get(24941) + hasBackSide + StringTable.get(24942) + countryCode + StringTable.get(24943) + language + StringTable.get(24944) + returnFileNetID + ")"
    }

}
