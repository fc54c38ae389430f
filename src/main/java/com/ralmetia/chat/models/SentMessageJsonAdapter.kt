/*
 * Converts SentMessage to and from a JSON object with message_type, message_guid and payload keys.
 * Both strings go through one shared string adapter, and the payload object goes to a
 * SentMessagePayload adapter; both adapters come from Moshi at construction. Reading collects the
 * three values and tracks in a bit mask whether message_type was present. It then picks either the
 * ordinary constructor or Kotlin's defaults constructor, found by reflection. Writing always emits
 * all three keys in a fixed order.
 */
package com.ralmetia.chat.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SentMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SentMessage>() {
    /**
     * selectName returns 0, 1 or 2 in this order, and the when branches in fromJson depend on
     * those indexes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message_type", "message_guid", "payload")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "message_type")

    private val sentMessagePayloadAdapter: JsonAdapter<SentMessagePayload> =
        moshi.adapter(SentMessagePayload::class.java, emptySet(), "payload")

    /**
     * Caches the defaults constructor; volatile so one thread's lookup is seen by others, and a
     * race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SentMessage>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("SentMessage").append(')') }

    override fun fromJson(reader: JsonReader): SentMessage {
        var messageType: String? = null
        var messageGuid: String? = null
        var payload: SentMessagePayload? = null
        reader.beginObject()
        // The mask starts with all bits set, and bit 0 stands for message_type. That bit is
        // cleared only once a non-null value is read, so -1 means the default is still wanted.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    messageType = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("message_type", "message_type", reader)
                    // message_type was present, so its default is not used.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> messageGuid = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("message_guid", "message_guid", reader)
                2 -> payload = sentMessagePayloadAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("payload", "payload", reader)
                -1 -> { // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: a body with all three keys clears bit 0, giving 0xfffffffe, and takes the
        // direct path. Without message_type the mask stays -1, and the reflective path passes it
        // on so that bit 0 selects the default.
        if (mask == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SentMessage(
                message_type = messageType as String,
                message_guid = messageGuid ?: throw Util.missingProperty("message_guid", "message_guid", reader),
                payload = payload ?: throw Util.missingProperty("payload", "payload", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SentMessage> = this.constructorRef ?:
            SentMessage::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    SentMessagePayload::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            return localConstructor.newInstance(
                    messageType,  // message_type (param 0)
                    messageGuid ?: throw Util.missingProperty("message_guid", "message_guid", reader), // message_guid (param 1)
                    payload ?: throw Util.missingProperty("payload", "payload", reader), // payload (param 2)
                    mask,  // defaults mask (param 3)
                    null  // DefaultConstructorMarker
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SentMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message_type")
        stringAdapter.toJson(writer,
                value.message_type)
        writer.name("message_guid")
        stringAdapter.toJson(writer,
                value.message_guid)
        writer.name("payload")
        sentMessagePayloadAdapter.toJson(writer,
                value.payload)
        writer.endObject()
    }
}
