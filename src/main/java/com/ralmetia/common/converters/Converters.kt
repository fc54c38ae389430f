package com.ralmetia.common.converters

import com.ralmetia.converters.jsonObjectToMap as toMap
import com.ralmetia.converters.mapToJsonString as toJsonString
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

// The JSON converters of com.ralmetia.converters, under the package these callers import.

fun <T> jsonObjectResponseConverter(op: (JSONObject) -> T): Converter<ResponseBody, T> =
    com.ralmetia.converters.jsonObjectResponseConverter(op)

fun JSONObject.jsonObjectToMap(): Map<String, Any?> = toMap()

fun Map<*, *>.mapToJsonString(): String = toJsonString()

@JvmName("mapToJsonStringOf")
fun mapToJsonString(map: Map<*, *>): String = map.toJsonString()
