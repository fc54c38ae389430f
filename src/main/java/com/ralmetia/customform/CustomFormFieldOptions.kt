/*
 * Holds one label and value pair for a field's options. The parser reads both through
 * optNonBlankString, and CustomFormFieldDef.parser applies it to each options entry.
 */
package com.ralmetia.customform

import com.ralmetia.ui.util.optNonBlankString

import org.json.JSONObject

data class CustomFormFieldOptions(
    val label: String?,
    val value: String?
) {
    companion object {
        val parser: (JSONObject) -> CustomFormFieldOptions = { json ->
            val label = json.optNonBlankString("label")
            val value = json.optNonBlankString("value")
            CustomFormFieldOptions(label, value)
        }
    }
}
