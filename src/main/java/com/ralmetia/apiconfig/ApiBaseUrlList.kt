package com.ralmetia.apiconfig

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optMappedList
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * List of base urls to use for the API meta
 * @property values list of [ApiBaseUrl]
 */
data class ApiBaseUrlList(
    val values: List<ApiBaseUrl> = listOf()
) {
    companion object {
        /**
         * Each element of the "api_base_urls" array is parsed with ApiBaseUrl.factory.
         */
        val converter: Converter<ResponseBody, ApiBaseUrlList> = jsonObjectResponseConverter {
            ApiBaseUrlList(it.optMappedList("api_base_urls", ApiBaseUrl.factory))
        }
    }
}
