/*
 * Turns a JSON response body into a DisclosuresResponse, where each entry of the "packages" array
 * is parsed by DisclosurePackage.fromJson, and exposes this as a Retrofit converter.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optMappedList
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class DisclosuresResponse(
  val packages: List<DisclosurePackage>
) {
  companion object {
    private val FROM_JSON: (JSONObject) -> DisclosuresResponse = {
      DisclosuresResponse(
        it.optMappedList("packages", DisclosurePackage.fromJson)
      )
    }

    val CONVERTER: Converter<ResponseBody, DisclosuresResponse> = jsonObjectResponseConverter(FROM_JSON)
  }
}
