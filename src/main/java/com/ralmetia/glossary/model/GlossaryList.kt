/*
 * Parses a JSON response's terms array into glossary items and exposes that parsing as a response
 * converter.
 */
package com.ralmetia.glossary.model

import com.ralmetia.common.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optMappedList
import org.json.JSONObject

class GlossaryList(val terms: List<GlossaryItem> = listOf()) {

    companion object {
        private val jsonParser: (JSONObject) -> GlossaryList =
            { GlossaryList(it.optMappedList("terms", GlossaryItem.jsonParser)) }

        val converter = jsonObjectResponseConverter(jsonParser)
    }
}
