/*
 * Groups the links, social links and calc links from one response, each with its own list of link
 * types. LinksResponseParser builds it from a JSON object using the Link and LinkType parsers.
 * toMap turns it back into lists of nested maps. The companion wraps the parser with
 * jsonObjectResponseConverter.
 */
package com.ralmetia.contacts

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optMappedList
import org.json.JSONObject

data class LinksResponse(
    val links: List<Link> = emptyList(),
    val socialLinks: List<Link> = emptyList(),
    val calcLinks: List<Link> = emptyList(),
    val linkTypes: List<LinkType> = emptyList(),
    val socialLinkTypes: List<LinkType> = emptyList(),
    val calcLinkTypes: List<LinkType> = emptyList()
) {

    /**
     * Checks only links and socialLinks. A response that holds just calcLinks or just type lists
     * reports false here.
     */
    fun hasLinks(): Boolean {
        return links.isNotEmpty() || socialLinks.isNotEmpty()
    }

    /**
     * Wider than hasLinks: this is true when any of the six lists, including the type lists, has
     * an entry.
     */
    fun isNotEmpty(): Boolean = hasAnyLinkData()

    fun hasAnyLinkData(): Boolean {
        return links.isNotEmpty() ||
                socialLinks.isNotEmpty() ||
                calcLinks.isNotEmpty() ||
                linkTypes.isNotEmpty() ||
                socialLinkTypes.isNotEmpty() ||
                calcLinkTypes.isNotEmpty()
    }

    /**
     * Each element becomes its own toMap result, so every key holds a list of maps, named as the
     * parser reads them.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "links" to links.map { it.toMap() },
            "social_links" to socialLinks.map { it.toMap() },
            "calc_links" to calcLinks.map { it.toMap() },
            "link_types" to linkTypes.map { it.toMap() },
            "social_link_types" to socialLinkTypes.map { it.toMap() },
            "calc_link_types" to calcLinkTypes.map { it.toMap() }
        )
    }

    object LinksResponseParser : Function1<JSONObject, LinksResponse> {
        override fun invoke(it: JSONObject): LinksResponse {
            // Each list is read with the element parser for Link or LinkType, keyed the same way
            // toMap writes it.
            return LinksResponse(
                links = it.optMappedList("links", Link.parser),
                socialLinks = it.optMappedList("social_links", Link.parser),
                calcLinks = it.optMappedList("calc_links", Link.parser),
                linkTypes = it.optMappedList("link_types", LinkType.parser),
                socialLinkTypes = it.optMappedList("social_link_types", LinkType.parser),
                calcLinkTypes = it.optMappedList("calc_link_types", LinkType.parser)
            )
        }
    }

    companion object {
        val parser: (JSONObject) -> LinksResponse = LinksResponseParser
        val converter = jsonObjectResponseConverter(parser)
    }
}
