/*
 * Serializes an attachment upload into a snake_case map: the companion's converter wraps the
 * private mapper, which only forwards to toMap.
 */
package com.ralmetia.chat.models

import com.ralmetia.converters.mapRequestConverter

data class AttachmentRequest(
    val channelGuid: String,
    val imageData: String,
    val imageType: String
) {
    private object AttachmentRequestMapper : kotlin.Function1<AttachmentRequest, Map<String, Any>> {
        override fun invoke(it: AttachmentRequest): Map<String, Any> = it.toMap()
    }

    fun toMap(): Map<String, Any> {
        // Values go in as given; imageData is not checked or encoded here.
        return mapOf(
            "channel_guid" to channelGuid,
            "image_data" to imageData,
            "image_type" to imageType
        )
    }

    companion object AttachmentRequestCompanion {
        val converter = mapRequestConverter(AttachmentRequestMapper)
    }
}
