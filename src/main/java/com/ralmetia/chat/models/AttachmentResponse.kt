/*
 * Reads the reply to an attachment upload: the companion hands the private factory to the JSON
 * object converter, which builds an AttachmentResponse from one field.
 */
package com.ralmetia.chat.models

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optString
import org.json.JSONObject

data class AttachmentResponse(
    val guid: String
) {
    private object AttachmentResponseFactory : Function1<JSONObject, AttachmentResponse> {
        override fun invoke(it: JSONObject): AttachmentResponse {
            // The reply names the GUID channel_message_attachment_guid, not guid.
            return AttachmentResponse(
                    it.optString("channel_message_attachment_guid")
            )
        }
    }

    companion object AttachmentResponseCompanion {
        private val JSON_PARSER = AttachmentResponseFactory

        val converter = jsonObjectResponseConverter(JSON_PARSER)
    }
}
