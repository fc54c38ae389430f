/*
 * Holds the fields of a share-by-email request and maps them to the snake_case keys that its
 * request converter serializes.
 */
package com.ralmetia.contacts

import com.ralmetia.converters.mapRequestConverter

data class ShareByEmailRequest(
    private val toEmail: String,
    private val servicerGuid: String?,
    private val partnerGuid: String?,
    private val shareType: String?
) {
  /**
   * Guids or a share type that are null stay in the map as null values.
   */
  fun toSerializedMap() = mapOf(
      "to_email" to toEmail,
      "servicer_guid" to servicerGuid,
      "partner_guid" to partnerGuid,
      "share_type" to shareType
  )

  companion object {
    val requestConverter = mapRequestConverter(ShareByEmailRequest::toSerializedMap)
  }
}
