/*
 * Reads LoanInfo from a JSON object using the same snake_case keys that LoanInfo.toMap writes.
 * Amount defaults to 0.0 and active to true when absent.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.ui.util.optBooleanOrDefault
import com.ralmetia.ui.util.optDate
import com.ralmetia.ui.util.optDouble as optDoubleOrDefault
import com.ralmetia.ui.util.optJsonObject
import com.ralmetia.ui.util.optObjectList
import org.json.JSONObject

object LoanInfoFromJson : (JSONObject) -> LoanInfo {
    /**
     * LoanIdParser builds a LOAN identifier from the id key, and each milestone object is parsed
     * through LoanMilestone's JSON factory.
     */
    override fun invoke(json: JSONObject): LoanInfo =
        LoanInfo(
            id = LoanIdParser.parseLoanOrEmpty(json, LoanType.LOAN, "id"),
            property = LoanProperty.jsonFactory(json.optJsonObject("property")),
            amount = json.optDoubleOrDefault("amount", 0.0),
            loanMilestones = json.optObjectList("loan_milestones", LoanMilestone.FACTORY.fromJson),
            updatedAt = json.optDate("updated_at"),
            createdAt = json.optDate("created_at"),
            active = json.optBooleanOrDefault("active", true),
        )
}
