package com.ralmetia.ui.converters

import com.ralmetia.converters.jsonObjectResponseConverter
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/** A Retrofit response converter that parses the body's JSON object with this parser. */
fun <T> ((JSONObject) -> T).toConverter(): Converter<ResponseBody, T> = jsonObjectResponseConverter(this)
