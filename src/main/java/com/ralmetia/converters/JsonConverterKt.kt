package com.ralmetia.converters

import com.google.firebase.crashlytics.FirebaseCrashlytics
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Converter

/**
 * Converter for parsing a JSON object Response Body, using the specified conversion function.
 */
fun <T> jsonObjectResponseConverter(op: (JSONObject) -> T): Converter<ResponseBody, T> {
  return Converter { body ->
    body?.let {
      try {
        // Any parse or mapping failure is logged and the converter returns null instead of
        // throwing.
        op(JSONObject(body.string()))
      } catch (e: Exception) {
        e.printStackTrace()
        null
      }
    }
  }
}

/**
 * Converter for converting a request object to JSON using the specified mapping.
 */
fun <T> mapRequestConverter(op: (T) -> Map<String, Any?>): Converter<*, RequestBody> {
  return Converter<T, RequestBody> { obj ->
    val json = op(obj).mapToJsonString()
    // Body is tagged as JSON even when mapToJsonString failed and returned an empty string.
    json.toRequestBody(JsonConverterHolder.jsonMediaType)
  }
}

/**
 * Converter for converting a request object to JSON using the specified conversion.
 */
fun <T> jsonObjectRequestConverter(op: (T) -> JSONObject): Converter<*, RequestBody> {
  return Converter<T, RequestBody> { obj ->
    op(obj).toString(0).toRequestBody(JsonConverterHolder.jsonMediaType)
  }
}

/**
 * Returns the map as a JSON string, or an empty string (after reporting the error) if it can't
 * be converted.
 */
fun Map<*, *>.mapToJsonString(): String {
  var result = ""
  try {
    // An empty string is returned on failure, so callers cannot tell an error apart from a real
    // result without checking.
    result = JSONObject(this).toString(0)
  } catch (e: JSONException) {
    // The message is trimmed to 100 characters before being reported as a new exception.
    FirebaseCrashlytics.getInstance().recordException(RuntimeException(e.message?.
            take(100) ?: ""))
  }

  return result
}

/** Converts the array to a list, converting nested arrays and objects as well. */
@Throws(JSONException::class)
fun JSONArray.jsonArrayToList(): List<Any?> {
  val result = mutableListOf<Any?>()
  for (i in 0 until this.length()) {
    var value: Any? = this.get(i)
    // Recursion mirrors the JSON nesting, so deeply nested input deepens the call stack to match.
    if (value is JSONArray) value = value.jsonArrayToList()
    else if (value is JSONObject)  value = value.jsonObjectToMap()
    result.add(value)
  }
  return result
}

/** Converts the object to a map, converting nested arrays and objects as well. */
@Throws(JSONException::class)
fun JSONObject.jsonObjectToMap(): Map<String, Any?> {
  val result = mutableMapOf<String, Any?>()
  keys().forEach { key ->
    var value = this[key]
    // Nested values are converted recursively, unlike jsonObjectToMapOp, which keeps them as JSON
    // types.
    if (value is JSONArray) value = value.jsonArrayToList()
    else if (value is JSONObject) value = value.jsonObjectToMap()
    result[key] = value
  }
  return result
}

/** [map] as a JSON string, for callers that pass the map as an argument. */
@JvmName("mapToJsonStringOf")
fun mapToJsonString(map: Map<*, *>): String = map.mapToJsonString()

/** [json] as a map, for callers that pass the object as an argument. */
@JvmName("jsonObjectToMapOf")
fun jsonObjectToMap(json: JSONObject): Map<String, Any?> = json.jsonObjectToMap()
