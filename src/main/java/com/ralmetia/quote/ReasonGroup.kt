/*
 * Parses a labelled group of reason options from JSON. Each entry of its reasons array is built
 * with ReasonOption.PARSER, so a group and its options come from one nested object.
 */
package com.ralmetia.quote

import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optStringOrEmpty
import org.json.JSONObject

class ReasonGroup(
	val value: String,
	val label: String,
	val reasons: List<ReasonOption>
) {
	companion object {
		val PARSER: (JSONObject) -> ReasonGroup = { o ->
			ReasonGroup(
				value = o.optStringOrEmpty("value"),
				label = o.optStringOrEmpty("label"),
				reasons = o.optMappedList("reasons", ReasonOption.PARSER)
			)
		}

		val parser: (JSONObject) -> ReasonGroup get() = PARSER
	}
}
