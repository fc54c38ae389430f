/*
 * Converts SentMessageAttachment to and from a JSON object whose single key, attachment_guids,
 * holds an array of strings. Reading walks the object's keys and hands that array to a
 * list-of-string adapter taken from the Moshi instance. It skips every other key and builds the
 * object only after the closing brace. Writing emits only that one key.
 */
package com.ralmetia.chat.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SentMessageAttachmentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SentMessageAttachment>() {
    /**
     * In selectName, index 0 maps to attachment_guids and any other key yields -1, which takes the
     * skip branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("attachment_guids")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                setOf(), "attachment_guids")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("SentMessageAttachment").append(')') }

    override fun fromJson(reader: JsonReader): SentMessageAttachment {
        var attachmentGuids: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here, while an absent key is caught after the loop;
                // if the key repeats, the last array wins.
                0 -> attachmentGuids = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("attachment_guids", "attachment_guids", reader)
                -1 -> { // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SentMessageAttachment(
                attachment_guids = attachmentGuids ?: throw Util.missingProperty("attachment_guids",
                    "attachment_guids", reader)
            )
    }

    override fun toJson(writer: JsonWriter, value: SentMessageAttachment?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("attachment_guids")
        listOfStringAdapter.toJson(writer, value.attachment_guids)
        writer.endObject()
    }
}
