package com.ralmetia.chat.models

import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so a JSON object may omit any of them; attachmentType defaults to
 * an empty string.
 */
@JsonClass(generateAdapter = true)
data class Attachment(
    val attachmentType: String = "",
    val imageThumbnailUrl: String? = null,
    val fileUrl: String? = null,
    val fileType: String? = null,
    val displayText: String? = null,
    val objectType:String? = null,
    val objectGuid:String? = null,
    val extraData: String? = null
)

/** Where the full-size image is, relative to the server (fileUrl). */
val Attachment.imagePath: String?
    get() = fileUrl
