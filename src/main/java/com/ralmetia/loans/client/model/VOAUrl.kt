package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optString
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class VOAUrl(
    val url: String
) {

    companion object {
        /**
         * The whole body is the single "sso_url" field.
         */
        private val parser: (JSONObject) -> VOAUrl = { json ->
            VOAUrl(
                optString(json, "sso_url")
            )
        }

        /**
         * Exposed for Retrofit to turn the response body into this type.
         */
        val responseConverter: Converter<ResponseBody, VOAUrl> = jsonObjectResponseConverter(parser)
    }
}
