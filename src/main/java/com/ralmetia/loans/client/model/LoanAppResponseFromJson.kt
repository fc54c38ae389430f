/*
 * Builds a LoanAppResponse from the loan_app_info and loan_app_json objects of a response.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.customform.Form
import com.ralmetia.ui.util.optObject
import org.json.JSONObject

object LoanAppResponseFromJson : (JSONObject) -> LoanAppResponse {
    override fun invoke(loanapp: JSONObject): LoanAppResponse {
        // If either object yields null, a LoanApp built from a LOAN_APP request or a default Form
        // takes its place.
        return LoanAppResponse(
            loanapp.optObject("loan_app_info", LoanApp.jsonParser) ?: LoanApp(
                LoanRequest(LoanType.LOAN_APP, "")
            ),
            loanapp.optObject("loan_app_json", Form.formParser) ?: Form()
        )
    }
}
