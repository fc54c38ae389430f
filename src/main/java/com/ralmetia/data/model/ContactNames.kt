package com.ralmetia.data.model

import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.LOProfile

/** The contact types and checks under the package name some callers import them from. */
typealias Contact = com.ralmetia.contacts.Contact

/** A contact id with a guid. */
fun ContactId?.isValid(): Boolean = this != null && guid.isNotBlank()

/** A loan officer profile whose contact id has a guid. */
fun LOProfile?.isValid(): Boolean = this != null && contactId.isValid()
