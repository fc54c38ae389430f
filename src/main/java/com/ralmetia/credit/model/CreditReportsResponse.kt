/*
 * Wraps the credit reports returned for a loan. CONVERTER turns a JSON response body into it by
 * mapping each entry of the "credit_reports" array through CreditReport.fromJson.
 */
package com.ralmetia.credit.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optMappedList
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class CreditReportsResponse(
    val creditReports: List<CreditReport> = emptyList()
) {
    companion object {
        private val PARSER: (JSONObject) -> CreditReportsResponse = { json ->
            CreditReportsResponse(
                json.optMappedList("credit_reports", CreditReport.fromJson)
            )
        }

        val CONVERTER: Converter<ResponseBody, CreditReportsResponse> = jsonObjectResponseConverter(PARSER)
    }
}
