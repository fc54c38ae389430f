package com.ralmetia.apiconfig

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optStringOrDefault
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * Base url to use for the API
 * @property baseUrl String -- the hostname with an https:// scheme
 * @property commandKey String -- first label of the hostname
 * @property value String
 */
data class ApiBaseUrl(
    val baseUrl: String = "",
    val commandKey: String = "",
    val value: String = ""
) {
    companion object {
        val factory: (JSONObject) -> ApiBaseUrl = {
            ApiBaseUrl(
                baseUrl = "https://${it.optStringOrDefault("hostname", "")}",
                commandKey = it.optStringOrDefault("hostname", "").split('.')[0],
                value = it.optStringOrDefault("value", "")
            )
        }

        private val converter: Converter<ResponseBody, ApiBaseUrl> = jsonObjectResponseConverter(factory)
    }
}
