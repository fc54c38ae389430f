/*
 * Flattens a Contact into a record for sorting and searching. The record keeps the contact's page,
 * its guid, its type key, its lower-cased name and email fields, its last activity and a type
 * order. Every field except page and contact is filled in by default from the contact.
 */
package com.ralmetia.contacts

data class ContactEntity(
    val page: Int,
    val contact: Contact,
    val id: String = contact.contactId.guid,
    val contactType: String = contact.contactId.contactType.key,
    val name: String = contact.fullName.toLowerCase(),
    val firstName: String = contact.firstName.toLowerCase(),
    val lastName: String = contact.lastName.toLowerCase(),
    val email: String = contact.email.toLowerCase(),
    val lastActivity: String = contact.lastActivityAt,
    val typeOrder: Int = typeOrderFor(contact),
    val isDivider: Boolean = contact.isDivider
) {
  companion object {
    // Sort position: the divider of each contact type comes right before its contacts.
    private fun typeOrderFor(contact: Contact): Int {
      // Each type gets two numbers, odd for its divider and even for its contacts. For example, a
      // PARTNER contact gets 4, which puts it after the PARTNER divider (3) and before the
      // BORROWER divider (5).
      return when (contact.contactId.contactType) {
        ContactType.SERVICER -> if (contact.isDivider) 1 else 2
        ContactType.PARTNER -> if (contact.isDivider) 3 else 4
        ContactType.BORROWER -> if (contact.isDivider) 5 else 6
        ContactType.APP_USER -> if (contact.isDivider) 7 else 8
        ContactType.PHONE_CONTACT -> if (contact.isDivider) 9 else 10
        ContactType.EXTERNAL -> if (contact.isDivider) 11 else 12
        ContactType.HERMES -> if (contact.isDivider) 13 else 14
        ContactType.PROSPECT -> if (contact.isDivider) 15 else 16
      }
    }
  }
}
