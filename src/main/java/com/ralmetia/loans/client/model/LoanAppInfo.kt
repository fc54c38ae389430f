/*
 * Describes one loan application and its progress: submission state, timestamps, and phases
 * complete out of total phases. It can be built from a JSON object, a nullable
 * AppUsersQuery.UserLoanApp, or a nullable LoanAppUserFragment.User_loan_app. The two query-side
 * parsers accept null; for null input they give an id of LOAN_APP type with an empty guid,
 * submitted false and every other field null. toMap writes the info back under the same snake_case
 * keys that the JSON parser reads.
 */
package com.ralmetia.loans.client.model

import app.loan.fragment.LoanAppUserFragment
import unnamed.AppUsersQuery
import com.ralmetia.ui.util.DateFormats
// aliased so the extensions are called rather than JSONObject's own members of the same names
import com.ralmetia.ui.util.optBoolean as optJsonBoolean
import com.ralmetia.ui.util.optDate
import com.ralmetia.ui.util.optInt as optJsonInt
import com.ralmetia.ui.util.optString as optJsonString
import com.ralmetia.ui.util.parseDate
import java.util.Date
import org.json.JSONObject

data class LoanAppInfo (
    public val id: LoanIdentifier,
    public val loanId: String?,
    public val submitted: Boolean,
    public val submittedAt: Date?,
    public val createdAt: Date?,
    public val createdAtIndex: Int?,
    public val totalPhases: Int?,
    public val phasesComplete: Int?,
    public val updatedAt: Date?

) {
    companion object {
        /**
         * The id goes through LoanIdParser with the LOAN_APP type, and submitted falls back to
         * false. The three integer fields are given 0 as their fallback, whereas the query-side
         * parsers leave them null. submitted_at is read as a string and converted with parseDate,
         * while created_at and updated_at are read with optDate.
         */
        public val parser: (JSONObject) -> LoanAppInfo = {
            LoanAppInfo(
                LoanIdParser.parseLoanOrEmpty(it, LoanType.LOAN_APP, "id"),
                it.optJsonString("loan_id"),
                it.optJsonBoolean("submitted", false),
                parseDate(it.optJsonString("submitted_at")),
                it.optDate("created_at"),
                it.optJsonInt("created_at_index", 0),
                it.optJsonInt("total_phases", 0),
                it.optJsonInt("phases_complete", 0),
                it.optDate("updated_at")
            )
        }

        /**
         * Performs the same field-for-field mapping as entityParser, but from the query's user
         * loan app type. The id always carries the LOAN_APP type and falls back to an empty guid.
         */
        val dtoParser: (AppUsersQuery.UserLoanApp?) ->LoanAppInfo =
                { LoanAppInfo(
                    id = LoanIdentifier(LoanType.LOAN_APP,it?.guid ?: ""),
                    loanId = it?.loanId,
                    submitted = it?.submitted ?: false,
                    submittedAt = it?.submittedAt,
                    createdAt = it?.createdAt,
                    createdAtIndex = it?.createdAtIndex,
                    totalPhases = it?.totalPhases,
                    phasesComplete = it?.phasesComplete,
                    updatedAt = it?.updatedAt
                )}

        /**
         * The camelCase reads here, such as loanId and submittedAt, resolve to the private
         * extension properties at the end of this file.
         */
        val entityParser: (LoanAppUserFragment.User_loan_app?) ->LoanAppInfo =
                { LoanAppInfo(
                    id = LoanIdentifier(LoanType.LOAN_APP,it?.guid ?: ""),
                    loanId = it?.loanId,
                    submitted = it?.submitted ?: false,
                    submittedAt = it?.submittedAt,
                    createdAt = it?.createdAt,
                  createdAtIndex = it?.createdAtIndex,
                    totalPhases = it?.totalPhases,
                    phasesComplete = it?.phasesComplete,
                    updatedAt = it?.updatedAt
                )}
    }

    /**
     * Only submitted_at is formatted with DateFormats; created_at and updated_at go into the map
     * as Date objects. Null fields stay in the map as null values under their keys.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "id" to id.guid,
        "loan_id" to loanId,
        "submitted" to submitted,
        "submitted_at" to submittedAt?.let{ DateFormats.format(it) },
        "created_at" to createdAt,
        "created_at_index" to createdAtIndex,
        "updated_at" to updatedAt,
        "total_phases" to totalPhases,
        "phases_complete" to phasesComplete

    )
}

// The app user fragment's loan app fields under the names entityParser reads them by.
private val LoanAppUserFragment.User_loan_app.loanId get() = loan_id
private val LoanAppUserFragment.User_loan_app.submittedAt get() = submitted_at
private val LoanAppUserFragment.User_loan_app.createdAt get() = created_at
private val LoanAppUserFragment.User_loan_app.createdAtIndex get() = created_at_index
private val LoanAppUserFragment.User_loan_app.totalPhases get() = total_phases
private val LoanAppUserFragment.User_loan_app.phasesComplete get() = phases_complete
private val LoanAppUserFragment.User_loan_app.updatedAt get() = updated_at
