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
