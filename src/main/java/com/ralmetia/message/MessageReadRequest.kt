package com.ralmetia.message

import com.ralmetia.converters.mapRequestConverter
import okhttp3.RequestBody
import retrofit2.Converter

/**
 * Request body for marking a message as read on the server.
 *
 * - JSON body: `{ "device_id": "...", "conversation_id": "..." }`
 *
 * @property deviceId The unique device identifier.
 * @property conversationId The ID of the conversation containing the message.
 */
data class MessageReadRequest(
    var deviceId: String,
    var conversationId: String,
) {
    /**
     * Both values are non-null strings, so the map always carries exactly these two keys.
     */
    fun toSerializedMap(): Map<String, Any> = mapOf(
        "device_id" to deviceId,
        "conversation_id" to conversationId,
    )

    /**
     * Converter is built from the serialized map, so the JSON body keys are those in
     * toSerializedMap.
     */
    companion object {
        val requestConverter: Converter<*, RequestBody> =
            mapRequestConverter(MessageReadRequest::toSerializedMap)
    }
}
