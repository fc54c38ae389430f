/*
 * Holds one product choice parsed from a JSON object. Only productLabel is readable from outside,
 * and parser returns the same function as PARSER.
 */
package com.ralmetia.quote

import com.ralmetia.ui.util.optStringOrEmpty
import org.json.JSONObject

class ProductOption(
	private val productId: String = "",
	val productLabel: String = ""
) {
	companion object {
		val PARSER: (JSONObject) -> ProductOption = {
			ProductOption(
				productId = it.optStringOrEmpty("product_id"),
				productLabel = it.optStringOrEmpty("product_label")
			)
		}

		val parser: (JSONObject) -> ProductOption get() = PARSER
	}
}
