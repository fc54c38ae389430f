package com.ralmetia.message

import com.ralmetia.converters.mapRequestConverter

data class MessageRequest(
    val loanGuid: String? = null,
    val loanAppGuid: String? = null,
    val message: String = "",
) {
    companion object {
        /**
         * Null guids are still sent as keys with null values; the map keys are the wire field
         * names.
         */
        val CONVERTER = mapRequestConverter<MessageRequest> {
            mapOf(
                "message" to it.message,
                "loan_app_id" to it.loanAppGuid,
                "loan_id" to it.loanGuid
            )
        }
    }
}

/**
 * A message request under the wire names the loan repository passes its guids by (the message
 * taken as any text, which keeps this apart from the constructor's signature).
 */
fun MessageRequest(
    loan_guid: String? = null,
    loan_app_guid: String? = null,
    message: CharSequence,
): MessageRequest = MessageRequest(loanGuid = loan_guid, loanAppGuid = loan_app_guid, message = message.toString())
