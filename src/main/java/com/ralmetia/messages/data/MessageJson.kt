/*
 * Converts a MessageSource to and from a JSON string, using toMap and mapToJsonString in one
 * direction and jsonParser in the other. Null passes through as null, and invalid JSON makes
 * JSONObject throw.
 */
package com.ralmetia.messages.data

import com.ralmetia.common.converters.mapToJsonString
import com.ralmetia.message.MessageSource
import org.json.JSONObject

class MessageJson {

    companion object {

        @JvmStatic
        fun serialize(source: MessageSource?) : String? {
            return source?.toMap()?.let {
                it.mapToJsonString()
            }
        }

        @JvmStatic
        fun deserialize(json: String?) : MessageSource? {
            return json?.let {
                MessageSource.jsonParser.invoke(JSONObject(json))
            }
        }
    }
}
