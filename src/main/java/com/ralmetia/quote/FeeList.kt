/*
 * Wraps the fee lines parsed from a JSON response's fees array and exposes them by index and
 * count.
 */
package com.ralmetia.quote

import com.ralmetia.ui.converters.toConverter
import com.ralmetia.ui.util.optMappedList
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

class FeeList(private val fees: List<FeeLine>) {
	fun getFee(index: Int): FeeLine = fees[index]

	fun getSize() = fees.size

	val size: Int
		/**
		 * The JVM name keeps this getter from clashing with getSize() in bytecode.
		 */
		@JvmName("sizeValue") get() = getSize()

	companion object {
		private val PARSER: (JSONObject) -> FeeList = {
			FeeList(fees = it.optMappedList("fees", FeeLine.PARSER))
		}

		val CONVERTER: Converter<ResponseBody, FeeList> = PARSER.toConverter()
	}
}
