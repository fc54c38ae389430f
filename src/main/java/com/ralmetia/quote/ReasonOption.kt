/*
 * Holds one selectable reason, a value paired with its display label, parsed from the value and
 * label keys.
 */
package com.ralmetia.quote

import com.ralmetia.ui.util.optStringOrEmpty
import org.json.JSONObject

class ReasonOption(
	val value: String,
	val label: String
) {
	companion object {
		val PARSER: (JSONObject) -> ReasonOption = {
			ReasonOption(
				value = it.optStringOrEmpty("value"),
				label = it.optStringOrEmpty("label")
			)
		}
	}
}
