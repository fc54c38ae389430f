/*
 * Holds one borrower pair of a loan, built either from a JSON object or from a
 * BorrowerPairFragment, and written back out by toMap under the same keys fromJson reads. Both
 * builders hand each side to LoanBorrower and leave that side null when its source is absent. The
 * getters below only expose the same two borrowers under other names.
 */
package com.ralmetia.loans.client.model

import app.loan.fragment.BorrowerPairFragment
import com.ralmetia.ui.util.optIntValue
import com.ralmetia.ui.util.optNonBlankString
import com.ralmetia.ui.util.optObject
import org.json.JSONObject

data class BorrowerPair(
    val index: Int = 0,
    val pairId: String? = null,
    val borrower: LoanBorrower? = null,
    val coBorrower: LoanBorrower? = null
) {
    companion object {
        /**
         * A JSON object without index gives 0, and both sides use the same LoanBorrower.fromJson
         * parser under the keys borrower and coborrower.
         */
        val fromJson: (JSONObject) -> BorrowerPair = { json ->
            BorrowerPair(
                json.optIntValue("index", 0),
                json.optNonBlankString("pair_id"),
                json.optObject("borrower", LoanBorrower.fromJson),
                json.optObject("coborrower", LoanBorrower.fromJson)
            )
        }

        /**
         * A side is built only when its whole chain down to loanBorrowerFragment is present; any
         * null link leaves that borrower null.
         */
        val fromFragment: (BorrowerPairFragment) -> BorrowerPair = { data ->
            BorrowerPair(
                data.index,
                data.pairId,
                data.borrower?.fragments?.loanBorrowerFragment?.let { b -> LoanBorrower.fromResponse(b) },
                data.coborrower?.fragments?.loanBorrowerFragment?.let { c -> LoanBorrower.fromResponse(c) })
        }
    }

    val id: String? get() = pairId
    val primary: LoanBorrower? get() = borrower
    // Stored (not computed) so callers can smart-cast them after a null check.
    val primaryContact: LoanBorrower? = borrower
    val secondaryContact: LoanBorrower? = coBorrower
    val primaryBorrower: LoanBorrower? = borrower
    // The row counters in LoanViewHolder: count/label stand for the borrower, note for the co-borrower.
    val count: Int get() = if (borrower != null) 1 else 0
    val label: String? get() = borrower?.fullName
    val note: String? get() = coBorrower?.fullName

    /**
     * The keys mirror the ones fromJson reads, with each borrower nested as its own map or null.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "index" to index,
            "pair_id" to pairId,
            "borrower" to borrower?.toMap(),
            "coborrower" to coBorrower?.toMap(),
        )
    }
}

// The pair fragment's fields under the names fromFragment reads them by.
private val BorrowerPairFragment.index: Int get() = pair_index?.toIntOrNull() ?: 0
private val BorrowerPairFragment.pairId get() = pair_id
private val BorrowerPairFragment.coborrower get() = co_borrower
