/*
 * Holds the parts of a loan letter (document, subject, body, cc addresses and an optional loan
 * document guid) and converts them between JSON responses and request bodies through the
 * companion's parser and map converter.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.converters.mapRequestConverter
import com.ralmetia.ui.util.optNonBlankString
import com.ralmetia.ui.util.optStringOrEmpty
import com.ralmetia.ui.util.optStringListOrDefault
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Converter

data class LetterParameters(
    val doc: String,
    val body: String,
    val subject: String,
    val ccList: List<String>,
    val loanDocGuid: String?
) {
    companion object {
        private val jsonParser: (JSONObject) -> LetterParameters = {
            LetterParameters(
                doc = it.optStringOrEmpty("doc"),
                subject = it.optStringOrEmpty("subject"),
                body = it.optStringOrEmpty("body"),
                ccList = it.optStringListOrDefault("cc", emptyList()),
                loanDocGuid = it.optNonBlankString("loan_doc_guid")
            )
        }

        val responseConverter = jsonObjectResponseConverter(jsonParser)

        /**
         * The cc list goes out under the key ccList, although the parser reads it from cc, and
         * loanDocGuid is put into the map even when it is null.
         */
        val requestConverter: Converter<*, RequestBody> = mapRequestConverter<LetterParameters> {
            mapOf(
                "doc" to it.doc,
                "subject" to it.subject,
                "body" to it.body,
                "ccList" to it.ccList,
                "loan_doc_guid" to it.loanDocGuid
            )
        }
    }
}
