package com.ralmetia.shared.models

import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.isValid as hasGuid

/** Whether the id names a contact (a non-blank guid). */
fun isValid(contactId: ContactId?): Boolean = contactId.hasGuid()
