package com.ralmetia.loans.client.model

import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * The models' converters, built from their parser or map functions in extension form.
 */
internal fun <T> ((JSONObject) -> T).jsonObjectResponseConverter(): Converter<ResponseBody, T> =
    com.ralmetia.converters.jsonObjectResponseConverter(this)

internal fun <T> ((T) -> Map<String, Any?>).mapRequestConverter(): Converter<*, RequestBody> =
    com.ralmetia.converters.mapRequestConverter(this)
