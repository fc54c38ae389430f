/*
 * Builds a label and value pair from JSON, reading each key with optStringOrEmpty.
 */
package com.ralmetia.auth.models

import com.ralmetia.ui.util.optStringOrEmpty
import org.json.JSONObject

data class LabelValueOption(
    val label: String = "",
    val value: String = "",
) {
    // The names the form holders read these by.
    val label2: String
        get() = label

    /**
     * Computed getters have no backing field, so label2 and value2 stay out of equals, hashCode,
     * copy and toString.
     */
    val value2: String
        get() = value

    companion object {
        val parser: (JSONObject) -> LabelValueOption
            get() = PARSER

        val PARSER: (JSONObject) -> LabelValueOption = { json ->
            LabelValueOption(
                label = json.optStringOrEmpty("label"),
                value = json.optStringOrEmpty("value")
            )
        }
    }
}
