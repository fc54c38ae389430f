package com.ralmetia.converters

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * Holds instances of converters that can be used with Retrofit.
 */
class JsonConverterHolder {

  companion object {
    /**
     * Null if the string is not a valid media type; the converters below pass it straight to
     * toRequestBody.
     */
    val jsonMediaType = "application/json; charset=utf-8".toMediaTypeOrNull()

    /**
     * Sends the string as the body unchanged, so callers must supply already-encoded JSON.
     */
    val stringBodyConverter = Converter<String, RequestBody> { s -> s.toRequestBody(jsonMediaType) }

    val mapBodyConverter = Converter<Map<*, *>, RequestBody> { JSONObject(it).toString().toRequestBody(jsonMediaType) }

    /**
     * Converts JSONObject to a Map. Note, this only handles scalar JSON values; nested objects
     * and arrays are not converted.
     */
    private val jsonObjectToMapOp: (JSONObject) -> Map<String, Any> = {
      val result = mutableMapOf<String, Any>()
      for (key in it.keys()) {
        // Values are stored as JSONObject returns them, so nested objects stay JSONObject or
        // JSONArray and JSON null stays JSONObject.NULL rather than becoming Kotlin null.
        result[key] = it[key]
      }
      result
    }

    val mapResponseConverter = jsonObjectResponseConverter(jsonObjectToMapOp)
  }
}
