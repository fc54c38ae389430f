/*
 * Represents one phase entry with a label, sub-label, numeric value and completion flag. The
 * parser reads these from JSON, and toMap writes them back under the same keys.
 */
package com.ralmetia.customform

// aliased so these helpers are not shadowed by JSONObject's own optString/optInt/optBoolean members
import com.ralmetia.ui.util.optBoolean as optJsonBoolean
import com.ralmetia.ui.util.optInt as optJsonInt
import com.ralmetia.ui.util.optString as optJsonString

import org.json.JSONObject

data class CustomFormPhaseLabel(
    val label: String = "",
    val subLabel: String = "",
    val value: Int = 0,
    val completed: Boolean = false
) {
    /**
     * Builds a placeholder from the number alone: value 3 gives label "res:phase:3", an empty
     * subLabel and completed false.
     */
    constructor(value: Int) : this("res:phase:$value", "", value, false)

    companion object {
        val parser: (JSONObject) -> CustomFormPhaseLabel = { json ->
            val label = json.optJsonString("label")
            val subLabel = json.optJsonString("sub_label")
            val value = json.optJsonInt("value", 0)
            val completed = json.optJsonBoolean("completed", false)
            CustomFormPhaseLabel(label = label, subLabel = subLabel, value = value, completed = completed)
        }
    }

    /**
     * Uses the keys the parser reads, including sub_label for subLabel.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "label" to label,
            "sub_label" to subLabel,
            "value" to value,
            "completed" to completed
        )
    }
}
