/*
 * Holds a sender's name and email, parsed from a JSON object or from a GraphQL record's user
 * fragment, and turns it back into a two-key map for the request converter.
 */
package com.ralmetia.message

import app.loan.fragment.PushMessageRecordDetails
import com.ralmetia.converters.mapRequestConverter
import com.ralmetia.ui.util.optStringOrEmpty
import org.json.JSONObject

data class MessageSource(
    val name: String,
    val email: String
) {
    fun toMap(): Map<String, String> {
        return mapOf("name" to name, "email" to email)
    }

    companion object {
        val FROM_JSON: (JSONObject) -> MessageSource? =
            { MessageSource(name = it.optStringOrEmpty("name"), email = it.optStringOrEmpty("email")) }

        /**
         * Gives null only for a null user; a user lacking a name or email gets empty strings
         * instead.
         */
        val FROM_RESPONSE : (PushMessageRecordDetails.From_user?) -> MessageSource? =
            { it?.let { user -> MessageSource(name = user.name ?: "", email = user.email ?: "") } }

        val CONVERTER = mapRequestConverter<MessageSource> { it.toMap() }

        val jsonParser: (JSONObject) -> MessageSource? = FROM_JSON

        fun recordParser(user: PushMessageRecordDetails.From_user?): MessageSource? = FROM_RESPONSE(user)
    }
}
