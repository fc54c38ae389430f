package com.ralmetia.shared.model

import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.isValid as hasGuid

/** Whether the id names a contact (a non-blank guid). */
fun ContactId?.isValid(): Boolean = hasGuid()
