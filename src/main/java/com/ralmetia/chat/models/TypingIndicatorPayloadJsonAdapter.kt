/*
 * Reads and writes a typing indicator payload as a JSON object with two string fields,
 * channel_guid and chat_user_guid. fromJson matches each key against the prebuilt options, and it
 * throws unless both fields are present and non-null. toJson writes the same two keys in a fixed
 * order, and both directions use one String adapter from Moshi.
 */
package com.ralmetia.chat.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TypingIndicatorPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<TypingIndicatorPayload>() {
    /**
     * Option indexes follow this order, so 0 is channel_guid and 1 is chat_user_guid, matching the
     * when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("channel_guid", "chat_user_guid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "channel_guid")

    override fun fromJson(reader: JsonReader): TypingIndicatorPayload {
        reader.beginObject()

        var channelGuid: String? = null
        var chatUserGuid: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown property: skip its name and value.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a known key throws at once, before the missing-property check. A
                // repeated key keeps its last value.
                0 -> channelGuid = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("channel_guid", "channel_guid", reader)
                1 -> chatUserGuid = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("chat_user_guid", "chat_user_guid", reader)
            }
        }
        reader.endObject()
        // A key never seen leaves its local variable null, so missingProperty is thrown; for
        // example {"channel_guid":"a"} fails on chat_user_guid.
        return TypingIndicatorPayload(channelGuid
                ?: throw Util.missingProperty("channel_guid", "channel_guid", reader), chatUserGuid
                ?: throw Util.missingProperty("chat_user_guid", "chat_user_guid", reader))
    }

    override fun toJson(writer: JsonWriter, value: TypingIndicatorPayload?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("channel_guid")
        stringAdapter.toJson(writer, value.channelGuid)

        writer.name("chat_user_guid")
        stringAdapter.toJson(writer, value.chatUserGuid)

        writer.endObject()
    }

    override fun toString(): String = StringBuilder(44)
            .append("GeneratedJsonAdapter(").append("TypingIndicatorPayload").append(')')
            .toString()
}
