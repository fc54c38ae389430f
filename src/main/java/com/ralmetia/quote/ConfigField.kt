/*
 * Describes one labelled configuration field read from JSON and formats its value for display.
 * Fields compare by key alone, ignoring case.
 */
package com.ralmetia.quote

import com.ralmetia.ui.util.optStringOrEmpty
import org.json.JSONObject

class ConfigField(
	val label: String,
	val key: String,
	private val description: String,
	private val format: String
) {
	/**
	 * Blank or null gives " - ". Otherwise each * in format is replaced, so format "* months" with
	 * "6" gives "6 months". An empty format returns the value unchanged.
	 */
	fun formatValue(value: String?): String {
		return if (value.isNullOrBlank())
			" - "
		else if (format.isNotEmpty())
			format.replace("*", value)
		else
			value
	}

	override fun equals(other: Any?): Boolean {
		return if (other != null && other is ConfigField) {
			key.equals(other.key, true)
		} else false
	}

	override fun hashCode(): Int {
		// This hash folds the case of each character of the key, in line with equals ignoring case.
		return key.map { it.uppercaseChar().lowercaseChar() }.hashCode()
	}

	companion object {
		val PARSER: (JSONObject) -> ConfigField = { o ->
			ConfigField(
				label = o.optStringOrEmpty("label"),
				key = o.optStringOrEmpty("key"),
				description = o.optStringOrEmpty("description"),
				format = o.optStringOrEmpty("format")
			)
		}

		val parser: (JSONObject) -> ConfigField get() = PARSER
	}
}
