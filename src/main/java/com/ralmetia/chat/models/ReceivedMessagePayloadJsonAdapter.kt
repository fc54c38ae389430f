/*
 * Converts between a JSON object and ReceivedMessagePayload, whose twelve properties are all
 * required. Four delegate adapters are looked up from the Moshi instance once, at construction:
 * one shared by every string field, one for sent_at as a Date, one shared by both booleans, and
 * one for the attachments list. fromJson accepts keys in any order and collects them into nullable
 * locals. It builds the payload only after the object is closed. toJson writes all twelve keys in
 * the same order as options.
 */
package com.ralmetia.chat.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

class ReceivedMessagePayloadJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReceivedMessagePayload>() {
  /**
   * These positions are the indices fromJson matches on, running from message_guid at 0 to
   * attachments at 11. Inserting a name in the middle shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "message_guid",
      "channel_guid",
      "from_name",
      "from_guid",
      "sent_at",
      "message",
      "from_first_name",
      "from_last_name",
      "from_me",
      "is_system_message",
      "preview_text",
      "attachments",
  )

  /**
   * The name argument only labels this lookup; this one adapter reads and writes all eight string
   * fields.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "message_guid")

  /**
   * How sent_at is encoded and parsed depends entirely on the Date adapter registered with the
   * Moshi instance.
   */
  private val dateAdapter: JsonAdapter<Date> =
      moshi.adapter<Date>(Date::class.java, emptySet(), "sent_at")

  /**
   * Shared by from_me and is_system_message.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "from_me")

  /**
   * Types.newParameterizedType builds the List<Attachment> type so that Moshi can supply a
   * collection adapter, which in turn uses its adapter for Attachment.
   */
  private val listOfAttachmentAdapter: JsonAdapter<List<Attachment>> =
      moshi.adapter<List<Attachment>>(Types.newParameterizedType(List::class.java,
          Attachment::class.java), emptySet(), "attachments")

  override fun toString(): String {
    return buildString(44) {
        append("GeneratedJsonAdapter(").append("ReceivedMessagePayload").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): ReceivedMessagePayload {
    // Each local stays null until its key is read, so the constructor call at the end can tell an
    // absent key from a present one.
    var messageGuid: String? = null
    var channelGuid: String? = null
    var fromName: String? = null
    var fromGuid: String? = null
    var sentAt: Date? = null
    var message: String? = null
    var fromFirstName: String? = null
    var fromLastName: String? = null
    var fromMe: Boolean? = null
    var isSystemMessage: Boolean? = null
    var previewText: String? = null
    var attachments: List<Attachment>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Repeated keys are not rejected: a later occurrence overwrites the earlier value, so the
      // last one wins.
      when (reader.selectName(options)) {
        0 -> messageGuid = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("message_guid", "message_guid", reader)
        1 -> channelGuid = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("channel_guid", "channel_guid", reader)
        2 -> fromName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("from_name", "from_name", reader)
        3 -> fromGuid = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("from_guid", "from_guid", reader)
        4 -> sentAt = dateAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("sent_at", "sent_at", reader)
        5 -> message = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("message", "message", reader)
        6 -> fromFirstName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("from_first_name", "from_first_name", reader)
        7 -> fromLastName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("from_last_name", "from_last_name", reader)
        8 -> fromMe = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("from_me", "from_me", reader)
        9 -> isSystemMessage = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("is_system_message", "is_system_message", reader)
        10 -> previewText = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("preview_text", "preview_text", reader)
        // An empty array is accepted and yields an empty list; only null or an absent key fails.
        11 -> attachments = listOfAttachmentAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("attachments", "attachments", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards a whole nested object or array, not just a single token.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are evaluated left to right, so only the first absent property in this order is
    // reported. For example, an object with every key except from_guid gets through the loop, then
    // throws missingProperty for from_guid.
    return ReceivedMessagePayload(
        message_guid = messageGuid ?: throw Util.missingProperty("message_guid", "message_guid",
            reader),
        channel_guid = channelGuid ?: throw Util.missingProperty("channel_guid", "channel_guid",
            reader),
        from_name = fromName ?: throw Util.missingProperty("from_name", "from_name", reader),
        from_guid = fromGuid ?: throw Util.missingProperty("from_guid", "from_guid", reader),
        sent_at = sentAt ?: throw Util.missingProperty("sent_at", "sent_at", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        from_first_name = fromFirstName ?: throw Util.missingProperty("from_first_name",
            "from_first_name", reader),
        from_last_name = fromLastName ?: throw Util.missingProperty("from_last_name",
            "from_last_name", reader),
        from_me = fromMe ?: throw Util.missingProperty("from_me", "from_me", reader),
        is_system_message = isSystemMessage ?: throw Util.missingProperty("is_system_message",
            "is_system_message", reader),
        preview_text = previewText ?: throw Util.missingProperty("preview_text", "preview_text",
            reader),
        attachments = attachments ?: throw Util.missingProperty("attachments", "attachments",
            reader)
    )
  }

  /**
   * Values are written as they are, with no checks. from_guid, from_first_name and from_last_name
   * are written here even though toEntity drops them.
   */
  override fun toJson(writer: JsonWriter, value_: ReceivedMessagePayload?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message_guid")
    stringAdapter.toJson(writer, value_.message_guid)
    writer.name("channel_guid")
    stringAdapter.toJson(writer, value_.channel_guid)
    writer.name("from_name")
    stringAdapter.toJson(writer, value_.from_name)
    writer.name("from_guid")
    stringAdapter.toJson(writer, value_.from_guid)
    writer.name("sent_at")
    dateAdapter.toJson(writer, value_.sent_at)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("from_first_name")
    stringAdapter.toJson(writer, value_.from_first_name)
    writer.name("from_last_name")
    stringAdapter.toJson(writer, value_.from_last_name)
    writer.name("from_me")
    booleanAdapter.toJson(writer, value_.from_me)
    writer.name("is_system_message")
    booleanAdapter.toJson(writer, value_.is_system_message)
    writer.name("preview_text")
    stringAdapter.toJson(writer, value_.preview_text)
    writer.name("attachments")
    listOfAttachmentAdapter.toJson(writer, value_.attachments)
    writer.endObject()
  }
}
