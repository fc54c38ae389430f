/*
 * Describes one form page: its instructions, a list of field strings and an optional condition
 * pair, all read from JSON by the companion parser.
 */
package com.ralmetia.customform

import com.ralmetia.ui.util.optNonBlankString
// aliased so the helper is not shadowed by JSONObject's own optString member
import com.ralmetia.ui.util.optString as optJsonString
import com.ralmetia.ui.util.optStringList

import org.json.JSONObject

data class CustomFormPageDef(
    val conditionalField: String? = null,
    val conditionalValue: String? = null,
    val instructions: String,
    val fields: List<String>,
) {
    companion object {
        /**
         * The JSON key condition fills conditionalField and conditionValue fills conditionalValue.
         * Both are nullable and come from optNonBlankString, while instructions comes from
         * optJsonString.
         */
        val parser: (JSONObject) -> CustomFormPageDef = { json ->
            val instructions = json.optJsonString("instructions")
            val conditionalField = json.optNonBlankString("condition")
            val conditionalValue = json.optNonBlankString("conditionValue")
            val fields = json.optStringList("fields")
            CustomFormPageDef(
                conditionalField = conditionalField,
                conditionalValue = conditionalValue,
                instructions = instructions,
                fields = fields
            )
        }
    }
}
