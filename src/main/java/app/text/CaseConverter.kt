/*
 * Converts the leading letters of identifiers between cases. capitalize and decapitalize change
 * only an ASCII first letter. toCamelCase lowercases a leading run of capitals, either by ASCII
 * rules or by Character rules with Locale.ROOT.
 */
package app.text

import java.util.Locale

object CaseConverter {

    @JvmStatic
    fun capitalize(value: String): String {
        if (value.isEmpty()) return value
        val first = value[0]
        // Non-ASCII lowercase letters are returned unchanged.
        if (first !in 'a'..'z') return value
        return Character.toUpperCase(first) + value.substring(1)
    }

    @JvmStatic
    fun isUpperAt(value: String, index: Int, asciiOnly: Boolean): Boolean {
        val c = value[index]
        return if (asciiOnly) c in 'A'..'Z' else Character.isUpperCase(c)
    }

    @JvmStatic
    fun decapitalize(value: String): String {
        if (value.isEmpty()) return value
        val first = value[0]
        if (first !in 'A'..'Z') return value
        return Character.toLowerCase(first) + value.substring(1)
    }

    @JvmStatic
    fun toCamelCase(value: String, asciiOnly: Boolean): String {
        if (value.isEmpty() || !isUpperAt(value, 0, asciiOnly)) return value

        // A single leading capital is just lowercased, so "Ab" becomes "ab".
        if (value.length == 1 || !isUpperAt(value, 1, asciiOnly)) {
            return if (asciiOnly) {
                decapitalize(value)
            } else {
                Character.toLowerCase(value[0]) + value.substring(1)
            }
        }

        // For "URLParser", i=4 hits 'a', so boundary is 3 and the result is "url" + "Parser"; the
        // last capital stays as the start of the next word.
        var boundary = -1
        for (i in 1 until value.length) {
            if (!isUpperAt(value, i, asciiOnly)) {
                boundary = i - 1
                break
            }
        }

        // No lowercase letter was found, so "ABC" becomes "abc".
        if (boundary == -1) {
            return toLowerCaseWith(value, asciiOnly)
        }

        return toLowerCaseWith(value.substring(0, boundary), asciiOnly) +
                value.substring(boundary)
    }

    @JvmStatic
    fun toLowerCaseWith(value: String, asciiOnly: Boolean): String {
        return if (asciiOnly) {
            toAsciiLowerCase(value)
        } else {
            value.lowercase(Locale.ROOT)
        }
    }

    @JvmStatic
    fun toAsciiLowerCase(value: String): String = buildString {
        for (i in value.indices) {
            val c = value[i]
            // Adding the 'a'-'A' distance of 32 maps 'A'..'Z' onto 'a'..'z' and leaves all other
            // characters alone.
            append(if (c in 'A'..'Z') c + ('a' - 'A') else c)
        }
    }
}
