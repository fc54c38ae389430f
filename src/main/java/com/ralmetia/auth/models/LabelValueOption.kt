package com.ralmetia.auth.models

import com.ralmetia.ui.util.optString as optStringOrEmpty
import org.json.JSONObject

/**
 * Both fields default to an empty string, so an option missing either key still parses.
 */
data class LabelValueOption(
    val label: String = "",
    val value: String = "",
) {
    companion object {
        val PARSER: (JSONObject) -> LabelValueOption = { json ->
            LabelValueOption(
                label = json.optStringOrEmpty("label"),
                value = json.optStringOrEmpty("value")
            )
        }
    }
}
