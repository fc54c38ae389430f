/*
 * Wraps the LoanApp list decoded from a response's "loan_apps" array; the Retrofit converter
 * applies the private parser, which maps each element with LoanApp.jsonParser.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optMappedList
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class LoanAppsResponse(
    val loanApps: List<LoanApp>
) {
    companion object {
        private val parser: (JSONObject) -> LoanAppsResponse = { json ->
            LoanAppsResponse(
                optMappedList(json, "loan_apps", LoanApp.jsonParser)
            )
        }

        val responseConverter: Converter<ResponseBody, LoanAppsResponse> = jsonObjectResponseConverter(parser)
    }
}
