package com.ralmetia.docs

import com.ralmetia.ui.util.getStringOrEmpty
import com.ralmetia.ui.util.optStringList
import org.json.JSONObject

/**
 * A recommended document name, parsed from a JSON object with "tags", "value" and "filter" keys.
 */
class Recommendation(
        val tags: List<String> = emptyList(),
        val value: String = "",
        inputFilter: String = ""
) {
    /** A recommendation of just a name (a document category). */
    constructor(category: String) : this(emptyList(), category, "")

    val joinedTags = tags.joinToString(",")

    /**
     * Input is matched case-insensitively; 1 is colour, 2 greyscale, and anything else, including
     * empty, is 3.
     */
    val filterMode = when (inputFilter.toLowerCase()) {
        "1", "photo", "color" -> 1
        "2", "greyscale", "grayscale", "gray", "grey" -> 2
        else -> 3
    }

    fun hasValue() = value.isNotBlank()

    /**
     * The value alone is shown where this object is rendered as text.
     */
    override fun toString() = value

    companion object {
        /**
         * Tags are lowercased, so joinedTags and any tag matching are lowercase.
         */
        val PARSER: (JSONObject) -> Recommendation = {
            Recommendation(
                    it.optStringList("tags").map { tag -> tag.toLowerCase() },
                    it.getStringOrEmpty("value"),
                    it.getStringOrEmpty("filter")
            )
        }
    }
}
