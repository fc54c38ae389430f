/*
 * Converts TypingIndicator to and from a JSON object with message_type and payload keys. Reading
 * parses the payload through a TypingIndicatorPayload adapter from Moshi. It records in a bit mask
 * whether message_type arrived, so an absent type is filled from the constructor default instead
 * of failing. When the type is present the plain constructor runs; otherwise Kotlin's defaults
 * constructor is looked up by reflection once and cached. Writing always emits both keys,
 * including the type.
 */
package com.ralmetia.chat.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TypingIndicatorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TypingIndicator>() {
    private val options: JsonReader.Options = JsonReader.Options.of("message_type", "payload")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "message_type")

    private val typingIndicatorPayloadAdapter: JsonAdapter<TypingIndicatorPayload> =
            moshi.adapter(TypingIndicatorPayload::class.java, emptySet(), "payload")

    /**
     * Volatile so the cached constructor is visible across threads; two threads racing here just
     * look it up twice.
     */
    @Volatile
    private var constructorRef: Constructor<TypingIndicator>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TypingIndicator").append(')') }

    override fun fromJson(reader: JsonReader): TypingIndicator {
        var messageType: String? = null
        var payload: TypingIndicatorPayload? = null
        reader.beginObject()
        // All bits set means every defaultable parameter is still missing; only bit 0, for
        // message_type, is ever cleared.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    messageType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message_type",
                            "message_type", reader)
                    // message_type was present, so its default is not used.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> payload = typingIndicatorPayloadAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("payload", "payload", reader)
                -1 -> { // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"payload":{...}} leaves the mask at -1, so the else branch passes a null
        // messageType with mask -1 and message_type becomes "typing_indicator". Adding
        // "message_type":"x" makes the mask 0xfffffffe, and "x" is used directly.
        if (mask == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TypingIndicator(
                message_type = messageType as String,
                payload = payload ?: throw Util.missingProperty("payload", "payload", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TypingIndicator> = this.constructorRef ?: TypingIndicator::class.java.getDeclaredConstructor(
                    String::class.java,
                    TypingIndicatorPayload::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            return localConstructor.newInstance(messageType, payload ?: throw Util.missingProperty("payload", "payload", reader), mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: TypingIndicator?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message_type")
        stringAdapter.toJson(writer, value.message_type)
        writer.name("payload")
        typingIndicatorPayloadAdapter.toJson(writer, value.payload)
        writer.endObject()
    }
}
