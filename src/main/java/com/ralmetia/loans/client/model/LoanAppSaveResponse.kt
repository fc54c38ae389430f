/*
 * Carries the status string from a loan app save response. PARSER reads it from the JSON status
 * key, and the converter built from PARSER lets Retrofit decode response bodies into it.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optStringValue
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class LoanAppSaveResponse(val status: String) {

    companion object {
        val PARSER: (JSONObject) -> LoanAppSaveResponse = {
            LoanAppSaveResponse(it.optStringValue("status"))
        }
        val converter: Converter<ResponseBody, LoanAppSaveResponse> = PARSER.jsonObjectResponseConverter()
    }

}
