/*
 * Describes a link that LinkParser reads from a JSON object. toMap writes it back under the same
 * snake_case keys the parser reads, and toBundle exposes only its request headers.
 */
package com.ralmetia.contacts

import android.os.Bundle
import com.ralmetia.ui.util.optBooleanValue
import com.ralmetia.ui.util.optMap
import com.ralmetia.ui.util.optStringValue
import org.json.JSONObject

data class Link(
    val id: String = "",
    val linkTypeId: String = "0",
    val linkUrl: String = "",
    val iconUrl: String = "",
    val label: String = "",
    val description: String = "",
    val headers: Map<String, String> = mapOf(),
    val forExternalBrowser: Boolean = false,
    val isPrivate: Boolean = false,
    val isEditable: Boolean = false,
    val isSocial: Boolean = false
) {

    // A blank or zero link type id means the link has no type
    val isNoLinkType: Boolean = linkTypeId.isBlank() || linkTypeId.toInt() == 0

    /**
     * Only the headers go into the Bundle, one string entry per header name. Every other field is
     * left out, so a link with no headers gives an empty Bundle.
     */
    fun toBundle(): Bundle {
        val bundle = Bundle()
        for (key in headers.keys) {
            bundle.putString(key, headers[key])
        }

        return bundle
    }

    /**
     * Keys mirror those LinkParser reads, so forExternalBrowser is written as launch_browser. The
     * headers map stays nested under a single key rather than being flattened.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "id" to id,
            "link_type_id" to linkTypeId,
            "link_url" to linkUrl,
            "icon_url" to iconUrl,
            "label" to label,
            "description" to description,
            "headers" to headers,
            "launch_browser" to forExternalBrowser,
            "private" to isPrivate,
            "editable" to isEditable,
            "social" to isSocial
        )
    }

    object LinkParser : Function1<JSONObject, Link> {

        /**
         * Given a header name and the headers JSON object, this returns that name's value as a
         * string. It is passed to optMap to build the headers map.
         */
        object HeadersParser : Function2<String, JSONObject, String> {
            override fun invoke(key: String, map: JSONObject): String {
                return map.optStringValue(key)
            }
        }

        /**
         * Each boolean flag falls back to false when the JSON lacks it.
         */
        override fun invoke(it: JSONObject): Link {
            return Link(
                id = it.optStringValue("id"),
                linkTypeId = it.optStringValue("link_type_id"),
                linkUrl = it.optStringValue("link_url"),
                iconUrl = it.optStringValue("icon_url"),
                label = it.optStringValue("label"),
                description = it.optStringValue("description"),
                headers = it.optMap("headers", HeadersParser),
                forExternalBrowser = it.optBooleanValue("launch_browser", false),
                isPrivate = it.optBooleanValue("private", false),
                isEditable = it.optBooleanValue("editable", false),
                isSocial = it.optBooleanValue("social", false)
            )
        }
    }

    companion object {
        /**
         * Exposes LinkParser as a plain function type, which LinksResponseParser passes to
         * optMappedList for each of its link lists.
         */
        val parser: (JSONObject) -> Link = LinkParser

        /** A link to a web page (a profile's website). */
        operator fun invoke(homepage: String) = Link(linkUrl = homepage)
    }
}
