/*
 * Holds a link type's id and name. LinkTypeParser reads them from JSON, and toMap writes them back
 * under the same keys.
 */
package com.ralmetia.contacts

import com.ralmetia.ui.util.optStringValue
import org.json.JSONObject

data class LinkType(
    val id: String = "",
    val name: String = ""
) {

    fun toMap(): Map<String, Any> {
        return mapOf(
            "id" to id,
            "name" to name
        )
    }

    object LinkTypeParser : Function1<JSONObject, LinkType> {
        override fun invoke(it: JSONObject): LinkType {
            return LinkType(
                id = it.optStringValue("id"),
                name = it.optStringValue("name")
            )
        }
    }

    companion object {
        val parser: (JSONObject) -> LinkType = LinkTypeParser
    }

    /**
     * Both an empty id and "0" count as the default type.
     */
    val isDefaultType: Boolean = id.isBlank() || id.toInt() == 0
}
