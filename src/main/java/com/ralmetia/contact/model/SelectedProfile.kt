/*
 * Holds a chosen servicer and an optional partner; when a partner is set, it is the active
 * servicer.
 */
package com.ralmetia.contact.model

import com.ralmetia.contacts.Contact
import com.ralmetia.contacts.ContactDetails

data class SelectedProfile(val servicer: ContactDetails, val partner: Contact.PartnerContact? = null) {
    fun getActiveServicer(): ContactDetails = partner ?: servicer
}
