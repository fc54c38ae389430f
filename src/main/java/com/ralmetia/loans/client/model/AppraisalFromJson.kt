/*
 * Builds an Appraisal from a JSON object, reading the same snake_case keys that Appraisal.toMap
 * writes.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.ui.util.optBooleanValue
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optStringValue
import com.ralmetia.ui.util.optStringOrDefault
import org.json.JSONObject

object AppraisalFromJson : (JSONObject) -> Appraisal {
    override fun invoke(appraisal: JSONObject): Appraisal {
        // The defaults given here are an empty cursor and false for has_next_page; each history
        // entry goes through AppraisalHistoryEvent.fromJson.
        return Appraisal(
            appraisal.optStringValue("appraisal_guid"),
            appraisal.optStringOrDefault("cursor", ""),
            appraisal.optBooleanValue("has_next_page", false),
            appraisal.optMappedList("appraisal_histories", AppraisalHistoryEvent.fromJson)
        )
    }
}
