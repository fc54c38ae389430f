/*
 * Models one labelled row of loan detail, with a value and a ValueType telling how to present it.
 * Rows come from JSON via fromJson or from a DTO via fromDto. The type travels as its string key,
 * which ValueType.fromKey resolves and toMap writes back.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.ui.util.optNonBlankString
import com.ralmetia.ui.util.optStringValue
import org.json.JSONObject

data class LoanDetailKeyValue(
    val key: String? = null,
    val value: String? = null,
    val valueType: ValueType? = null,
    val guid: String? = null,
    val formType: String? = null
) {
    /**
     * Shortcut for rows built in code, where guid and formType stay null.
     */
    constructor(label: String? = null, content: String?, contentType: ValueType?) :
        this(key = label, value = content, valueType = contentType)

    enum class ValueType(val key: String) {
        ADDRESS("address"),
        TEXT("text"),
        EMAIL("email"),
        PHONE("phone"),
        TIMESTAMP("timestamp"),
        VIEW_DOC_ACTION("view_doc_action"),
        FORM_REQUEST_ACTION("form_request_action"),
        FORM_COMPLETE_ACTION("form_complete_action"),
        ACTION_TEXT("action_text"),
        DESCRIPTION("description"),
        PARTNER_HAS_ACCESS("partner_has_access"),
        ;

        companion object {
            /**
             * Searches the keys one by one, so an unknown or empty key yields null instead of
             * throwing.
             */
            fun fromKey(key: String): ValueType? = ValueType.values().find { it.key == key }
        }
    }

    companion object {
        /**
         * Returns the same lambda as fromJson under a second name.
         */
        val factory: (JSONObject) -> LoanDetailKeyValue get() = fromJson

        val fromJson = { json: JSONObject ->
            LoanDetailKeyValue(
                key = json.optNonBlankString("key"),
                value = json.optNonBlankString("value"),
                valueType = ValueType.fromKey(json.optStringValue("value_type")),
                guid = json.optNonBlankString("guid"),
                formType = json.optNonBlankString("form_type")
            )
        }

        /**
         * Only key, value and type are carried over, so guid and formType stay null. A missing
         * value_type becomes an empty string, which matches no key, so valueType ends up null.
         */
        val fromDto = { dto: LoanDetailDto.ClientLoanDetailKeyValueDto ->
            LoanDetailKeyValue(
                key = dto.key,
                value = dto.value,
                valueType = ValueType.fromKey(dto.value_type ?: "")
            )
        }
    }

    fun toMap(): Map<String, Any?> {
        return mapOf(
            "key" to key,
            "value" to value,
            "value_type" to valueType?.key,
            "guid" to guid,
            "form_type" to formType
        )
    }
}
