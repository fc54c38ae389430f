package com.ralmetia.util.converters

import com.ralmetia.converters.mapToJsonString as toJsonString
import okhttp3.RequestBody
import retrofit2.Converter

// The JSON converters of com.ralmetia.converters, under the package these callers import.

fun <T> mapRequestConverter(op: (T) -> Map<String, Any?>): Converter<*, RequestBody> =
    com.ralmetia.converters.mapRequestConverter(op)

fun Map<*, *>.mapToJsonString(): String = toJsonString()

@JvmName("mapToJsonStringOf")
fun mapToJsonString(map: Map<*, *>): String = map.toJsonString()
