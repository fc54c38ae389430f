/*
 * Pairs a loan application with its form and exposes a Retrofit converter that parses response
 * bodies as JSON objects through LoanAppResponseFromJson.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.customform.Form
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class LoanAppResponse(
    val loanApp: LoanApp,
    val form: Form
) {
    companion object {
        private val jsonParser: (JSONObject) -> LoanAppResponse = LoanAppResponseFromJson
        val converter: Converter<ResponseBody, LoanAppResponse> = jsonObjectResponseConverter(jsonParser)
    }
}
