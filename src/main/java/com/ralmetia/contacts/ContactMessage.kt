/*
 * Pairs a message with the contact it is sent to and turns it into the map for a request.
 */
package com.ralmetia.contacts

import com.ralmetia.converters.mapRequestConverter

data class ContactMessage(
    val contactID: ContactId,
    val message: String
) {
  companion object {
    /**
     * The contact goes in as its guid under "guid" and its type key under "to".
     */
    val requestConverter = mapRequestConverter<ContactMessage> {
      mapOf(
          "message" to it.message,
          "guid" to it.contactID.guid,
          "to" to it.contactID.contactType.key
      )
    }
  }
}
