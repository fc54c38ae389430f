/*
 * Decodes a JSON response whose "sso_url" field becomes the url of a VoaUrl, through a Retrofit
 * converter built from the private parser.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optString
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class VoaUrl(
    val url: String
) {

    companion object {
        private val parser: (JSONObject) -> VoaUrl = { json ->
            VoaUrl(
                optString(json, "sso_url")
            )
        }

        val responseConverter: Converter<ResponseBody, VoaUrl> = jsonObjectResponseConverter(parser)
    }
}
