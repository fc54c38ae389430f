/*
 * Parses a JSON response body into a list of form requests: ResponseParser maps the
 * "form_requests" array through CustomFormRequest.fromJson, and converter wraps that parser for
 * Retrofit.
 */
package com.ralmetia.customform

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optMappedList
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class CustomFormRequestsResponse(val requests: List<CustomFormRequest>){
    companion object {
        private object ResponseParser: (JSONObject) -> CustomFormRequestsResponse {
            override operator fun invoke(it: JSONObject): CustomFormRequestsResponse {
                return CustomFormRequestsResponse(
                    requests = it.optMappedList("form_requests", CustomFormRequest.fromJson))
            }
        }

        /**
         * This is public so a Retrofit setup can decode response bodies straight into this type,
         * while the parser stays private.
         */
        val converter: Converter<ResponseBody, CustomFormRequestsResponse> =
            jsonObjectResponseConverter(ResponseParser)
    }
}
