/*
 * Models a credit report parsed from a JSON object. The companion's fromJson lambda reads each
 * field by key and hands the nested owner to Owner.fromJson, which in turn parses both borrowers
 * with LoanBorrower.fromJson; converter wraps that parser. The six raw score strings are kept as
 * given, while borrowerScores and coborrowerScores pair them with a Bureau and keep only those
 * that pass isInteger.
 */
package com.ralmetia.credit.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.booleanValue
import com.ralmetia.ui.util.isInteger
import com.ralmetia.ui.util.optObject
import com.ralmetia.ui.util.stringValue
import com.ralmetia.ui.util.toTitleCase
import org.json.JSONObject

data class CreditReport(
        val guid: String,
        val message: String,
        val creditRefNumber: String,
        val orderDate: String,
        val owner: Owner?,
        val borrowerScoreTransunion: String,
        val borrowerScoreEquifax: String,
        val borrowerScoreExperian: String,
        val coborrowerScoreTransunion: String,
        val coborrowerScreEquifax: String,
        val coborrowerScoreExperian: String,
        val hasViewableReport: Boolean
){
    enum class Bureau {
        TRANSUNION, EQUIFAX, EXPERIAN;

        override fun toString(): String = name.toTitleCase()
    }

    /**
     * Being inner, each BureauScore holds a reference to its enclosing CreditReport; bureau is a
     * read-only view of source and follows any reassignment of it.
     */
    inner class BureauScore(var source: Bureau, var score: String) {
        val bureau: Bureau get() = source
    }

    /**
     * Built once at construction in the order TransUnion, Equifax, Experian, so the list holds
     * zero to three entries; if only the Equifax score fails isInteger, it holds TransUnion then
     * Experian. As a body property it is left out of equals, hashCode and copy's parameters, but
     * copy recomputes it from the new values.
     */
    val borrowerScores = run {
        listOf(
                BureauScore(Bureau.TRANSUNION, borrowerScoreTransunion),
                BureauScore(Bureau.EQUIFAX, borrowerScoreEquifax),
                BureauScore(Bureau.EXPERIAN, borrowerScoreExperian)
        ).filter { it.score.isInteger }
    }

    /**
     * Same filtering for the co-borrower's three scores.
     */
    val coborrowerScores = run {
        listOf(
                BureauScore(Bureau.TRANSUNION, coborrowerScoreTransunion),
                BureauScore(Bureau.EQUIFAX, coborrowerScreEquifax),
                BureauScore(Bureau.EXPERIAN, coborrowerScoreExperian)
        ).filter { it.score.isInteger }
    }

    data class Owner @JvmOverloads constructor(
            val ownerGuid: String = "",
            val loanBorrower: LoanBorrower? = null,
            val loanCoBorrower: LoanBorrower? = null
    ){
        companion object{
            val fromJson = { json: JSONObject ->
                Owner(
                        ownerGuid = json.stringValue("owner_guid"),
                        loanBorrower = json.optObject("loan_borrower", LoanBorrower.fromJson),
                        loanCoBorrower = json.optObject("loan_co_borrower", LoanBorrower.fromJson)
                )
            }
        }
    }

    data class LoanBorrower @JvmOverloads constructor(
            val fullName: String = ""
    ){
        companion object{
            val fromJson = { json: JSONObject ->
                LoanBorrower(fullName = json.stringValue("full_name"))
            }
        }
    }

    companion object{
        val fromJson = { json: JSONObject ->
            CreditReport(
                    guid = json.stringValue("guid"),
                    message = json.stringValue("message.message"),
                    creditRefNumber = json.stringValue("credit_ref_number"),
                    orderDate = json.stringValue("order_date"),
                    owner = json.optObject("owner", Owner.fromJson),
                    borrowerScoreTransunion = json.stringValue("borrower_score_transunion"),
                    borrowerScoreEquifax = json.stringValue("borrower_score_equifax"),
                    borrowerScoreExperian = json.stringValue("borrower_score_experian"),
                    coborrowerScoreTransunion = json.stringValue("coborrower_score_transunion"),
                    coborrowerScreEquifax = json.stringValue("coborrower_score_equifax"),
                    coborrowerScoreExperian = json.stringValue("coborrower_score_experian"),
                    hasViewableReport = json.booleanValue("viewable_report", false)
            )
        }

        /**
         * Companion properties initialize top to bottom, so fromJson has to be assigned before
         * this line reads it.
         */
        val converter = jsonObjectResponseConverter(fromJson)
    }
}
