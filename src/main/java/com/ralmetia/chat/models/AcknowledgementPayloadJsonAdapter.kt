/*
 * Reads and writes AcknowledgementPayload JSON with Moshi, working like the Acknowledgement
 * adapter. Names are matched against options; message_guid goes through a String adapter and
 * received through a Boolean adapter. Unknown names are skipped, and a null or absent field
 * throws. Writing emits message_guid and then received.
 */
package com.ralmetia.chat.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AcknowledgementPayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AcknowledgementPayload>() {
    /**
     * Position 0 is message_guid and 1 is received, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message_guid", "received")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "message_guid")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "received")

    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("AcknowledgementPayload").append(')') }

    /**
     * received is kept as Boolean? so a missing field can be told apart from false. For example,
     * {"message_guid":"m1"} reads without error until the end of the object, then throws
     * missingProperty for received.
     */
    override fun fromJson(reader: JsonReader): AcknowledgementPayload {
        var messageGuid: String? = null
        var received: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> messageGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message_guid", "message_guid", reader)
                1 -> received = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("received", "received", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value too keeps the reader aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AcknowledgementPayload(
            message_guid = messageGuid ?: throw Util.missingProperty("message_guid", "message_guid", reader),
            received = received ?: throw Util.missingProperty("received", "received", reader)
        )
    }

    /**
     * A null value throws; the output always has both names.
     */
    override fun toJson(writer: JsonWriter, value: AcknowledgementPayload?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message_guid")
        stringAdapter.toJson(writer, value.message_guid)
        writer.name("received")
        booleanAdapter.toJson(writer, value.received)
        writer.endObject()
    }
}
