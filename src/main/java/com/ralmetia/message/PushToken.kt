/*
 * Wraps an endpoint ARN from a JSON response; isValid rejects blank values and the text "null" in
 * any case.
 */
package com.ralmetia.message

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optStringOrEmpty

data class PushToken(val arn: String = "") {
    val isValid = arn.isNotBlank() && !arn.equals("null", ignoreCase = true)

    companion object {
        val CONVERTER = jsonObjectResponseConverter { PushToken(arn = it.optStringOrEmpty("endpoint_arn")) }
    }
}
