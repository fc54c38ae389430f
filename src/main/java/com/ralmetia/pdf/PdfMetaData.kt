/*
 * Holds the viewing and sharing flags of one remote PDF, read from a JSON response. The
 * companion's parser maps JSON keys onto the four constructor values, and
 * jsonObjectResponseConverter wraps it to make converter. equals, hashCode and toString all use
 * the same four fields, so instances with equal fields compare and hash alike.
 */
package com.ralmetia.pdf

import com.ralmetia.common.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optBoolean
import com.ralmetia.ui.util.optString
import org.json.JSONObject

class PdfMetaData(
    val pdfUrl: String,
    val allowExternal: Boolean,
    val requiresPasscode: Boolean,
    val allowShare: Boolean
) {
    companion object {
        /**
         * The third arguments to optBoolean are the fallbacks for missing keys: an external viewer
         * is allowed, while a passcode and sharing are not.
         */
        private val parser: (JSONObject) -> PdfMetaData = {
            PdfMetaData(
                optString(it, "doc_url"),
                optBoolean(it, "allow_external_viewer", true),
                optBoolean(it, "require_passcode", false),
                optBoolean(it, "allow_share", false)
            )
        }

        val converter = jsonObjectResponseConverter(parser)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PdfMetaData) return false

        if (pdfUrl != other.pdfUrl) return false
        if (allowExternal != other.allowExternal) return false
        if (requiresPasscode != other.requiresPasscode) return false
        if (allowShare != other.allowShare) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pdfUrl.hashCode()
        result = 31 * result + (if (allowExternal) 1 else 0)
        result = 31 * result + (if (requiresPasscode) 1 else 0)
        result = 31 * result + (if (allowShare) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "PdfMetaData(pdfUrl=$pdfUrl, allowExternal=$allowExternal, requiresPasscode=$requiresPasscode, allowShare=$allowShare)"
    }
}
