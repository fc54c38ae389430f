/*
 * Converts Acknowledgement objects to and from JSON with Moshi. Reading walks the object's names
 * and fills message_type and payload through the nested adapters. Unknown names are skipped, and
 * the read fails if either field is null or absent. Writing always emits both fields, in the same
 * order.
 */
package com.ralmetia.chat.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AcknowledgementJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Acknowledgement>() {
    /**
     * Positions match the branches in fromJson: 0 is message_type and 1 is payload, while -1 means
     * any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message_type", "payload")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "message_type")

    private val acknowledgementPayloadAdapter: JsonAdapter<AcknowledgementPayload> =
        moshi.adapter<AcknowledgementPayload>(AcknowledgementPayload::class.java, emptySet(),
        "payload")

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("Acknowledgement").append(')') }

    /**
     * A JSON null for either field throws as soon as it is read. A field left out throws only
     * after the whole object has been consumed, when the constructor arguments are checked.
     */
    override fun fromJson(reader: JsonReader): Acknowledgement {
        var messageType: String? = null
        var payload: AcknowledgementPayload? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // When a name repeats, the later value overwrites the earlier one.
                0 -> messageType = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("message_type", "message_type", reader)
                1 -> payload = acknowledgementPayloadAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("payload", "payload", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be skipped, so the reader is left at the
                    // next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Acknowledgement(
            message_type = messageType ?: throw Util.missingProperty("message_type", "message_type",
                reader),
            payload = payload ?: throw Util.missingProperty("payload", "payload", reader)
        )
    }

    /**
     * Passing null throws, so a caller that may hold null must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Acknowledgement?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message_type")
        stringAdapter.toJson(writer, value.message_type)
        writer.name("payload")
        acknowledgementPayloadAdapter.toJson(writer, value.payload)
        writer.endObject()
    }
}
