/*
 * Wraps a list of contact prospects: toMap writes them under "prospects" as a list of per-prospect
 * maps, and the companion's parser reads the same key back from a JSON response for Retrofit.
 */
package com.ralmetia.loans.client.loan.prospect

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.converters.mapRequestConverter
import com.ralmetia.ui.util.optMappedList
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * Container for a collection of prospects responses.
 */
data class ProspectResponse(val prospects: List<com.ralmetia.contact.model.Prospect>) {
  fun toMap(): MutableMap<String, Any> {
    return mutableMapOf<String, Any>(
      "prospects" to prospects.map(com.ralmetia.contact.model.Prospect::toMap),
    )
  }

  /**
   * Stateless Factory for handling [ProspectResponse] converters.
   */
  companion object Factory {
    /**
     * Each element of the "prospects" array goes through the prospect's own jsonParser, and the
     * response converter below wraps this lambda once.
     */
    private val PARSER: (JSONObject) -> ProspectResponse =
      {
        ProspectResponse(
          prospects = it.optMappedList(
            "prospects",
            com.ralmetia.contact.model.Prospect.jsonParser,
          ),
        )
      }
    private val RESPONSE_CONVERTER = jsonObjectResponseConverter(PARSER)
    private val REQUEST_CONVERTER = mapRequestConverter<ProspectResponse> { it.toMap() }

    val responseConverter: Converter<ResponseBody, ProspectResponse> get() = RESPONSE_CONVERTER
  }
}
