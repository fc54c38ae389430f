/*
 * Holds an auth ping's current state and a Retrofit converter that builds it from a response body
 * via AuthPingResponseParser.
 */
package com.ralmetia.auth.models

import com.ralmetia.converters.jsonObjectResponseConverter
import okhttp3.ResponseBody
import retrofit2.Converter

data class AuthPingResponse(val currentState: String = "") {
    companion object {
        private val parser = AuthPingResponseParser
        val converter: Converter<ResponseBody, AuthPingResponse> = jsonObjectResponseConverter(parser)
    }
}
