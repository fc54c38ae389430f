package com.ralmetia.loans.client.model

import com.ralmetia.core.util.optBooleanOrDefault
import com.ralmetia.core.util.optDate
import com.ralmetia.core.util.optDoubleOrDefault
import com.ralmetia.core.util.optJsonObject
import com.ralmetia.core.util.optObjectList
import org.json.JSONObject

object LoanInfoFromJson : (JSONObject) -> LoanInfo {
    /**
     * Missing fields get defaults instead of failing: amount 0.0, and active true. The API and
     * graph parsers default active to false instead.
     */
    override fun invoke(json: JSONObject): LoanInfo =
        LoanInfo(
            id = LoanIdParser.parseLoanOrEmpty(json, LoanType.LOAN, "id"),
            property = LoanProperty.Companion.fromJson(json.optJsonObject("property")),
            amount = json.optDoubleOrDefault("amount", 0.0),
            loanMilestones = json.optObjectList("loan_milestones", LoanMilestone.FACTORY.fromJson),
            updatedAt = json.optDate("updated_at"),
            createdAt = json.optDate("created_at"),
            active = json.optBooleanOrDefault("active", true),
        )
}
