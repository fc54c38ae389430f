/*
 * Holds the status string from a VOA order response. PARSER reads it from JSON, and the converter
 * wraps PARSER for Retrofit. The status is mutable and defaults to an empty string when no
 * argument is given.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optStringValue
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class VOAOrderResponse(var status: String = "") {

    companion object {
        val PARSER: (JSONObject) -> VOAOrderResponse = {
            VOAOrderResponse(it.optStringValue("status"))
        }
        val converter: Converter<ResponseBody, VOAOrderResponse> = PARSER.jsonObjectResponseConverter()
    }

}
