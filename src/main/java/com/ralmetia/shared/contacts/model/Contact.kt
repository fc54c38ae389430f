package com.ralmetia.shared.contacts.model

import com.ralmetia.contacts.ContactId

/** A contact known only by its id (the sender a document is sent from). */
data class Contact(val contactId: ContactId)
