/*
 * Holds two separate filter sets, one for the loans list and one for the loan applications list.
 * fromJson reads them from the "loans" and "loan_applications" keys, and toMap writes them back
 * under the same keys. The converter lets a Retrofit call decode a response body through fromJson.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optObject
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * Custom loan filters for the loans and loan applications lists.
 */
data class CustomLoanFiltersResponse(
    val loanFilters: CustomLoanFilterWrapper? = CustomLoanFilterWrapper(),
    val loanAppFilters: CustomLoanFilterWrapper? = CustomLoanFilterWrapper()
) {
    /**
     * This when is exhaustive, so a new LoanListSection value will not compile until it gets a
     * branch here.
     */
    fun filtersFor(source: LoanListSection): CustomLoanFilterWrapper? = when (source) {
        LoanListSection.LOANS -> loanFilters
        LoanListSection.LOAN_APPS -> loanAppFilters
    }

    companion object {
        val fromJson = { json: JSONObject ->
            CustomLoanFiltersResponse(
                loanFilters = json.optObject("loans", CustomLoanFilterWrapper.fromJson),
                loanAppFilters = json.optObject("loan_applications", CustomLoanFilterWrapper.fromJson)
            )
        }

        val converter: Converter<ResponseBody, CustomLoanFiltersResponse> = jsonObjectResponseConverter(fromJson)
    }

    fun toMap(): Map<String, Any?> = mapOf(
        "loan_applications" to loanAppFilters?.toMap(),
        "loans" to loanFilters?.toMap()
    )
}
