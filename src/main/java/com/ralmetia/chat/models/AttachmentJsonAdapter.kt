/*
 * Reads and writes Attachment JSON with Moshi. fromJson records in a bit mask which of the eight
 * names it met. If all eight appear it calls the constructor directly; otherwise it calls, through
 * reflection, a constructor that takes the mask so the data class defaults fill the missing
 * properties. That constructor is looked up once and then cached. toJson writes every property in
 * a fixed order.
 */
package com.ralmetia.chat.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AttachmentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Attachment>() {
    /**
     * Each name's position is its bit in mask0: position n clears bit 1 shl n, so attachmentType
     * is 0x1 and extraData is 0x80.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("attachmentType",
        "imageThumbnailUrl", "fileUrl", "fileType", "displayText", "objectType", "objectGuid",
        "extraData")

    /**
     * Only attachmentType is non-null, so it alone uses this adapter; the other seven share
     * nullableStringAdapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "attachmentType")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "imageThumbnailUrl")

    /**
     * Volatile so a constructor cached by one thread is seen by others. Two threads racing may
     * both do the lookup, which only repeats the same work.
     */
    @Volatile
    private var constructorRef: Constructor<Attachment>? = null

    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("Attachment").append(')') }

    override fun fromJson(reader: JsonReader): Attachment {
        var attachmentType: String? = null
        var imageThumbnailUrl: String? = null
        var fileUrl: String? = null
        var fileType: String? = null
        var displayText: String? = null
        var objectType: String? = null
        var objectGuid: String? = null
        var extraData: String? = null
        // Starts with all bits set. Any bit still set at the end marks a property the JSON left
        // out, so the constructor must supply its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for attachmentType throws even though it has a default; only
                    // leaving it out yields "".
                    attachmentType = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("attachmentType", "attachmentType", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    imageThumbnailUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    fileUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    fileType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    displayText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    objectType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    objectGuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    extraData = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All eight properties present: call the primary constructor directly
        if (mask0 == 0xffffff00.toInt()) {
            // Reached only when all eight low bits are cleared, since -1 with those bits removed
            // is 0xffffff00. Bit 0x1 clears only after attachmentType was read as non-null, so the
            // !! holds.
            return Attachment(
                attachmentType!!,
                imageThumbnailUrl,
                fileUrl,
                fileType,
                displayText,
                objectType,
                objectGuid,
                extraData
            )
        } else {
            // For example, JSON with only attachmentType and fileUrl clears bits 0x1 and 0x4,
            // leaving mask0 at 0xfffffffa. The remaining six properties then take their defaults,
            // which are all null.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Finds the constructor taking the eight String values plus an Int mask and a
                // marker parameter; set bits in the mask make the matching parameter use its
                // default.
                localConstructor =
                        Attachment::class.java.getDeclaredConstructor(String::class.java,String::class.java, String::class.java,
                            String::class.java, String::class.java,String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // The final null fills the marker parameter, and mask0 tells the constructor which of
            // the passed values to ignore.
            return localConstructor!!.newInstance(attachmentType, imageThumbnailUrl, fileUrl,
                fileType, displayText, objectType, objectGuid, extraData, mask0, null)
        }
    }

    /**
     * A null value throws; every one of the eight names is written, in declaration order.
     */
    override fun toJson(writer: JsonWriter, value: Attachment?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("attachmentType")
        stringAdapter.toJson(writer, value.attachmentType)
        writer.name("imageThumbnailUrl")
        nullableStringAdapter.toJson(writer, value.imageThumbnailUrl)
        writer.name("fileUrl")
        nullableStringAdapter.toJson(writer, value.fileUrl)
        writer.name("fileType")
        nullableStringAdapter.toJson(writer, value.fileType)
        writer.name("displayText")
        nullableStringAdapter.toJson(writer, value.displayText)
        writer.name("objectType")
        nullableStringAdapter.toJson(writer, value.objectType)
        writer.name("objectGuid")
        nullableStringAdapter.toJson(writer, value.objectGuid)
        writer.name("extraData")
        nullableStringAdapter.toJson(writer, value.extraData)
        writer.endObject()
    }
}
