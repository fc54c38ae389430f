/*
 * Parses a JSON response into a list of experts and exposes the parser as a Retrofit response
 * converter.
 */
package com.ralmetia.auth.models

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optMappedList
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class ExpertList(
    val experts: List<Expert> = emptyList()
) {
    companion object {
        private val fromJson: (JSONObject) -> ExpertList = {
            ExpertList(
                if (it.has("loanOfficers")) {
                    it.optMappedList("loanOfficers", Expert.fromJson)
                } else {
                    it.optMappedList("servicers", Expert.fromJson)
                }
            )
        }

        val converter: Converter<ResponseBody, ExpertList> = jsonObjectResponseConverter(fromJson)
    }
}
