/*
 * Serializes a loan requirement request into a request body by way of a map, renaming message to
 * notes and the two flags to send_notification and send_email.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.mapRequestConverter
import okhttp3.RequestBody
import retrofit2.Converter

data class LoanRequirementRequest(
    val name: String,
    val message: String,
    val sendPush: Boolean,
    val sendEmail: Boolean,
) {
    fun toSerializedMap(): Map<String, Any> = mapOf(
        "name" to name,
        "notes" to message,
        "send_notification" to sendPush,
        "send_email" to sendEmail,
    )

    companion object {
        val serializer: Converter<*, RequestBody> = mapRequestConverter(LoanRequirementRequest::toSerializedMap)
    }
}
