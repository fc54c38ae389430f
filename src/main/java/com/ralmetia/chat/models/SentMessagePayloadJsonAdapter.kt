/*
 * Converts SentMessagePayload to and from a JSON object with channel_guid, message and attachments
 * keys. channel_guid and message share one string adapter. attachments goes to a list adapter
 * whose element adapter Moshi supplies. All three keys are required: a JSON null throws during the
 * loop, an absent key throws when the object is built, and unknown keys are skipped.
 */
package com.ralmetia.chat.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SentMessagePayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SentMessagePayload>() {
    /**
     * The order of these options fixes the indexes 0 to 2 used by the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("channel_guid", "message", "attachments")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "channel_guid")

    /**
     * The parameterized type List<SentMessageAttachment> makes Moshi build a collection adapter
     * that reads each element as an attachment object.
     */
    private val listOfSentMessageAttachmentAdapter: JsonAdapter<List<SentMessageAttachment>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SentMessageAttachment::class
            .java), emptySet(), "attachments")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SentMessagePayload").append(')') }

    override fun fromJson(reader: JsonReader): SentMessagePayload {
        var channelGuid: String? = null
        var message: String? = null
        var attachments: List<SentMessageAttachment>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> channelGuid = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("channel_guid", "channel_guid", reader)
                1 -> message = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("message", "message", reader)
                // A present but empty array is accepted and yields an empty list; only null or an
                // absent key fails.
                2 -> attachments = listOfSentMessageAttachmentAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("attachments", "attachments", reader)
                -1 -> { // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are checked in order, so when several keys are missing the error names
        // channel_guid first.
        return SentMessagePayload(
                channel_guid = channelGuid ?: throw Util.missingProperty("channel_guid", "channel_guid", reader),
                message = message ?: throw Util.missingProperty("message", "message", reader),
                attachments = attachments ?: throw Util.missingProperty("attachments", "attachments", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SentMessagePayload?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("channel_guid")
        stringAdapter.toJson(writer, value.channel_guid)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("attachments")
        listOfSentMessageAttachmentAdapter.toJson(writer, value.attachments)
        writer.endObject()
    }
}
