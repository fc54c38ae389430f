/*
 * Describes one input on a sign-in step and validates a typed value against the field's type; the
 * companion converter parses it from JSON. validateAndStoreError writes the outcome into the
 * mutable error property, and AuthenticationAttempt.isValid calls it for every field so the form
 * can show messages. Because error is a constructor property, that write also changes the field's
 * equals and hashCode.
 */
package com.ralmetia.auth.models

import com.ralmetia.loans.client.store.InputValidator
import com.ralmetia.ui.util.optBooleanOrDefault
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optStringOrEmpty
import org.json.JSONObject

data class AuthenticationField(
    val hint: String = "",
    var error: String = "",
    val type: FieldType = FieldType.default,
    val key: String = "",
    val value: String = "",
    val required: Boolean = false,
    val matches: String = "",
    val expertChooserKey: String = "",
    val options: List<LabelValueOption>? = null,
    val text: String = ""
) {

    val isRequired: Boolean
        get() = required

    enum class FieldType {
        TEXT,
        EMAIL,
        NAME,
        PHONE,
        EXPERT_CHOOSER,
        PASSWORD,
        RADIO,
        INTEGER,
        SINGLE_CHOICE,
        AGREEMENT;

        companion object {
            val default = TEXT

            // Accepts both the lowercase and the original enum name as key
            val keyMapping = values().flatMap {
                listOf(it.name.lowercase() to it, it.name to it)
            }.toMap()

            /**
             * Unknown or mixed-case keys fall back to TEXT: "email" and "EMAIL" both give EMAIL,
             * while "Email" gives TEXT.
             */
            fun fromKey(key: String) = keyMapping[key] ?: default

            /**
             * Turns a view type back into a FieldType; an out-of-range ordinal such as -1 gives
             * TEXT.
             */
            fun fromOrdinal(ordinal: Int) = values().firstOrNull {
                it.ordinal == ordinal
            } ?: default
        }
    }

    /**
     * Returns whether the value passes and the message key to show if it fails. A blank or null
     * value passes only when the field is optional. For example, a required field with hint Name
     * and input "  " gives (false, "res:validation_is_required:Name").
     */
    fun validateInput(value: String?): Pair<Boolean, String> {
        if (value.isNullOrBlank()) {
            return !required to "res:validation_is_required:$hint"
        }
        return when (type) {
            FieldType.EMAIL -> InputValidator.isValidEmail(value) to "res:validations_email"
            FieldType.PHONE -> InputValidator.isValidPhone(value) to "res:validations_phone"
            // Valid only when some option's value2 equals the input exactly, so a field with no
            // options never passes here.
            FieldType.RADIO -> (options?.any { it.value2 == value } ?: false) to "res:validations_radio"
            // toBoolean accepts only "true" in any letter case, so a required agreement sent as
            // "yes" or "1" fails.
            FieldType.AGREEMENT -> (!required || value.toBoolean()) to "res:validations_agreement"
            // Decimals such as 1.5 and values beyond Int range such as 99999999999 both make
            // toIntOrNull return null, so they fail.
            FieldType.INTEGER -> (value.toIntOrNull() != null) to "res:validations_integer"

            FieldType.SINGLE_CHOICE -> true to ""
            FieldType.NAME -> true to ""
            FieldType.PASSWORD -> true to ""
            FieldType.EXPERT_CHOOSER -> true to ""
            FieldType.TEXT -> true to ""
        }
    }

    fun validateAndStoreError(fieldValue: String?): Boolean {
        val isValid: Boolean; val error: String
        validateInput(fieldValue).let { isValid = it.first; error = it.second }
        this.error = if (isValid) "" else error
        return isValid
    }

    companion object {

        val converter: (JSONObject) -> AuthenticationField = {
            AuthenticationField(
                hint = it.optStringOrEmpty("hint"),
                error = it.optStringOrEmpty("error"),
                type = FieldType.fromKey(it.optStringOrEmpty("type")),
                key = it.optStringOrEmpty("key"),
                value = it.optStringOrEmpty("value"),
                required = it.optBooleanOrDefault("required", false),
                matches = it.optStringOrEmpty("matches"),
                expertChooserKey = it.optStringOrEmpty("expert_chooser_key"),
                options = it.optMappedList("options", LabelValueOption.parser),
                text = it.optStringOrEmpty("text")
            )
        }
    }
}
