/*
 * Parses a JSON response body into a URL and an include-header flag through a Retrofit converter;
 * a missing include_header reads as false.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optBooleanValue
import com.ralmetia.ui.util.optStringValue
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class LoanAppUrlResponse(
    val url: String = "",
    val includeHeader: Boolean = false
) {
    companion object {
        private val fromJson: (JSONObject) -> LoanAppUrlResponse = { json ->
            LoanAppUrlResponse(
                json.optStringValue("url"),
                json.optBooleanValue("include_header", false))
        }
        /**
         * The converter is the only public way in, since fromJson is private.
         */
        val converter: Converter<ResponseBody, LoanAppUrlResponse> = jsonObjectResponseConverter(fromJson)
    }
}

typealias LoanTitle = LoanAppUrlResponse
