/*
 * Carries an email subject and body between JSON and request bodies. The companion's parser reads
 * both fields from a JSONObject, with missing keys read as empty strings.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.converters.mapRequestConverter
import com.ralmetia.ui.util.optStringOrEmpty
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Converter

data class LetterEmailResponse(val subject: String, val body: String) {
    companion object {
        private val jsonParser: (JSONObject) -> LetterEmailResponse = {
            LetterEmailResponse(
                subject = it.optStringOrEmpty("subject"),
                body = it.optStringOrEmpty("body")
            )
        }

        val responseConverter = jsonObjectResponseConverter(jsonParser)

        /**
         * The map keys match the ones the parser reads, so a parsed value serializes back under
         * the same names.
         */
        val requestConverter: Converter<*, RequestBody> = mapRequestConverter<LetterEmailResponse> {
            mapOf(
                "subject" to it.subject,
                "body" to it.body
            )
        }
    }
}
