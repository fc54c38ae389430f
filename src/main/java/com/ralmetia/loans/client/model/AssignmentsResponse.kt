/*
 * Wraps the list of assignments found under the assignments key of a JSON response. Each element
 * goes through Assignment.CREATOR.fromJson, and the companion's converter lets Retrofit produce
 * it.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optMappedList
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class AssignmentsResponse(val assignments: List<Assignment> = listOf()) {
    companion object {
        /**
         * A shared instance with no assignments; as a data class it equals any other
         * AssignmentsResponse whose list is empty.
         */
        val EMPTY = AssignmentsResponse()

        val PARSER: (JSONObject) -> AssignmentsResponse = {
            AssignmentsResponse(it.optMappedList("assignments", Assignment.CREATOR.fromJson))
        }
        val converter: Converter<ResponseBody, AssignmentsResponse> = PARSER.jsonObjectResponseConverter()
    }

}
