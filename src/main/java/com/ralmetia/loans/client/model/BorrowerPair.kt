package com.ralmetia.loans.client.model

import app.loan.fragment.BorrowerPairFragment
import com.ralmetia.ui.util.optInt as optIntValue
import com.ralmetia.ui.util.optNonBlankString
import com.ralmetia.ui.util.optObject
import org.json.JSONObject

/**
 * Client model for one borrower and optional co-borrower; index defaults to 0 and the other fields
 * to null when absent.
 */
data class BorrowerPair(
    val index: Int = 0,
    val pairId: String? = null,
    val borrower: LoanBorrower? = null,
    val coBorrower: LoanBorrower? = null
) {
    companion object {
        /**
         * Missing or blank "pair_id" becomes null, and a missing "borrower" or "coborrower" object
         * leaves that side null.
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
         * Builds the same model from the GraphQL fragment, so JSON and fragment sources give one
         * shape.
         */
        val fromFragment: (BorrowerPairFragment) -> BorrowerPair = { data ->
            BorrowerPair(
                data.index,
                data.pairId,
                data.borrower?.let { b -> LoanBorrower.fromResponse(b.fragments.loanBorrowerFragment) },
                data.coborrower?.let { c -> LoanBorrower.fromResponse(c.fragments.loanBorrowerFragment) })
        }
    }

    /**
     * Keys match those read by fromJson, so a map built here uses the same names as parsed JSON.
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
