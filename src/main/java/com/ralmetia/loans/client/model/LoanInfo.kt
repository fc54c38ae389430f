/*
 * Holds a loan's summary, built from a JSON object, an API query loan or a graph fragment loan.
 * The companion exposes each builder as a function object, and toMap turns the summary back into a
 * snake_case keyed map.
 */
package com.ralmetia.loans.client.model

import unnamed.AppUsersQuery
import app.loan.fragment.LoanAppUserFragment
import org.json.JSONObject
import java.util.Date

data class LoanInfo(
    val id: LoanIdentifier,
    val property: LoanProperty,
    val amount: Double,
    val loanMilestones: List<LoanMilestone>?,
    val updatedAt: Date?,
    val createdAt: Date?,
    val active: Boolean,
) {
    companion object LoanInfoCompanion {
        val fromJson: (JSONObject) -> LoanInfo = LoanInfoFromJson
        val fromApi: (AppUsersQuery.Loan?) -> LoanInfo = LoanInfoFromApi
        val fromGraph: (LoanAppUserFragment.Loan?) -> LoanInfo = LoanInfoFromGraph
    }

    /**
     * Property and milestones are nested as maps. Dates go in as Date objects, and loan_milestones
     * stays null when the list is null.
     */
    fun toMap() = mapOf(
        "id" to id.guid,
        "property" to property.toMap(),
        "amount" to amount,
        "updated_at" to updatedAt,
        "created_at" to createdAt,
        "loan_milestones" to loanMilestones?.map { it.toMap() },
        "active" to active
    )
}
