/*
 * Identifies the loan a detail section belongs to by its guid, LoanType and alert count. It can be
 * built from JSON, from a DTO, or from a GraphQL section loan, which is first copied into that DTO
 * so all DTO input shares one mapping. toMap writes the JSON keys back, with the type as its key.
 */
package com.ralmetia.loans.client.model

import app.loan.fragment.LoanDetailFragment
import com.ralmetia.ui.util.optIntValue
import com.ralmetia.ui.util.optNonBlankString
import com.ralmetia.ui.util.optStringValue
import org.json.JSONObject

data class LoanDetailSectionLoan(
    val guid: String? = null,
    val type: LoanType? = null,
    val alert_count: Int = 0
) {
    constructor(guid: String?, loanType: LoanType?) : this(guid = guid, type = loanType)

    val alertCount: Int get() = alert_count

    companion object {
        /**
         * Accepts a nullable object and returns null for null input rather than parsing it.
         */
        val factory: (JSONObject?) -> LoanDetailSectionLoan? get() = { json -> json?.let(fromJson) }

        val fromJson = { json: JSONObject ->
            LoanDetailSectionLoan(
                guid = json.optNonBlankString("guid"),
                type = LoanType.findByKey(json.optStringValue("type")),
                alert_count = json.optIntValue("alert_count", 0)
            )
        }

        /**
         * A missing alert count becomes 0, and a missing type is looked up as an empty string.
         */
        val fromDto = { dto: LoanDetailDto.ClientLoanDetailSectionLoanDto ->
            LoanDetailSectionLoan(
                guid = dto.guid,
                type = LoanType.findByKey(dto.type ?: ""),
                alert_count = dto.alert_count ?: 0
            )
        }

        /** The GraphQL section loan, read through its LoanDetailLoanSectionFragment. */
        fun fromDto(sectionLoan: LoanDetailFragment.SectionLoan): LoanDetailSectionLoan =
            sectionLoan.fragments.loanDetailLoanSectionFragment.let {
                fromDto.invoke(LoanDetailDto.ClientLoanDetailSectionLoanDto(it.guid, it.type, it.alert_count))
            }
    }

    fun toMap(): Map<String, Any?> {
        return mapOf(
            "guid" to guid,
            "type" to type?.key,
            "alert_count" to alert_count
        )
    }
}
