/*
 * Converts between a JSON object and ReceivedMessage, which holds a message_type string and a
 * ReceivedMessagePayload. fromJson matches each key by its index in options and hands the value to
 * the adapter for that type. toJson writes both keys in a fixed order. Both keys must be present
 * and non-null on read, or reading throws.
 */
package com.ralmetia.chat.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReceivedMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReceivedMessage>() {
  /**
   * fromJson's when branches depend on this order: message_type is index 0 and payload is index 1,
   * so reordering the names would swap which field each value lands in.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("message_type", "payload")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "message_type")

  private val receivedMessagePayloadAdapter: JsonAdapter<ReceivedMessagePayload> =
      moshi.adapter<ReceivedMessagePayload>(ReceivedMessagePayload::class.java, emptySet(), "payload")

  override fun toString(): String {
    return buildString(37) {
        append("GeneratedJsonAdapter(").append("ReceivedMessage").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): ReceivedMessage {
    var messageType: String? = null
    var payload: ReceivedMessagePayload? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a key that is not in options; such keys are skipped, so extra
      // keys in the input do not make parsing fail.
      when (reader.selectName(options)) {
        0 -> messageType = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("message_type", "message_type", reader)
        1 -> payload = receivedMessagePayloadAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("payload", "payload", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that appeared with an explicit null has already thrown unexpectedNull inside the loop.
    // A key that never appeared reaches missingProperty here instead.
    return ReceivedMessage(
        message_type = messageType ?: throw Util.missingProperty("message_type", "message_type",
            reader),
        payload = payload ?: throw Util.missingProperty("payload", "payload", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ReceivedMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message_type")
    stringAdapter.toJson(writer, value_.message_type)
    writer.name("payload")
    receivedMessagePayloadAdapter.toJson(writer, value_.payload)
    writer.endObject()
  }
}
