/*
 * Describes one section of a loan detail view: a type, a label, key/value rows and an optional
 * loan. fromJson builds it from a JSON object and fromResponse builds it from a
 * LoanDetailFragment, converting rows and loan through their own factories. toMap writes the type
 * back as its wire key, and any null field stays null in the map.
 */
package com.ralmetia.loans.client.model

import app.loan.fragment.LoanDetailFragment
import com.ralmetia.ui.util.optJsonObject
import com.ralmetia.ui.util.optNonBlankString
import com.ralmetia.ui.util.optObjectList
import com.ralmetia.ui.util.optString
import org.json.JSONObject

data class LoanDetail(
    val sectionType: SectionType? = null,
    val sectionLabel: String? = null,
    val sectionValue: List<LoanDetailKeyValue>? = null,
    val sectionLoan: LoanDetailSectionLoan? = null
) {

    /**
     * Each constant carries the string used in the payload, and toMap sends that string back
     * rather than the constant's name.
     */
    enum class SectionType(val key: String) {
        LOAN_TASKS("loan_tasks"),
        LOAN_PROGRESS("loan_progress"),
        REQUEST_INFO("request_info"),
        FORM_REQUEST("form_request"),
        KEY_VALUE("key_value"),
        HTML("html"),
        DIVIDER("divider"),
        GRANT_OR_REVOKE_ACCESS("grant_or_revoke_access"),
        HEADER("header");

        companion object {
            /**
             * The lookup is a linear scan that returns null for an unknown key instead of throwing
             * as valueOf would. For example, "" matches no constant.
             */
            fun fromKey(key: String): SectionType? =
                values().firstOrNull { it.key == key }
        }
    }

    fun toMap(): Map<String, Any?> = mapOf(
        "section_type" to sectionType?.key,
        "section_label" to sectionLabel,
        "section_value" to sectionValue?.map { it.toMap() },
        "section_loan" to sectionLoan?.toMap()
    )


    companion object {

        // The label passes through optNonBlankString, and the loan factory receives whatever
        // optJsonObject returns for "section_loan", including when that key is absent.
        val fromJson: (JSONObject) -> LoanDetail = { json ->
            LoanDetail(
                sectionType = SectionType.fromKey(
                    optString(json, "section_type")
                ),
                sectionLabel = optNonBlankString(json, "section_label"),
                sectionValue = optObjectList(
                    json,
                    "section_value",
                    LoanDetailKeyValue.factory
                ),
                sectionLoan = LoanDetailSectionLoan.factory(
                    optJsonObject(json, "section_loan")
                )
            )
        }

        // A missing section_type becomes "", and fromKey turns that into null. Null rows are
        // dropped, so [row, null] gives one row, and an absent list or loan stays null.
        val fromResponse: (LoanDetailFragment) -> LoanDetail = { dto ->
            LoanDetail(
                sectionType = SectionType.fromKey(dto.sectionType ?: ""),
                sectionLabel = dto.sectionLabel,
                sectionValue = dto.sectionValue
                    ?.filterNotNull()
                    ?.map { LoanDetailKeyValue.fromDto(it.fragments.loanDetailKeyValue) },
                sectionLoan = dto.sectionLoan?.let { LoanDetailSectionLoan.fromDto(it) }
            )
        }
    }

}

// The detail fragment's fields under the names fromResponse reads them by.
private val LoanDetailFragment.sectionType get() = section_type
private val LoanDetailFragment.sectionLabel get() = section_label
private val LoanDetailFragment.sectionValue get() = section_value
private val LoanDetailFragment.sectionLoan get() = section_loan
/**
 * This wraps the section fragment's key, value and value_type in a ClientLoanDetailKeyValueDto,
 * which is the form that LoanDetailKeyValue.fromDto takes.
 */
private val LoanDetailFragment.Section_value.Fragments.loanDetailKeyValue
    get() = loanDetailSectionFragment.let {
        LoanDetailDto.ClientLoanDetailKeyValueDto(it.key, it.value, it.value_type)
    }
