/*
 * Models one custom form field and builds it from JSON through the companion parser, which reads
 * each property under its JSON key and passes it to the constructor. A few values are derived once
 * at construction from key, showTextInput and choices. The accessors near the end expose the same
 * flags under other names. Equality and hashing use key alone.
 */
package com.ralmetia.customform

// aliased so these helpers are not shadowed by JSONObject's own optString/optInt/optBoolean members
import com.ralmetia.ui.util.optBoolean as optJsonBoolean
import com.ralmetia.ui.util.optInt as optJsonInt
import com.ralmetia.ui.util.optIntList
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optNonBlankString
import com.ralmetia.ui.util.optString as optJsonString
import com.ralmetia.ui.util.optStringList

import org.json.JSONObject

/**
 * Not a data class, so equals, hashCode and toString are written by hand below. The parser always
 * passes explicit values, so the -1 defaults for min, max, maxChoices and minChoices apply only to
 * direct construction, while the parser supplies 0 as its fallback.
 */
class CustomFormFieldDef(
    val text: String = "",
    val min: Int = -1,
    val max: Int = -1,
    val title: String = "",
    val key: String = "",
    val stateKey: String = "",
    val description: String = "",
    val type: String = "",
    val isRequired: Boolean = false,
    val isEditable: Boolean = true,
    val allowAllStates: Boolean = false,
    val otherValueIsRequiredWhenSelected : Boolean = false,
    val choices: List<String> = emptyList(),
    val options: List<CustomFormFieldOptions> = emptyList(),
    val maxChoices: Int = -1,
    val minChoices: Int = -1,
    val primaryButtonLabel: String? = null,
    val secondaryButtonLabel: String? = null,
    val headerText: String? = null,
    val footerText: String? = null,
    val showTextInput: String? = null,
    val indentations: List<Int> = emptyList(),
    val capitalize: String? = null,
    val remotePath: String? = null,
    val isRemoteCustom: Boolean = false
) {
    /**
     * Appends a suffix to the key: key "color" gives "color_other", and an empty key gives just
     * "_other".
     */
    val otherKey = key + "_other"
    /**
     * True only when showTextInput is non-blank and appears in choices; options are not consulted.
     * With choices ["Red", "Other"] and showTextInput "Other", this is true and otherIndex is 1.
     */
    val hasOtherSelected: Boolean = !showTextInput.isNullOrBlank() && choices.contains(showTextInput)
    /**
     * indexOf already yields -1 when the marker is absent, so -1 covers both a blank marker and a
     * missing one.
     */
    val otherIndex: Int = if (!showTextInput.isNullOrBlank()) choices.indexOf(showTextInput) else -1

    /**
     * Case-insensitive, so isType("TEXT") is true for type "text".
     */
    fun isType(t: String) = type.equals(t, ignoreCase = true)

    /**
     * Any non-empty options list wins over choices, and null labels are dropped. Options labelled
     * "A" and null give ["A"], and options with only null labels give an empty array even when
     * choices has entries.
     */
    fun getChoicesArray() = if (options.isNotEmpty()) {
        options.map { it.label }.filterNotNull().toTypedArray()
    } else {
        choices.toTypedArray()
    }

    /**
     * Two definitions with the same key are equal whatever else differs, consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean = other is CustomFormFieldDef && key == other.key


    override fun hashCode(): Int {
        return key.hashCode()
    }

    /**
     * Prints every constructor property, showing isRemoteCustom as remoteCustom, but leaves out
     * the derived otherKey, hasOtherSelected and otherIndex.
     */
    override fun toString(): String {
        return "CustomFormFieldDef(text=$text, min=$min, max=$max, title=$title, key=$key, stateKey=$stateKey, description=$description, type=$type, isRequired=$isRequired, isEditable=$isEditable, allowAllStates=$allowAllStates, otherValueIsRequiredWhenSelected=$otherValueIsRequiredWhenSelected, choices=$choices, options=$options, maxChoices=$maxChoices, minChoices=$minChoices, primaryButtonLabel=$primaryButtonLabel, secondaryButtonLabel=$secondaryButtonLabel, headerText=$headerText, footerText=$footerText, showTextInput=$showTextInput, indentations=$indentations, capitalize=$capitalize, remotePath=$remotePath, remoteCustom=$isRemoteCustom)"
    }

    /** The names the form screens read these flags under. */
    val editable: Boolean get() = isEditable
    val required: Boolean get() = isRequired
    val isOtherValueIsRequiredWhenSelected: Boolean get() = otherValueIsRequiredWhenSelected

    /**
     * The JVM getter of the isEditable property is already named isEditable, so this function
     * needs a different JVM name to avoid a clashing signature.
     */
    @JvmName("isEditableValue")
    fun isEditable(): Boolean = isEditable

    /**
     * Given its own JVM name in the same way; it returns the value computed at construction.
     */
    @JvmName("hasOtherSelectedValue")
    fun hasOtherSelected(): Boolean = hasOtherSelected

    companion object {
        /**
         * Mixes snake_case keys such as state_key with camelCase ones such as showTextInput, and
         * the JSON key otherRequiredWhenSelected fills otherValueIsRequiredWhenSelected. The
         * button labels, header, footer and showTextInput use optNonBlankString, while capitalize
         * and remotePath use optJsonString.
         */
        val parser: (JSONObject) -> CustomFormFieldDef = { j ->
            val txt = j.optJsonString("text")
            val min = j.optJsonInt("min", 0)
            val max = j.optJsonInt("max", 0)
            val title = j.optJsonString("title")
            val key = j.optJsonString("key")
            val stateKey = j.optJsonString("state_key")
            val description = j.optJsonString("description")
            val type = j.optJsonString("type")
            val required = j.optJsonBoolean("required", false)
            val editable = j.optJsonBoolean("editable", true)
            val allowAllStates = j.optJsonBoolean("allowAllStates", false)
            val choices = j.optStringList("choices")
            val options = j.optMappedList("options", CustomFormFieldOptions.parser)
            val maxChoices = j.optJsonInt("max_choices", 0)
            val minChoices = j.optJsonInt("min_choices", 0)
            val primaryButtonLabel = j.optNonBlankString("primary_button_label")
            val secondaryButtonLabel = j.optNonBlankString("secondary_button_label")
            val headerText = j.optNonBlankString("header_text")
            val footerText = j.optNonBlankString("footer_text")
            val showTextInput = j.optNonBlankString("showTextInput")
            val indentations = j.optIntList("indentations")
            val otherValueIsRequiredWhenSelected = j.optJsonBoolean("otherRequiredWhenSelected", false)
            val capitalize = j.optJsonString("capitalize")
            val remotePath = j.optJsonString("remote_path")
            val remoteCustom = j.optJsonBoolean("remote_custom", false)

            CustomFormFieldDef(
                text = txt,
                min = min,
                max = max,
                title = title,
                key = key,
                stateKey = stateKey,
                description = description,
                type = type,
                isRequired = required,
                isEditable = editable,
                allowAllStates = allowAllStates,
                otherValueIsRequiredWhenSelected =  otherValueIsRequiredWhenSelected,
                choices = choices,
                options = options,
                maxChoices = maxChoices,
                minChoices = minChoices,
                primaryButtonLabel = primaryButtonLabel,
                secondaryButtonLabel = secondaryButtonLabel,
                headerText = headerText,
                footerText = footerText,
                showTextInput = showTextInput,
                indentations = indentations,
                capitalize = capitalize,
                remotePath = remotePath,
                isRemoteCustom = remoteCustom
            )
        }
    }
}
