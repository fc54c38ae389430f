package com.ralmetia.loans.client.model

import com.ralmetia.ui.util.optInt as optIntValue
import com.ralmetia.ui.util.optNonBlankString
import com.ralmetia.ui.util.optString as optStringValue
import org.json.JSONObject

data class LoanDetailSectionLoan(
    val guid: String? = null,
    val type: LoanType? = null,
    val alert_count: Int = 0
) {
    companion object {
        /**
         * An unknown type key leaves type null, and a missing alert_count reads as 0.
         */
        val fromJson = { json: JSONObject ->
            LoanDetailSectionLoan(
                guid = json.optNonBlankString("guid"),
                type = LoanType.findByKey(json.optStringValue("type")),
                alert_count = json.optIntValue("alert_count", 0)
            )
        }

        /**
         * A null DTO type goes through the empty key, and a null alert_count becomes 0, matching
         * the JSON path.
         */
        val fromDto = { dto: LoanDetailDto.ClientLoanDetailSectionLoanDto ->
            LoanDetailSectionLoan(
                guid = dto.guid,
                type = LoanType.findByKey(dto.type ?: ""),
                alert_count = dto.alert_count ?: 0
            )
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
