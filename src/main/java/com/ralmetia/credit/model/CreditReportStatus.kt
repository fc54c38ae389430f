/*
 * Holds a credit order's status as parsed from a JSON response and derives completion and success
 * from the status string. Any status other than "waiting" counts as completed, and only "success"
 * counts as succeeded. progress is mutable so the polling code can set its own estimate.
 */
package com.ralmetia.credit.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optNonBlankString
import com.ralmetia.ui.util.optStringValue
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class CreditReportStatus(
    private val status: String = "waiting",
    val error: String? = null,
    var progress: Int = 0
) {
    val completed: Boolean = status != "waiting"
    val isSucceeded: Boolean = status == "success"

    fun getProgressLabel(): String = "$progress%"

    val progressLabel: String
        /**
         * The JVM getter of this property would also be named getProgressLabel, clashing with the
         * function above, so it gets a different JVM name.
         */
        @JvmName("progressLabelValue") get() = getProgressLabel()

    /** Completed without success: the order ended with an error. */
    val isInProgress: Boolean get() = completed && !isSucceeded

    companion object {
        private val PARSER: (JSONObject) -> CreditReportStatus = {
            CreditReportStatus(it.optStringValue("status"), it.optNonBlankString("error"))
        }

        val CONVERTER: Converter<ResponseBody, CreditReportStatus> = jsonObjectResponseConverter(PARSER)
    }
}
