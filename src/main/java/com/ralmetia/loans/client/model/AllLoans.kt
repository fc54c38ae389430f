package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optMappedList

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Converter

/**
 * The local loans, the remote loans and the loan summaries, as read from
 * one JSON response.
 */
data class AllLoans(
    val loans: List<Loan.LocalLoan> = emptyList(),
    val remoteLoans: List<Loan.RemoteLoan> = emptyList(),
    val loansSummary: List<LoanDetail> = emptyList(),
) {
    companion object {
        /**
         * Each list is read independently; a missing key gives an empty list rather than failing
         * the whole response.
         */
        val parser: (JSONObject) -> AllLoans = { json ->
            AllLoans(
                loans = json.optMappedList("loans", Loan.LocalLoan.converter),
                remoteLoans = json.optMappedList("remote_loans", Loan.RemoteLoan.converter),
                loansSummary = json.optMappedList("loans_summary", LoanDetail.fromJson),
            )
        }

        /**
         * Wraps parser so Retrofit can turn a JSON object body straight into AllLoans.
         */
        val converter: Converter<ResponseBody, AllLoans> =
            jsonObjectResponseConverter(parser)
    }
}

typealias LoanListUpdate = AllLoans
