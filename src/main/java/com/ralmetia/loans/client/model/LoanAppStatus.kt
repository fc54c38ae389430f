/*
 * Models a loan app's progress as flags plus a count of completed phases out of a total. PARSER
 * reads it from JSON, and toSerializedMap writes it back as a map, which SERIALIZER turns into a
 * request body. The JSON key started maps to inProgress. The constructor defaults match the
 * parser's fallbacks, so a missing key and an omitted argument give the same value.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.converters.mapRequestConverter
import com.ralmetia.ui.util.optBooleanValue
import com.ralmetia.ui.util.optIntValue
import com.ralmetia.ui.util.optNonBlankString
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class LoanAppStatus(val loanAppID: LoanRequest? = null,
                         val inProgress: Boolean = false,
                         val hasLoan: Boolean = false,
                         val allowChanges: Boolean = false,
                         val rejected: Boolean = false,
                         val useEmbedded: Boolean = false,
                         val phasesComplete: Int = 0,
                         val totalPhases: Int = 1,
                         val submitted: Boolean = false
) {
    /** The loan app's id under the name the status card opens the next screen by. */
    val loanAppId: LoanRequest? get() = loanAppID

    companion object {
        /**
         * A null string gives no id; any other string becomes a LoanRequest of type LOAN_APP.
         */
        fun createLoanAppId(s: String?) = (if (s == null) null else LoanRequest(LoanType.LOAN_APP, s))

        /**
         * total_phases falls back to 1, not 0. For example, an empty JSON object parses to 0 of 1
         * phases complete, with every flag false and no id.
         */
        val PARSER: (JSONObject) -> LoanAppStatus = {
            LoanAppStatus(createLoanAppId(it.optNonBlankString("loan_app_id")),
                    it.optBooleanValue("started", false),
                    it.optBooleanValue("has_loan", false),
                    it.optBooleanValue("allow_changes", false),
                    it.optBooleanValue("rejected", false),
                    it.optBooleanValue("use_embedded", false),
                    it.optIntValue("phases_complete", 0),
                    it.optIntValue("total_phases", 1),
                    it.optBooleanValue("submitted", false)
            )
        }
        val converter: Converter<ResponseBody, LoanAppStatus> = PARSER.jsonObjectResponseConverter()
        /**
         * SERIALIZER calls toSerializedMap, so the request body carries exactly the keys listed
         * there.
         */
        val SERIALIZER: Converter<*, RequestBody> = (LoanAppStatus::toSerializedMap).mapRequestConverter()
    }

    /**
     * Uses the key names that PARSER reads, with inProgress again written as started. loan_app_id
     * becomes the id's guid, or null when there is no id.
     */
    fun toSerializedMap(): Map<String, Any?> =
            mapOf(
                    "loan_app_id" to loanAppID?.guid,
                    "started" to inProgress,
                    "has_loan" to hasLoan,
                    "use_embedded" to useEmbedded,
                    "allow_changes" to allowChanges,
                    "rejected" to rejected,
                    "phases_complete" to phasesComplete,
                    "total_phases" to totalPhases,
                    "submitted" to submitted
            )

}
