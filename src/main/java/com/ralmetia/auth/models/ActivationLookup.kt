/*
 * Holds an activation code and a Retrofit converter that builds it from a response body via
 * ActivationLookupParser.
 */
package com.ralmetia.auth.models

import com.ralmetia.converters.jsonObjectResponseConverter
import okhttp3.ResponseBody
import retrofit2.Converter

data class ActivationLookup(val activationCode: String = "") {
    companion object {
        val converter: Converter<ResponseBody, ActivationLookup> = jsonObjectResponseConverter(ActivationLookupParser)
    }
}
