/*
 * Holds where an assignment redirect points: a URL, its URL type and two flags. The companion's
 * PARSER builds it from a JSON object, and its converter lets Retrofit read a response body
 * straight into it.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optBooleanValue
import com.ralmetia.ui.util.optStringValue
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class AssignmentRedirectResponse(val url: String,
                                      val urlType: String,
                                      val twoFactorNeeded: Boolean,
                                      val allowOnMobile: Boolean) {
    companion object {
        /**
         * A missing needs_two_factor_authentication key counts as false, but a missing
         * allow_on_mobile key counts as true.
         */
        val PARSER: (JSONObject) -> AssignmentRedirectResponse = {
            AssignmentRedirectResponse(
                    it.optStringValue("url"),
                    it.optStringValue("url_type"),
                    it.optBooleanValue("needs_two_factor_authentication", false),
                    it.optBooleanValue("allow_on_mobile", true)
            )
        }

        /**
         * The converter is built once from PARSER when the companion initialises, so any change to
         * PARSER reaches every response it reads.
         */
        val converter: Converter<ResponseBody, AssignmentRedirectResponse> = PARSER.jsonObjectResponseConverter()
    }
}
