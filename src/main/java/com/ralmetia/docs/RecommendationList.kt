package com.ralmetia.docs

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optMappedList
import org.json.JSONObject

/**
 * Document name recommendations, parsed from the "doc_names" list of a JSON response.
 */
class RecommendationList(
        val recommendations: List<Recommendation> = emptyList()
) {
    companion object {
        /**
         * A missing "doc_names" key is expected to yield an empty list rather than fail.
         */
        private val PARSER: (JSONObject) -> RecommendationList = {
            RecommendationList(it.optMappedList("doc_names", Recommendation.PARSER))
        }

        /**
         * Turns a JSON object response into a RecommendationList via PARSER.
         */
        val CONVERTER = jsonObjectResponseConverter(PARSER)
    }
}
